/*
 * Wraps an AnncaConfiguration and starts a camera screen for a result. launchCamera picks
 * Camera2Activity when CameraHelper reports Camera2 support, and Camera1Activity otherwise. It
 * copies the configuration into intent extras and starts the screen from the fragment if there is
 * one, otherwise from the activity, so the result returns to that host under the configured
 * request code.
 */
package io.github.prirevex.annca;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;

import io.github.prirevex.annca.internal.configuration.AnncaConfiguration;
import io.github.prirevex.annca.internal.ui.camera.Camera1Activity;
import io.github.prirevex.annca.internal.ui.camera2.Camera2Activity;
import io.github.prirevex.annca.internal.utils.CameraHelper;

public class Annca {
    private AnncaConfiguration anncaConfiguration;

    /**
     * The request code must be non-negative, because startActivityForResult returns no result for
     * negative codes.
     */
    public Annca(Activity activity, @IntRange(from = 0) int requestCode) {
        anncaConfiguration = new AnncaConfiguration.Builder(activity, requestCode).build();
    }

    public Annca(Fragment fragment, @IntRange(from = 0) int requestCode) {
        anncaConfiguration = new AnncaConfiguration.Builder(fragment, requestCode).build();
    }

    /**
     * A null configuration is accepted here, and launchCamera then does nothing.
     */
    public Annca(AnncaConfiguration anncaConfiguration) {
        this.anncaConfiguration = anncaConfiguration;
    }

    /**
     * The caller must already hold the CAMERA permission.
     */
    @RequiresPermission(android.Manifest.permission.CAMERA)
    public void launchCamera() {
        // With no configuration, or with neither an activity nor a fragment, the call returns
        // silently without launching anything.
        if (anncaConfiguration != null && (anncaConfiguration.getActivity() != null || anncaConfiguration.getFragment() != null)) {
            Intent intent;
            if (CameraHelper.hasCamera2(anncaConfiguration.getActivity())) {
                // A fragment takes precedence over an activity when the configuration holds both.
                if (anncaConfiguration.getFragment() != null) {
                    intent = new Intent(anncaConfiguration.getFragment().getContext(), Camera2Activity.class);
                } else {
                    intent = new Intent(anncaConfiguration.getActivity(), Camera2Activity.class);
                }
            } else {
                if (anncaConfiguration.getFragment() != null) {
                    intent = new Intent(anncaConfiguration.getFragment().getContext(), Camera1Activity.class);
                } else {
                    intent = new Intent(anncaConfiguration.getActivity(), Camera1Activity.class);
                }
            }
            // These extras are always set, even when their values are zero or null.
            intent.putExtra("io.prirevex.annca.request_code", anncaConfiguration.getRequestCode());
            intent.putExtra("io.prirevex.annca.camera_face", anncaConfiguration.getCameraFace());
            intent.putExtra("io.prirevex.annca.camera_video_file_path", anncaConfiguration.getOutPutFilePath());
            intent.putExtra("io.prirevex.annca.media_result_behaviour", anncaConfiguration.getMediaResultBehaviour());

            // Media action, quality, video duration, file size and minimum duration are added only
            // when positive, so zero or negative values leave the extra absent.
            if (anncaConfiguration.getMediaAction() > 0)
                intent.putExtra("io.prirevex.annca.media_action", anncaConfiguration.getMediaAction());
            if (anncaConfiguration.getMediaQuality() > 0)
                intent.putExtra("io.prirevex.annca.camera_media_quality", anncaConfiguration.getMediaQuality());
            if (anncaConfiguration.getVideoDuration() > 0)
                intent.putExtra("io.prirevex.annca.video_duration", anncaConfiguration.getVideoDuration());
            if (anncaConfiguration.getVideoFileSize() > 0)
                intent.putExtra("io.prirevex.annca.camera_video_file_size", anncaConfiguration.getVideoFileSize());
            if (anncaConfiguration.getMinimumVideoDuration() > 0)
                intent.putExtra("io.prirevex.annca.minimum.video_duration", anncaConfiguration.getMinimumVideoDuration());
            intent.putExtra("io.prirevex.annca.camera_flash_mode", anncaConfiguration.getFlashMode());

            // Starting from the fragment sends the result to the fragment's onActivityResult
            // rather than the activity's.
            if (anncaConfiguration.getFragment() != null) {
                anncaConfiguration.getFragment().startActivityForResult(intent, anncaConfiguration.getRequestCode());
            } else {
                anncaConfiguration.getActivity().startActivityForResult(intent, anncaConfiguration.getRequestCode());
            }
        }
    }
}
