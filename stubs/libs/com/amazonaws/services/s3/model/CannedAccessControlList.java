// Stand-in for the AWS SDK's CannedAccessControlList (the AWS SDK is not used). The replacement
// image server serves every stored file, so the access setting changes nothing.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead
}
