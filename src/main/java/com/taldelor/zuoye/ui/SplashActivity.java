/*
 * Launch screen that starts PushManager, checks the installed package's signing certificates, then
 * asks SplashHandler to move on after two seconds. The handler message is 0 when the stored
 * versionCode differs from the app's current one and 1 when they match. A missing package or any
 * certificate that fails the match shows a warning dialog instead and sends no message. onDestroy
 * drops pending messages.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.toString();
    /**
     * Pending messages are removed in onDestroy.
     */
    private Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance().initialize(this.getApplicationContext());
        setContentView(R.layout.activity_splash);
        verifySignatureAndNavigate();
    }

    private void verifySignatureAndNavigate() {
        // 正式版本校验安装包签名证书的序列号与指纹
        if (!"production".equals("debug") && !"production".equals("beta")) {
            PackageInfo packageInfo;
            try {
                packageInfo = getPackageManager().getPackageInfo("com.taldelor.zuoye", PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                showUnauthorizedWarning();
                return;
            }

            try {
                // Every signature must match both the serial number and the fingerprint. The first
                // one that does not shows the warning and returns; a certificate or digest failure
                // leaves the loop and goes on to navigation.
                for (Signature signature : packageInfo.signatures) {
                    byte[] signatureArray = signature.toByteArray();
                    CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                    Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(signatureArray));
                    X509Certificate x509Cert = (X509Certificate) cert;
                    BigInteger serialNumber = x509Cert.getSerialNumber();
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    // An MD5 digest of the whole encoded certificate, turned to hex by
                    // AppUtils.toHex, is compared with the fixed fingerprint string below.
                    byte[] publicKey = md.digest(x509Cert.getEncoded());
                    String serialNumberBytes = AppUtils.toHex(publicKey);
                    if (serialNumber.equals(BigInteger.valueOf(Long.valueOf("5565460a", 16))) &&
                            serialNumberBytes.equals("22:36:52:B7:3C:8D:EE:45:D2:8E:E3:AF:AC:70:D0:77")) {
                        continue;
                    }
                    showUnauthorizedWarning();
                    return;
                }
            } catch (NoSuchAlgorithmException | CertificateException ignored) {
            }
        }

        boolean enforceVersionCheck = false;
        int combinedVersionCode = (((App) getApplication()).getVersionCode());
        int versionCode = PreferenceStore.getInstance().getInt("versionCode", 0);
        // A first run reads 0 from the store, so any real version code differs and selects message
        // 0.
        if (combinedVersionCode != versionCode) {
            enforceVersionCheck = true;
        }

        // Message 0 if the version changed, 1 otherwise, delivered to SplashHandler 2000 ms later.
        handler.sendEmptyMessageDelayed(enforceVersionCheck ? 0 : 1, 2000L);
    }

    @Override
    protected void onDestroy() {
        // Left early, the splash must not open the next screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The only button's listener is SplashExitClickListener, given this activity.
     */
    private void showUnauthorizedWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您正在使用未被授权的熊爸学习，这可能会损害您的利益！")
                .setTitle("警告");
        builder.setPositiveButton("确定", new SplashExitClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
