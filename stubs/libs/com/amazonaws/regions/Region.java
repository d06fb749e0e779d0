// Stand-in for the AWS SDK's Region (the AWS SDK is not used). The replacement server has no
// regions.
package com.amazonaws.regions;

public final class Region {

    private Region() {
    }

    public static Region getRegion(Regions region) {
        return new Region();
    }
}
