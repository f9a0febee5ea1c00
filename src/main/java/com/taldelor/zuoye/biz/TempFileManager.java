/*
 * Holds the app-wide list of picture items being worked on, in one eagerly created instance. Items
 * are matched by path; removal and clearing can also delete the backing file, but only for items
 * flagged temporary.
 */
package com.taldelor.zuoye.biz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 临时文件管理器
 */
public class TempFileManager {
    private static TempFileManager instance = new TempFileManager();
    private static final String TAG = TempFileManager.class.toString();
    private ArrayList items = new ArrayList();

    private TempFileManager() {
    }

    public static TempFileManager getInstance() {
        return instance;
    }

    public void addItem(PictureItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, so callers' changes affect the manager.
     */
    public List getItems() {
        return items;
    }

    public void clearAll(boolean deleteFile) {
        if (deleteFile) {
            for (PictureItem item : (ArrayList<PictureItem>) items) {
                deleteFile(item);
            }
        }

        items.clear();
    }

    public int size() {
        return items.size();
    }

    public void removeItem(String filePath, boolean deleteFile) {
        for (PictureItem item : (ArrayList<PictureItem>) items) {
            if (item.getPath().equals(filePath)) {
                if (deleteFile) {
                    deleteFile(item);
                }

                // Breaking right after the removal stops iteration over the list it just changed;
                // only the first item with the path is removed.
                items.remove(item);
                break;
            }
        }
    }

    public boolean containsItem(String filePath) {
        for (PictureItem item : (ArrayList<PictureItem>) items) {
            if (item.getPath().equals(filePath)) {
                return true;
            }
        }

        return false;
    }

    public int countPending() {
        int num = 0;
        for (PictureItem item : (ArrayList<PictureItem>) items) {
            // Counts items that are not temporary. Example: three items, one temporary, gives 2.
            if (!item.isTemporary()) {
                ++num;
            }
        }

        return num;
    }

    private void deleteFile(PictureItem item) {
        if (item.isTemporary()) {
            try {
                File file = new File(item.getPath());
                // A failed delete, by return value or exception, is ignored.
                file.delete();
            } catch (Exception e) {
            }
        }
    }
}
