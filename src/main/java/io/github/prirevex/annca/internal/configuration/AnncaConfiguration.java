package io.github.prirevex.annca.internal.configuration;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * What Annca hands to the camera screen: who asked (an activity or a fragment, which then also
 * receives the result) and under which request code. The media settings keep their defaults:
 * the rear camera, and no limit on action, quality, duration or size (-1, so Annca leaves those
 * extras out).
 */
public class AnncaConfiguration {

    private Activity activity;
    private Fragment fragment;
    private int requestCode;
    private int cameraFace = 0;
    private int mediaResultBehaviour = 0;
    private int mediaAction = -1;
    private int mediaQuality = -1;
    private int videoDuration = -1;
    private long videoFileSize = -1;
    private int minimumVideoDuration = -1;
    private int flashMode = 0;
    private String outPutFilePath;

    private AnncaConfiguration() {
    }

    public static class Builder {
        private final AnncaConfiguration configuration = new AnncaConfiguration();

        public Builder(Activity activity, int requestCode) {
            configuration.activity = activity;
            configuration.requestCode = requestCode;
        }

        public Builder(Fragment fragment, int requestCode) {
            configuration.fragment = fragment;
            configuration.activity = fragment.getActivity();
            configuration.requestCode = requestCode;
        }

        public AnncaConfiguration build() {
            return configuration;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getCameraFace() {
        return cameraFace;
    }

    public int getMediaResultBehaviour() {
        return mediaResultBehaviour;
    }

    public int getMediaAction() {
        return mediaAction;
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public int getMinimumVideoDuration() {
        return minimumVideoDuration;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public String getOutPutFilePath() {
        return outPutFilePath;
    }
}
