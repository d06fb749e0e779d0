// Stand-in for the AWS SDK's Regions (the AWS SDK is not used).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
