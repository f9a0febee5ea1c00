/*
 * Build-wide settings: a switch for debug logging and the REST root, read from a system property
 * on each call so that a value set first takes effect.
 */
package com.taldelor.zuoye;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * Turns on AppUtils' debug, error and warning logs.
     */
    public static final boolean DEBUG = false;

    /**
     * The backend's REST root; a run on this machine points it elsewhere with the system property
     * zuoye.api.root.
     */
    public static String getApiRoot() {
        return System.getProperty("zuoye.api.root", "https://api.homework.example/rest/");
    }
}
