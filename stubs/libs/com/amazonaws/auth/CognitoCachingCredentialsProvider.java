// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider (the AWS SDK is not used). Sign-in
// is not rebuilt: it signs nobody in; it only hands the app's context to the S3 stand-in.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final Context context;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
