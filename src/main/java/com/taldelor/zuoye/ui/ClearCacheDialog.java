/*
 * Confirm dialog for clearing cached pictures. Its two buttons carry listeners that hold this
 * dialog: cancel only dismisses, and confirm calls deleteCacheBefore, then the callback, then
 * dismiss. The DAO works out which local picture files fall before a cutoff time, and this class
 * removes them from disk.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class ClearCacheDialog extends Dialog {
    private final String TAG = ClearCacheDialog.class.getSimpleName();
    /**
     * Read by ClearCacheConfirmClickListener; it is not null-checked before being called.
     */
    CacheClearedCallback callback;
    private Button okButton;
    private Button cancelButton;

    public ClearCacheDialog(Context context, CacheClearedCallback callback) {
        super(context, R.style.customer_dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clear_cache);
        okButton = (Button) findViewById(R.id.ok_btn);


        cancelButton = (Button) findViewById(R.id.cancel_btn);

        okButton.setOnClickListener(new ClearCacheConfirmClickListener(this));
        cancelButton.setOnClickListener(new ClearCacheCancelClickListener(this));
    }

    /**
     * Asks PictureDao for the local paths whose date is before the cutoff, sent as a decimal
     * millisecond string, and deletes each file that still exists.
     */
    final void deleteCacheBefore(long cutoffMillis) {
        try {
            // The cast requires the DAO to return an ArrayList; any exception in this block, this
            // cast included, ends the loop early and shows the failure toast instead.
            ArrayList<String> paths = (ArrayList<String>) PictureDao.getInstance().getLocalPathsBeforeDate(String.valueOf(cutoffMillis));

            for (String path : paths) {
                File file = new File(path);
                // Paths whose file is already gone are skipped, and the result of delete is not
                // checked.
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            ToastUtil.showShort(App.getInstance().getResources().getString(R.string.notification_clear_cache_fail));
        }
    }
}
