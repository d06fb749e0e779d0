// Stand-in for the AWS SDK's TransferUtility (S3 is a storage service that can't be had). upload
// stores the file on the replacement server through the S3 client stand-in, on a background
// thread, and reports IN_PROGRESS, then COMPLETED (or an error and FAILED) on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final AmazonS3Client s3Client;
    private final String defaultBucket;

    private TransferUtility(AmazonS3Client s3Client, String defaultBucket) {
        this.s3Client = s3Client;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Uploads the file to the default bucket under key. */
    public TransferObserver upload(final String key, final File file, CannedAccessControlList cannedAcl) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        new Thread(new Runnable() {
            @Override
            public void run() {
                observer.stateChanged(TransferState.IN_PROGRESS);
                try {
                    s3Client.putObject(defaultBucket, key, file);
                    observer.progressChanged(file.length(), file.length());
                    observer.stateChanged(TransferState.COMPLETED);
                } catch (RuntimeException e) {
                    observer.error(e);
                    observer.stateChanged(TransferState.FAILED);
                }
            }
        }).start();
        return observer;
    }

    public static class Builder {
        private AmazonS3Client s3Client;
        private String defaultBucket;

        Builder() {
        }

        public Builder context(Context context) {
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client, defaultBucket);
        }
    }
}
