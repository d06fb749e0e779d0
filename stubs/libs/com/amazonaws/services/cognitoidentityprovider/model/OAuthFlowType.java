// Stand-in for the AWS SDK's OAuthFlowType (the AWS SDK is not used); the app only puts a value
// of it in an intent.
package com.amazonaws.services.cognitoidentityprovider.model;

public enum OAuthFlowType {
    Code
}
