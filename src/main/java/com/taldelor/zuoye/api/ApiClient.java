/*
 * Single shared client for the backend JSON API: each endpoint method builds a params element and
 * passes it to request, which wraps it as {"params": ...}, posts it to the API root plus the
 * action path, and hands the reply to an ApiResponseHandler for the callback. Both HTTP clients
 * carry the same default headers and share one persistent cookie store, so cookies received on any
 * call are sent with later calls from either client. A silent callback routes the call through the
 * synchronous client, which blocks the caller until the callback has run; all other calls go
 * through the asynchronous one.
 */
package com.taldelor.zuoye.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.AppConfig;

import java.io.UnsupportedEncodingException;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 该类封装了与后台REST API交互的接口，以及需要处理的逻辑
 */
public class ApiClient {

    /**
     * Values for requestSmsCode's codeType, sent to the server unchanged under isRegister; e.g.
     * SMS_CODE_REGISTER sends isRegister 1.
     */
    public static int SMS_CODE_FORGET_PASSWORD = 0;
    public static int SMS_CODE_REGISTER = 1;
    public static int SMS_CODE_BIND_PHONE = 2;

    private SyncHttpClient syncClient;
    private AsyncHttpClient asyncClient;

    /**
     * Built eagerly at class load, so App.getContext() must already return a usable context then,
     * because the constructor builds the cookie store from it.
     */
    private static ApiClient instance = new ApiClient();

    static final String TAG = ApiClient.class.toString();

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient() {
        syncClient = new SyncHttpClient();

        asyncClient = new AsyncHttpClient() {
            // Each request gets its own context over the shared one (which holds the cookie store):
            // requests sent at once must not read each other's connection from it.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                    Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                        contentType, responseHandler, context);
            }
        };

        // Default headers sent with every request; the same four are set on syncClient below so
        // both paths look alike to the server.
        asyncClient.addHeader("Accept", "application/json");
        asyncClient.addHeader("Pragma", "no-cache");
        asyncClient.addHeader("X-Requested-With", "XMLHttpRequest");
        asyncClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        // One store backs both clients, so cookies from a synchronous call go out with
        // asynchronous calls and the other way round, and being persistent they outlast the
        // process.
        PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
        asyncClient.setCookieStore(cookieStore);


        syncClient.addHeader("Accept", "application/json");
        syncClient.addHeader("Pragma", "no-cache");
        syncClient.addHeader("X-Requested-With", "XMLHttpRequest");
        syncClient.addHeader("Content-Type", "application/json;charset=UTF-8");

        syncClient.setCookieStore(cookieStore);
    }

    /**
     * E.g. parentLogin posts {"params":{"mobile":...,"password":...}} to AppConfig.getApiRoot()
     * followed by parent/login. A null callback is allowed: the request then goes out
     * asynchronously and its outcome reaches no callback.
     */
    public void request(String actionName, JsonElement params, ApiCallback callback) {
        JsonObject root = new JsonObject();
        root.add("params", params);
        ByteArrayEntity entity = null;
        // UTF-8 is a charset every JVM must support, so the catch does not run and entity is not
        // left null.
        try {
            entity = new ByteArrayEntity(root.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // this should not be thrown
        }
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, callback);
        // Silent callbacks use syncClient, so the callback runs before request returns;
        // TokenProvider relies on this to read the token it just asked for.
        if (callback != null && callback.isSilent()) {
            syncClient.post(App.getContext(), AppConfig.getApiRoot() + actionName, entity, "application/json", responseHandler);
        } else {
            asyncClient.post(App.getContext(), AppConfig.getApiRoot() + actionName, entity, "application/json", responseHandler);
        }
    }

    public void parentLogin(String mobile, String password, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("password", password);
        request("parent/login", params, callback);
    }

    public void logout(ApiCallback callback) {
        JsonObject params = new JsonObject();
        request("logout", params, callback);
    }

    public void requestSmsCode(String cellNo, int codeType, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("cellno", cellNo);
        params.addProperty("isRegister", codeType);
        request("parent/getcode", params, callback);
    }

    public void registerWithPassword(String mobile, String code, String password, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("code", code);
        params.addProperty("pwd", password);
        request("parent/registerwithpwd", params, callback);
    }

    /**
     * startTime is in seconds.
     */
    public void getLatestPicture(ApiCallback callback, Long startTime) {
        // Gson stores a null startTime as a JSON null instead of leaving the key out.
        JsonObject params = new JsonObject();
        params.addProperty("startTime", startTime);
        request("latest/picture", params, callback);
    }

    public void getPictureList(ApiCallback callback, String startDayName) {
        JsonObject params = new JsonObject();
        params.addProperty("startDayName", startDayName);
        request("list/picture", params, callback);
    }

    /**
     * Asks the server to sign the parts of an OSS request; TokenProvider calls it with a silent
     * callback so the signature is back before it returns. contentMd5 goes out as md5 and
     * contentType as content_type.
     */
    public void signOssToken(String method,String contentMd5,String contentType,String date,String headers,String resource, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("method", method);
        params.addProperty("md5", contentMd5);
        params.addProperty("content_type", contentType);
        params.addProperty("date", date);
        params.addProperty("headers", headers);
        params.addProperty("resource", resource);
        request("osstoken/sign", params, callback);
    }

    public void addPicture(String key, int width, int height, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("key", key);
        params.addProperty("width", width);
        params.addProperty("height", height);
        request("picture/add", params, callback);
    }

    /**
     * The client id goes into the path, not into params; with no callback the reply is dropped.
     */
    public void registerGetui(String clientId) {
        JsonObject params = new JsonObject();
        params.addProperty("device", 1);
        request("getuiclient/register/" + clientId, params, null);
    }

    public void resetPassword(String cellNo, String password, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("cellno", cellNo);
        params.addProperty("password", password);
        request("user/resetpassword", params, callback);
    }

    public void forgetPassword(String cellNo, String code, String password, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("cellno", cellNo);
        params.addProperty("code", code);
        params.addProperty("password", password);
        request("user/forgetpassword", params, callback);
    }

    public void loginWithWx(String code, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        request("wx/login", params, callback);
    }

    public void getMistakes(ApiCallback callback) {
        JsonObject params = new JsonObject();
        request("subjects/mistakes", params, callback);
    }

    public void getProfile(ApiCallback callback) {
        // JsonNull makes the body {"params":null}, whereas calls given an empty JsonObject send
        // {"params":{}}.
        request("profile/get", JsonNull.INSTANCE, callback);
    }

    public void getCredit(ApiCallback callback) {
        request("credit/get", JsonNull.INSTANCE, callback);
    }

    public void payCredit(int bill, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("bill", bill);
        request("credit/pay", params, callback);
    }

    /**
     * No callback, so the caller never learns whether the change was stored.
     */
    public void changeProfile(JsonObject params) {
        request("profile/change", params, null);
    }

    /**
     * OssManager.syncTime calls this through TimeCallback, which reads the returned data as
     * integer seconds.
     */
    public void getTimeInSec(ApiCallback callback) {
        request("timeinsec/get", JsonNull.INSTANCE, callback);
    }

    /**
     * E.g. (true, 20, 30) sends {"switch":true,"hour":20,"minute":30}.
     */
    public void updateRemind(boolean toSwitch, int hour, int minute, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("switch", toSwitch);
        params.addProperty("hour", hour);
        params.addProperty("minute", minute);
        request("remind/update", params, callback);
    }

    public void rateMistake(String key, int x, int y, int width, int height, int rate, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("key", key);
        params.addProperty("x", x);
        params.addProperty("y", y);
        params.addProperty("width", width);
        params.addProperty("height", height);
        params.addProperty("rate", rate);
        request("mistake/rate", params, callback);
    }

    public void getConfigRate(ApiCallback callback) {
        JsonObject params = new JsonObject();
        request("config/rate", params, callback);
    }

    public void bindMobile(String cellNo, String code, ApiCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("cellno", cellNo);
        params.addProperty("code", code);
        request("mobile/bind", params, callback);
    }

    public void getUnreadCount(ApiCallback callback) {
        request("messages/unread/count", new JsonObject(), callback);
    }

    public void getLatestMessages(ApiCallback callback) {
        request("messages/latest", new JsonObject(), callback);
    }

    public void getActivityDetails(ApiCallback callback) {
        request("activity/details", new JsonObject(), callback);
    }

    public void getInformDetails(ApiCallback callback) {
        request("inform/details", new JsonObject(), callback);
    }

    public void shareWx(ApiCallback callback) {
        request("wx/share", new JsonObject(), callback);
    }
}
