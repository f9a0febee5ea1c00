/*
 * Stand-in for the Alibaba OSS Android SDK: a bucket, one subfolder of the local object store,
 * with its access setting, host and the TokenGenerator that signs its requests.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;

public class OSSBucket {
    private final String bucketName;
    private AccessControlList acl;
    private String hostId;
    private TokenGenerator tokenGenerator;

    public OSSBucket(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketACL(AccessControlList acl) {
        this.acl = acl;
    }

    /**
     * The host is kept but never read, since requests go to the local folder; the real bucket
     * sends its requests to this host.
     */
    public void setBucketHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setBucketTokenGen(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    String getBucketName() {
        return bucketName;
    }

    TokenGenerator getBucketTokenGen() {
        return tokenGenerator;
    }

    /** The bucket's folder, read from the setting on every request. */
    File getFolder() {
        File root = new File(System.getProperty("oss.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "oss-stub").getPath()));
        return new File(root, bucketName);
    }
}
