// Stand-in for the AWS SDK's AWSConfiguration (the AWS SDK is not used). The app ships no AWS
// configuration: the S3 stand-in reaches the replacement server through the server_url setting.
package com.amazonaws.mobile.config;

public class AWSConfiguration {
}
