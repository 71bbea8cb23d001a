/*
 * Holds the VR view's state in static fields behind class-wide synchronized methods, so one view
 * exists per process. A caller runs create with the output surface, then takes the decode texture
 * from addCallbackAndStart. Rotation then arrives as a full matrix or as angle increments. destroy
 * releases the texture, and the next addCallbackAndStart builds a new one.
 */
package com.huawei.vr;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * The VR view of the player process: PE decodes into the texture handed out by
 * addCallbackAndStart, to be shown on the output surface turned by the rotation set here
 * (gyroscope control when the control type is 1). Plain stand-in for the GL sphere renderer: it
 * keeps the surfaces and the rotation, and draws nothing.
 */
public class VRInterface {

    /**
     * The surface comes from create and is dropped by destroy; it is never released here, because
     * the caller owns it.
     */
    private static Surface outputSurface = null;

    private static SurfaceTexture inputTexture = null;

    private static int controlType = 0;

    /**
     * Null until setRotateMatrix runs, and set back to null by every create.
     */
    private static float[] rotateMatrix = null;

    private static float rotateX = 0;

    private static float rotateY = 0;

    private VRInterface() {
    }

    /**
     * Resets only the rotation state; the control type and any texture already handed out survive
     * a second create.
     */
    public static synchronized void create(Surface surface) {
        outputSurface = surface;
        rotateMatrix = null;
        rotateX = 0;
        rotateY = 0;
    }

    public static synchronized void destroy() {
        // The texture is released here, so callers must not keep using the object that
        // addCallbackAndStart returned after destroy.
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
        outputSurface = null;
    }

    public static synchronized void setVRControlType(int type) {
        controlType = type;
    }

    /**
     * The texture that PE renders the video into.
     */
    public static synchronized Object addCallbackAndStart() {
        if (inputTexture == null) {
            // Created lazily on GL texture name 0, then the same instance is returned on every
            // call until destroy.
            inputTexture = new SurfaceTexture(0);
        }
        return inputTexture;
    }

    public static synchronized void setRotateMatrix(float[] matrix) {
        // Cloned so the caller's later changes to its array do not alter the stored rotation; a
        // null matrix throws NullPointerException.
        rotateMatrix = matrix.clone();
    }

    /**
     * Turns the view further by the given angles.
     */
    public static synchronized void setRotate(float xIncrease, float yIncrease) {
        // Increments accumulate: setRotate(5, 0) called twice leaves rotateX at 10. Only create
        // sets them back to 0.
        rotateX += xIncrease;
        rotateY += yIncrease;
    }
}
