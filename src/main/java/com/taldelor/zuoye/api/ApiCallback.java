/*
 * Base callback whose three hooks do nothing until overridden; the silent flag, off by default,
 * makes ApiClient send the request through its synchronous client.
 */
package com.taldelor.zuoye.api;

import com.google.gson.JsonElement;

import org.apache.http.Header;

/**
 * 该类封装了HTTP请求的回调接口，包括回调行为是否静默等
 */
public class ApiCallback {
    private boolean silent = false;


    public void onSuccess(JsonElement data){}
    public void onError(ApiError error){
    }
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){

    }
    public void setSilent(boolean silent) {
        this.silent = silent;
    }
    public boolean isSilent() {
        return silent;
    }

}
