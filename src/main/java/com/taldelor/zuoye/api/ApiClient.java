package com.taldelor.zuoye.api;

import com.b.a.b_2;
import com.b.a.d;
import com.b.a.e;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.SyncHttpClient;
import com.taldelor.zuoye.App;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 该类封装了与后台REST API交互的接口，以及需要处理的逻辑
 */
public class ApiClient {

    public static int MODE_DEFAULT = 0;
    public static int MODE_ALTERNATE = 1;
    public static int MODE_OTHER = 2;

    private SyncHttpClient syncClient;
    private AsyncHttpClient asyncClient;

    /**
     * Built eagerly when the class loads, so App.getContext() must already be available by then.
     */
    private static ApiClient instance = new ApiClient();

    static final String TAG = ApiClient.class.toString();

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Both clients send the same JSON headers and share one persistent cookie store, so a session
     * cookie set through one client is also sent by the other.
     */
    private ApiClient() {
        syncClient = new SyncHttpClient();

        asyncClient = new AsyncHttpClient();

        asyncClient.addHeader("Accept", "application/json");
        asyncClient.addHeader("Pragma", "no-cache");
        asyncClient.addHeader("X-Requested-With", "XMLHttpRequest");
        asyncClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
        asyncClient.setCookieStore(cookieStore);


        syncClient.addHeader("Accept", "application/json");
        syncClient.addHeader("Pragma", "no-cache");
        syncClient.addHeader("X-Requested-With", "XMLHttpRequest");
        syncClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        syncClient.setCookieStore(cookieStore);
    }

    /**
     * Sends params nested under the key "params" of the JSON body, for example
     * {"params":{"mobile":...}}, to the REST base URL plus actionName. A null callback always goes
     * through the asynchronous client.
     */
    public void request(String actionName, b_2 params, ApiCallback callback) {
        e root = new e();
        root.a("params", params);
        ByteArrayEntity entity = null;
        try {
            // UTF-8 is always supported on the Java platform, so entity is not left null here.
            entity = new ByteArrayEntity(root.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // this should not be thrown
        }
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, callback);
        // A silent callback selects the synchronous client. TokenProvider depends on this, because
        // it reads the token straight after the call returns.
        if (callback != null && callback.isSilent()) {
            syncClient.post(App.getContext(), "https://api.homework.example/rest/" + actionName, entity, "application/json", responseHandler);
        } else {
            asyncClient.post(App.getContext(), "https://api.homework.example/rest/" + actionName, entity, "application/json", responseHandler);
        }
    }

    public void parentLogin(String mobile, String password, ApiCallback callback) {
        e params = new e();
        params.a("mobile", mobile);
        params.a("password", password);
        request("parent/login", params, callback);
    }

    public void logout(ApiCallback callback) {
        e params = new e();
        request("logout", params, callback);
    }

    public void requestSmsCode(String cellNo, int isRegister, ApiCallback callback) {
        e params = new e();
        params.a("cellno", cellNo);
        params.a("isRegister", isRegister);
        request("parent/getcode", params, callback);
    }

    public void registerWithPassword(String mobile, String code, String password, ApiCallback callback) {
        e params = new e();
        params.a("mobile", mobile);
        params.a("code", code);
        params.a("pwd", password);
        request("parent/registerwithpwd", params, callback);
    }

    /**
     * The second argument is sent as "startTime".
     */
    public void getLatestPicture(ApiCallback callback, Long second) {
        e params = new e();
        params.a("startTime", second);
        request("latest/picture", params, callback);
    }

    public void getPictureList(ApiCallback callback, String startDayName) {
        e params = new e();
        params.a("startDayName", startDayName);
        request("list/picture", params, callback);
    }

    public void signOssToken(String method,String contentMd5,String contentType,String date,String headers,String resource, ApiCallback callback) {
        e params = new e();
        params.a("method", method);
        params.a("md5", contentMd5);
        params.a("content_type", contentType);
        params.a("date", date);
        params.a("headers", headers);
        params.a("resource", resource);
        request("osstoken/sign", params, callback);
    }

    public void addPicture(String key, int width, int height, ApiCallback callback) {
        e params = new e();
        params.a("key", key);
        params.a("width", width);
        params.a("height", height);
        request("picture/add", params, callback);
    }

    /**
     * No callback is passed, so the response is dropped. The client id is added to the path, not
     * the body.
     */
    public void registerGetui(String clientId) {
        e params = new e();
        params.a("device", 1);
        request("getuiclient/register/" + clientId, params, null);
    }

    public void resetPassword(String cellNo, String password, ApiCallback callback) {
        e params = new e();
        params.a("cellno", cellNo);
        params.a("password", password);
        request("user/resetpassword", params, callback);
    }

    public void forgetPassword(String cellNo, String code, String password, ApiCallback callback) {
        e params = new e();
        params.a("cellno", cellNo);
        params.a("code", code);
        params.a("password", password);
        request("user/forgetpassword", params, callback);
    }

    public void loginWithWx(String code, ApiCallback callback) {
        e params = new e();
        params.a("code", code);
        request("wx/login", params, callback);
    }

    public void getMistakes(ApiCallback callback) {
        e params = new e();
        request("subjects/mistakes", params, callback);
    }

    public void getProfile(ApiCallback callback) {
        request("profile/get", d.a, callback);
    }

    public void getCredit(ApiCallback callback) {
        request("credit/get", d.a, callback);
    }

    public void payCredit(int bill, ApiCallback callback) {
        e params = new e();
        params.a("bill", bill);
        request("credit/pay", params, callback);
    }

    /**
     * No callback is passed, so the caller learns neither success nor failure.
     */
    public void changeProfile(e params) {
        request("profile/change", params, null);
    }

    public void getTimeInSec(ApiCallback callback) {
        request("timeinsec/get", d.a, callback);
    }

    public void updateRemind(boolean toSwitch, int hour, int minute, ApiCallback callback) {
        e params = new e();
        params.a("switch", toSwitch);
        params.a("hour", hour);
        params.a("minute", minute);
        request("remind/update", params, callback);
    }

    public void rateMistake(String key, int x, int y, int width, int height, int rate, ApiCallback callback) {
        e params = new e();
        params.a("key", key);
        params.a("x", x);
        params.a("y", y);
        params.a("width", width);
        params.a("height", height);
        params.a("rate", rate);
        request("mistake/rate", params, callback);
    }

    public void getConfigRate(ApiCallback callback) {
        e params = new e();
        request("config/rate", params, callback);
    }

    public void bindMobile(String cellNo, String code, ApiCallback callback) {
        e params = new e();
        params.a("cellno", cellNo);
        params.a("code", code);
        request("mobile/bind", params, callback);
    }

    public void getUnreadCount(ApiCallback callback) {
        request("messages/unread/count", new e(), callback);
    }

    public void getLatestMessages(ApiCallback callback) {
        request("messages/latest", new e(), callback);
    }

    public void getActivityDetails(ApiCallback callback) {
        request("activity/details", new e(), callback);
    }

    public void getInformDetails(ApiCallback callback) {
        request("inform/details", new e(), callback);
    }

    public void shareWx(ApiCallback callback) {
        request("wx/share", new e(), callback);
    }
}
