/*
 * Stand-in for the Alibaba OSS Android SDK: one object of a bucket. upload() copies the set local
 * file in under the object key; downloadToInBackground copies the object out on a background
 * thread. Every request is first signed by the bucket's TokenGenerator and fails without a
 * signature.
 */
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OSSFile {
    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String contentType;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (!new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFilePath = filePath;
        this.contentType = contentType;
    }

    public void upload() throws OSSException {
        if (uploadFilePath == null) {
            throw new OSSException("no file set for " + objectKey);
        }
        File source = new File(uploadFilePath);
        sign("PUT", contentMd5(source), contentType);
        try {
            copy(source, objectFile());
        } catch (IOException e) {
            throw new OSSException("upload of " + objectKey + " failed: " + e);
        }
    }

    /**
     * onProgress is never called here, while the real SDK reports progress as the object
     * downloads.
     */
    public void downloadToInBackground(final String localPath, final GetFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sign("GET", "", "");
                    File object = objectFile();
                    if (!object.isFile()) {
                        throw new OSSException("NoSuchKey: " + objectKey);
                    }
                    try {
                        copy(object, new File(localPath));
                    } catch (IOException e) {
                        throw new OSSException("download of " + objectKey + " failed: " + e);
                    }
                } catch (OSSException e) {
                    callback.onFailure(objectKey, e);
                    return;
                }
                callback.onSuccess(objectKey, localPath);
            }
        }).start();
    }

    private File objectFile() {
        return new File(bucket.getFolder(), objectKey);
    }

    private void sign(String method, String md5, String type) throws OSSException {
        TokenGenerator generator = bucket.getBucketTokenGen();
        String resource = "/" + bucket.getBucketName() + "/" + objectKey;
        String token = generator == null ? null
                : generator.generateToken(method, md5, type, service.getRequestDate(), "", resource);
        if (token == null || token.length() == 0) {
            throw new OSSException("no signature for " + method + " " + resource);
        }
    }

    private static String contentMd5(File file) throws OSSException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new OSSException("cannot read " + file + ": " + e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
