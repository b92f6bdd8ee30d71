/*
 * Mutable holder for app ID, server URL, report interval and cache size; only the app ID can be
 * read back here, and the other three have setters only.
 */
package com.telriren.tdbehavior.model;

public class AppConfig {
    private String appId;
    private String serverUrl;
    private int reportInterval;
    private int maxCacheSize;

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
