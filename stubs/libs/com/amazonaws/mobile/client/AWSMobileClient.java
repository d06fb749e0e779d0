// Stand-in for the AWS SDK's AWSMobileClient (the AWS SDK is not used). Sign-in is not rebuilt;
// it only hands out the (empty) configuration.
package com.amazonaws.mobile.client;

import com.amazonaws.mobile.config.AWSConfiguration;

public final class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private final AWSConfiguration configuration = new AWSConfiguration();

    private AWSMobileClient() {
    }

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }
}
