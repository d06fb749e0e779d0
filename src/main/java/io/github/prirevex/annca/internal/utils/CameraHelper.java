package io.github.prirevex.annca.internal.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Chooses between the two camera screens: the camera2 one is used only when every camera of the
 * device supports more than the legacy level of the camera2 API.
 */
public class CameraHelper {

    public static boolean hasCamera2(Context context) {
        if (context == null) return false;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) return false;
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) return false;
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return true;
        } catch (CameraAccessException e) {
            return false;
        }
    }
}
