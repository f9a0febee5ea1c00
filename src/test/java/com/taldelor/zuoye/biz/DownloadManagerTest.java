/*
 * Round-trips files through the object store that TestSupport.server() provides. OssManager
 * uploads a file under a random key, and DownloadManager fetches it into a folder named after the
 * key, calling back when done. Downloads finish asynchronously, so the tests poll with
 * TestSupport.waitFor. The second test reads DownloadManager's pending map to see a failed request
 * released before asking again.
 */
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
        // Called only to start the server before anything is uploaded.
        TestSupport.server();
        byte[] bytes = new byte[100_000];
        // The fixed seed yields the same 100,000 bytes every run.
        new Random(8).nextBytes(bytes);
        File source = File.createTempFile("upload", ".bin");
        Files.write(source.toPath(), bytes);
        String key = UUID.randomUUID().toString();
        assertTrue(OssManager.getInstance().uploadFile(source.getPath(), key));

        // The parent folder, named after the fresh key, doesn't exist yet, so the download has to
        // create it.
        final File target = new File(source.getParentFile(), key + "/down.bin");
        // An array so the lambda can set the flag.
        final boolean[] done = new boolean[1];
        DownloadManager.getInstance().requestFile(key, target.getPath(), () -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aFailedDownloadIsTriedAgainOnTheNextRequest() throws Exception {
        TestSupport.server();
        String key = UUID.randomUUID().toString();
        File source = File.createTempFile("upload", ".bin");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        final File target = new File(source.getParentFile(), key + "/down.bin");
        final boolean[] done = new boolean[2];

        // Not in the store yet: the download fails and the key is free again.
        DownloadManager.getInstance().requestFile(key, target.getPath(), () -> done[0] = true);
        // The first request fails because nothing is stored under the key yet; the upload and
        // second request wait until the key has left pending, and the second callback must then
        // deliver the uploaded bytes.
        TestSupport.waitFor(() -> !DownloadManager.getInstance().pending.containsKey(key));
        assertTrue(OssManager.getInstance().uploadFile(source.getPath(), key));
        DownloadManager.getInstance().requestFile(key, target.getPath(), () -> done[1] = true);
        TestSupport.waitFor(() -> done[1]);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));
    }
}
