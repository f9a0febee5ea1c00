/*
 * Exercises TempFileManager's list of PictureItems, whose last constructor flag marks a temporary
 * camera shot. Removing or clearing with true deletes files only for those shots. The test runs on
 * plain JUnit, and clearAll(false) first empties the shared list without touching files.
 */
package com.taldelor.zuoye.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class TempFileManagerTest {

    @Test
    public void onlyCameraShotsLoseTheirFiles() throws Exception {
        TempFileManager manager = TempFileManager.getInstance();
        manager.clearAll(false);
        File shot = File.createTempFile("shot", ".jpg");
        File shot2 = File.createTempFile("shot", ".jpg");
        File picked = File.createTempFile("picked", ".jpg");
        manager.addItem(new PictureItem(shot.getPath(), "a", 1, 1, true));
        manager.addItem(new PictureItem(picked.getPath(), "b", 1, 1, false));
        manager.addItem(new PictureItem(shot2.getPath(), "c", 1, 1, true));
        // Three items, two of them temporary, give countPending 1.
        assertEquals(1, manager.countPending());

        // Removing with false drops the entry and keeps the file; removing shot2 with true deletes
        // its file.
        manager.removeItem(shot.getPath(), false);
        assertTrue(shot.exists());
        assertFalse(manager.containsItem(shot.getPath()));
        manager.removeItem(shot2.getPath(), true);
        assertFalse(shot2.exists());

        manager.addItem(new PictureItem(shot.getPath(), "a", 1, 1, true));
        // clearAll(true) empties the list and deletes the temporary shot, but the picked file
        // survives.
        manager.clearAll(true);
        assertEquals(0, manager.size());
        assertFalse(shot.exists());
        assertTrue(picked.exists());
    }
}
