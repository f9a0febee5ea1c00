/*
 * Lets the screen that opened a ClearCacheDialog hear that the confirm button ran the cache
 * deletion and closed the dialog.
 */
package com.taldelor.zuoye.ui;

public interface  CacheClearedCallback {
  void onCacheCleared();
}
