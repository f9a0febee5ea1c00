/*
 * Stand-in for the Umeng analytics SDK: a share event on a social platform by a user.
 */
package com.umeng.analytics.social;

public class UMPlatformData {
    /**
     * The real enum lists more platforms, such as SINA_WEIBO.
     */
    public enum UMedia {
        WEIXIN_CIRCLE
    }

    private final UMedia media;
    private final String userId;

    public UMPlatformData(UMedia media, String userId) {
        this.media = media;
        this.userId = userId;
    }
}
