package com.taldelor.zuoye.biz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.OssManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void uploadedFileComesBackByteForByte() throws Exception {
        TestSupport.server();
        byte[] bytes = new byte[100_000];
        new Random(8).nextBytes(bytes);
        File source = File.createTempFile("upload", ".bin");
        Files.write(source.toPath(), bytes);
        String key = UUID.randomUUID().toString();
        assertTrue(OssManager.getInstance().uploadFile(source.getPath(), key));

        final File target = new File(source.getParentFile(), key + "/down.bin");
        final boolean[] done = new boolean[1];
        DownloadManager.getInstance().requestFile(key, target.getPath(), () -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }
}
