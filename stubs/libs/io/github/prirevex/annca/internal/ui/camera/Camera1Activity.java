// Stand-in for the Annca camera library's Camera1Activity, the screen that takes a picture with
// the device's camera (a device is not rebuilt). It writes a small placeholder picture to the
// output path that Annca.launchCamera passes (or to a new file in the cache dir) and finishes with
// RESULT_OK and that path under the same extra.
package io.github.prirevex.annca.internal.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Camera1Activity extends Activity {

    private static final String EXTRA_FILE_PATH = "io.prirevex.annca.camera_video_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
            File file = path != null ? new File(path) : File.createTempFile("annca_", ".jpg", getCacheDir());
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILE_PATH, file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
