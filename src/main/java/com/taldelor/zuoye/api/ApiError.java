/*
 * Error the server reports when a reply's status is not success: its numeric code and message.
 */
package com.taldelor.zuoye.api;

public class ApiError {

    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
