package soltabex.me;

public final class Manifest {
    public static final class permission {
        /** Allows an application to control the flashlight. */
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

        public static final String C2D_MESSAGE="soltabex.me.permission.C2D_MESSAGE";
    }
}
