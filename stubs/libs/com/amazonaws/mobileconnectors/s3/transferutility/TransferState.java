// Stand-in for the AWS SDK's TransferState (the AWS SDK is not used): the states that the
// stand-in TransferUtility reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
