/*
 * Stand-in for the Alibaba OSS Android SDK: the service that makes buckets and files of an object
 * store kept in a local folder (System property "oss.stub.dir", by default "oss-stub" under
 * java.io.tmpdir), and holds the clock that request dates come from.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSService {
    private Context context;
    private volatile long clockOffsetMillis;

    OSSService() {
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(this, bucket, objectKey);
    }

    /** Sets the clock to the given epoch seconds; it runs on from there. */
    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        clockOffsetMillis = epochSec * 1000L - System.currentTimeMillis();
    }

    /** The current time of the service's clock as an HTTP date (GMT), for signing a request. */
    public String getRequestDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(System.currentTimeMillis() + clockOffsetMillis));
    }
}
