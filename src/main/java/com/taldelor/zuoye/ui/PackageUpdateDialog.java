/*
 * Shows an update prompt built from an UpdateResponse and, on confirmation, passes the response to
 * UmengUpdateAgent to download. onCreate builds the text and wires the buttons according to the
 * mode. Forced mode hides the button group and leaves only ok2_btn; optional mode hides ok2_btn
 * and wires cancel and ok1_btn. Every download button calls downloadUpdate, which starts the
 * download and then dismisses the dialog.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class PackageUpdateDialog extends Dialog {
    

    private boolean forceUpdate;
    private UpdateResponse updateResponse;
    private Context context;
    
    public PackageUpdateDialog(Context context, boolean forceUpdate, UpdateResponse updateResponse) {
        super(context, R.style.customer_dialog);
        this.forceUpdate = forceUpdate;
        this.updateResponse = updateResponse;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside cannot close the dialog, so in forced mode the download
        // button is the only exit.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_package_update);

        TextView updateContent = ((TextView) findViewById(R.id.update_content));
        String targetSizeStr = "未知";
        try {
            // target_size is parsed as a whole number of bytes and divided by 1048576, so
            // "5242880" gives "5.00M". A missing or non-numeric size throws, and the fallback text
            // is kept.
            targetSizeStr = String.format("%.2fM", Integer.parseInt(updateResponse.target_size) / 1048576.0F);
        } catch (Exception ex) {
            // Ignore
        }
        updateContent.setText("版本号: " + updateResponse.version + "\n" + "大小: " + targetSizeStr + "\n\n" + "更新日志" + "\n" + updateResponse.updateLog);
        
        TextView title = ((TextView) findViewById(R.id.package_update_title));
        if (forceUpdate) {
            findViewById(R.id.btn_group).setVisibility(View.INVISIBLE);
            findViewById(R.id.ok2_btn).setOnClickListener(new ForceUpdateClickListener(this));
            title.setText(context.getResources().getString(R.string.title_force_update));
        } else {
            findViewById(R.id.ok2_btn).setVisibility(View.INVISIBLE);
            findViewById(R.id.cancel_btn).setOnClickListener(new CancelUpdateClickListener(this));
            findViewById(R.id.ok1_btn).setOnClickListener(new ConfirmUpdateClickListener(this));
            title.setText(context.getResources().getString(R.string.title_package_update));
        }
    }

    final void downloadUpdate() {
        UmengUpdateAgent.startDownload(context, updateResponse);
        this.dismiss();
    }
    
}
