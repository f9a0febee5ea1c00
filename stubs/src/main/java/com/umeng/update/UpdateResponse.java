/*
 * Stand-in for the Umeng update SDK: an available package (version name, size in bytes as text,
 * change log).
 */
package com.umeng.update;

public class UpdateResponse {
    public String version;
    public String target_size;
    public String updateLog;
}
