// Stand-in for the Annca camera library's Camera2Activity (the camera2-API screen). A device is not
// rebuilt: it behaves as the Camera1Activity stand-in.
package io.github.prirevex.annca.internal.ui.camera2;

import io.github.prirevex.annca.internal.ui.camera.Camera1Activity;

public class Camera2Activity extends Camera1Activity {
}
