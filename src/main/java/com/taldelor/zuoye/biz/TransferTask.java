package com.taldelor.zuoye.biz;

/**
 * Plain holder. retries, priority and progress start at 0, and path and url stay null until set.
 */
public class TransferTask {
    private String path;
    private String url;
    private int retries = 0;
    private int priority = 0;
    private int progress = 0;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRetries() {
        return this.retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
