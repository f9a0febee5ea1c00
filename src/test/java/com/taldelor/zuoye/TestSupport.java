/*
 * Shared helpers for the Robolectric tests. server() starts one BackendServer for the whole JVM
 * and sets the system properties that point the app's API root and the OSS folder at it. waitFor
 * runs the main looper until a condition holds, up to ten seconds. signIn and
 * signPackageForLocalBuild build on these to prepare an account or the package signature before a
 * screen opens.
 */
package com.taldelor.zuoye;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.stub.BackendServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * What the tests share: one backend stand-in for the whole run, the app pointed at it, the OSS
 * stand-in in a folder of its own, and a bounded wait that runs the main looper.
 */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Synchronized and created once, so every test shares one server and the properties are set
     * only once.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = new BackendServer().start();
                // A temporary file name is reserved, then the file is deleted and made into a
                // directory, so the OSS folder is new for each run.
                File oss = File.createTempFile("oss", "");
                oss.delete();
                oss.mkdirs();
                System.setProperty("oss.stub.dir", oss.getPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set after the server has started, so AppConfig.getApiRoot returns this server's root
            // from then on.
            System.setProperty("zuoye.api.root", server.getRootUrl());
        }
        return server;
    }

    /** The backend's days are China's days; a phone there counts them the same way. */
    public static TestRule chinaTime() {
        // Each rule returned here gets its own ExternalResource, which keeps its own saved zone.
        return new ExternalResource() {
            // Captured when the rule is made, not in before; after() restores this zone.
            private final TimeZone zone = TimeZone.getDefault();

            @Override
            protected void before() {
                TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) {
        // 10_000_000_000 nanoseconds is ten seconds.
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (!condition.call()) {
                // The AssertionError raised on timeout is an Error, not an Exception, so the catch
                // below lets it through and the test fails with "timed out".
                assertTrue("timed out", System.nanoTime() < end);
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives background threads, such as network callbacks, time to
                // post to the main looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Runtime exceptions thrown by the condition are rethrown as they are; checked ones
            // are wrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new IllegalStateException(e);
        }
        // One more pass runs tasks that were posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes an account on the backend, logs in through ApiClient and stores it as login does. */
    public static String signIn(String mobile) {
        server().addAccount(mobile, "secret1", "2");
        // A one-element array lets the anonymous callback hand the result back to this method.
        final JsonElement[] user = new JsonElement[1];
        // Only onSuccess is overridden, so waitFor returns only after a successful login.
        ApiClient.getInstance().parentLogin(mobile, "secret1", new ApiCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                user[0] = data;
            }
        });
        waitFor(() -> user[0] != null);
        // The same keys the app reads for the signed-in user, "mobile" and "userId", are written
        // here.
        PreferenceStore.getInstance().putString("mobile", mobile);
        PreferenceStore.getInstance().putString("userId",
                user[0].getAsJsonObject().get("id").getAsString());
        return mobile;
    }

    /** The certificate made for local builds (not the release one), as the package's signature. */
    public static void signPackageForLocalBuild() {
        // The certificate is loaded from the test classpath at /test-cert.der.
        try (InputStream in = TestSupport.class.getResourceAsStream("/test-cert.der")) {
            ByteArrayOutputStream der = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads the stream in 1024-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                der.write(buffer, 0, n);
            }
            App app = App.getInstance();
            // Replaces the signatures in Robolectric's package info, so app code that reads them
            // sees only this certificate.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .signatures = new Signature[] {new Signature(der.toByteArray())};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
