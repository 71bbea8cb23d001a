/*
 * Turns device rotation sensor readings into a 4x4 OpenGL view-projection matrix and hands each
 * one to a RotateCallback. The constructor gets the SensorManager, checks for a gyroscope and
 * registers both the rotation vector and gyroscope listeners. Rotation vector events mostly
 * calibrate: the first MaxCount readings set pitchSum, and then that sensor is unregistered.
 * Gyroscope events integrate angular velocity into the reference quaternion and pass it through
 * getOrientedMatrix and computeViewProjection. The orientation, aspectRatio and pitchSum fields
 * are shared by both paths, and stopListening ends all delivery.
 */
package com.huawei.clientplayer;

import java.util.List;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.huawei.dmpbase.DmpLog;

public class RotateHelper implements SensorEventListener {
    private static final String TAG = "RotateHelper";

    /**
     * Receives a freshly computed view-projection matrix; callers pass a clone, so the callback
     * may keep or change the array.
     */
    public interface RotateCallback {
        void onOrientionChange(float[] viewProjMatrix) throws CloneNotSupportedException;
    }

    private Context context = null;

    private SensorManager sensorManager = null;

    private RotateCallback callback = null;

    /**
     * Current screen orientation code 0 to 3, which selects the axis remapping; setOrientation can
     * change it at any time.
     */
    private int orientation = 0;

    /**
     * Orientation at construction, never updated afterwards; only computeViewProjection reads it,
     * to add its extra Y rotation.
     */
    private int initialOrientation = 0;

    private Sensor orientationSensor;

    /**
     * Converts sensor nanosecond timestamps to seconds, e.g. a gap of 16,000,000 ns becomes 0.016
     * s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    /**
     * Zero until the first gyroscope event, which only records its timestamp because there is no
     * interval yet.
     */
    private long lastGyroTimestamp;

    /**
     * Angular speed threshold in rad/s; slower readings skip axis normalisation.
     */
    private static final double EPSILON = 0.1f;

    private final Quaternion gyroDelta = new Quaternion();

    private static final int MaxCount = 20;

    private int pitchSampleCount = 0;

    /**
     * Despite the name, it holds the latest sampled pitch in whole degrees, so after MaxCount
     * samples it keeps the twentieth reading.
     */
    private int pitchSum = 0;

    private boolean hasGyro = false;

    /**
     * Height-to-width style ratio fed to perspectiveM: 9/16 by default, switched to 16/9 for
     * orientations 1 and 3.
     */
    float aspectRatio = 0.5625f;

    private double gyroMagnitude = 0.0f;

    private Quaternion gyroAccumulated = new Quaternion();

    /**
     * Running gyro rotation quaternion, updated in place on each gyroscope event.
     */
    protected final Quaternion reference;

    /**
     * Delegates to Matrix.invertM only when output and input are different arrays; with the same
     * array it returns false and leaves it unchanged.
     */
    public static boolean invertM(float[] mOut, float[] mIn) {
        if (mIn != mOut) {
            return android.opengl.Matrix.invertM(mOut, 0, mIn, 0);
        }
        return false;
    }

    public RotateHelper(Context context, int oriention, RotateCallback ocallback) {
        DmpLog.dLogcat(TAG, " RotateHelper oriention:" + oriention);
        orientation = oriention;

        initialOrientation = oriention;
        this.context = context;
        callback = ocallback;
        // Registration happens below, so reference must exist before any gyroscope event can
        // arrive.
        reference = new Quaternion();
        initSensorManager();

        // hasGyro must be set before registerSensors and before any event, since it decides
        // whether the gyroscope is registered and whether computeViewProjection rotates the
        // matrix.
        List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        if (list.size() > 0) {
            hasGyro = true;
        }

        setAspectForOrientation(oriention);
        registerSensors();
    }

    private void dispatchOrientation(float[] modelViewMatrix)
            throws CloneNotSupportedException {
        if (callback != null) {
            callback.onOrientionChange(modelViewMatrix);
        }
    }

    private void initSensorManager() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * Values 0 and 2 give 9/16, 1 and 3 give 16/9; any other value keeps the previous ratio.
     */
    private void setAspectForOrientation(int oriention) {
        switch (oriention) {
            case 0:
            case 2:
                aspectRatio = 0.5625f;
                break;
            case 1:
            case 3:
                aspectRatio = 1.7777778f;
                break;
        }
    }

    private void registerSensors() {
        orientationSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(this, orientationSensor,
                SensorManager.SENSOR_DELAY_GAME);

        if (hasGyro) {
            Sensor gyroscope = sensorManager.getDefaultSensor(
                    Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscope,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Unregisters both sensors at once; nulling the manager makes a second call do nothing.
     */
    public void stopListening() {
        if (sensorManager != null) {
            DmpLog.dLogcat(TAG, " unregisterListener sensor");
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public void setOrientation(int orientation) {
        DmpLog.dLogcat(TAG, " restart oriention:" + orientation);
        this.orientation = orientation;
        setAspectForOrientation(orientation);
    }

    /**
     * Mutates sensorRotationMatrix in place when a gyro exists: fixed 90 degree turns about Y and
     * Z, an extra minus or plus 90 about Y for initial orientation 1 or 3, then minus pitchSum
     * degrees about Z to level the view at the calibrated pitch.
     */
    public float[] computeViewProjection(float[] sensorRotationMatrix,
            float aspect) {

        if (hasGyro) {
            android.opengl.Matrix.rotateM(sensorRotationMatrix, 0, 90, 0, 1, 0);
            android.opengl.Matrix.rotateM(sensorRotationMatrix, 0, 90, 0, 0, 1);
            switch (initialOrientation) {
                case 1:
                {
                    android.opengl.Matrix.rotateM(sensorRotationMatrix, 0, -90,
                            0, 1, 0);
                    break;
                }
                case 3:
                {
                    android.opengl.Matrix.rotateM(sensorRotationMatrix, 0, 90,
                            0, 1, 0);
                    break;
                }
            }

            android.opengl.Matrix.rotateM(sensorRotationMatrix, 0, -pitchSum,
                    0, 0, 1);
        }

        DmpLog.dLogcat(TAG, "xxx pitchSum: " + pitchSum);
        float[] modelMatrix = new float[16];

        float[] mView = new float[16];

        float[] modelViewMatrix = new float[16];

        float[] modelViewProjectionMatrix = new float[16];

        android.opengl.Matrix.setIdentityM(mView, 0);

        // Eye at the origin looking down negative Z with Y up, so the sensor rotation alone
        // decides where the camera points.
        android.opengl.Matrix.setLookAtM(mView, 0, 0, 0, 0, 0f, 0f, -1.0f, 0f,
                1.0f, 0.0f);
        // Transform the image with a model matrix
        android.opengl.Matrix.multiplyMM(modelMatrix, 0, mView, 0,
                sensorRotationMatrix, 0);
        // Apply the projection matrix to allow rotated transformations
        android.opengl.Matrix.perspectiveM(modelViewMatrix, 0, 85f, aspect,
                0.1f, 400f);
        // Result is projection times view times rotation, using an 85 degree field of view and
        // depth range 0.1 to 400.
        android.opengl.Matrix.multiplyMM(modelViewProjectionMatrix, 0,
                modelViewMatrix, 0, modelMatrix, 0);
        return modelViewProjectionMatrix;
    }

    /**
     * The oriention argument only picks the axis remapping; the aspect always comes from the
     * aspectRatio field, and a value outside 0 to 3 leaves the matrix all zeros.
     */
    public float[] getOrientedMatrix(float[] rotationVector, int oriention) {
        float[] matrix = new float[16];
        float[] temp = new float[16];

        switch (oriention) {
            case 0:
            case 2:
                SensorManager.getRotationMatrixFromVector(matrix,
                        rotationVector);

                break;
            case 1:
                SensorManager.getRotationMatrixFromVector(temp, rotationVector);
                SensorManager.remapCoordinateSystem(temp,
                        SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X,
                        matrix);
                break;
            case 3:
                SensorManager.getRotationMatrixFromVector(temp, rotationVector);
                SensorManager.remapCoordinateSystem(temp,
                        SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X, matrix);
                break;
        }
        return computeViewProjection(matrix, aspectRatio);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                float[] modelViewProjectionMatrix = new float[16];
                float[] orientation = new float[3];
                float[] temp = new float[16];
                // Remaps device axes so the angles below are measured relative to the current
                // screen orientation, matching getOrientedMatrix.
                switch (this.orientation) {
                    case 0:
                    case 2:
                        SensorManager.getRotationMatrixFromVector(
                                modelViewProjectionMatrix, event.values);
                        break;
                    case 1:
                        SensorManager
                                .getRotationMatrixFromVector(temp, event.values);
                        SensorManager.remapCoordinateSystem(temp,
                                SensorManager.AXIS_Y,
                                SensorManager.AXIS_MINUS_X,
                                modelViewProjectionMatrix);

                        break;
                    case 3:
                        SensorManager
                                .getRotationMatrixFromVector(temp, event.values);
                        SensorManager.remapCoordinateSystem(temp,
                                SensorManager.AXIS_MINUS_Y,
                                SensorManager.AXIS_X,
                                modelViewProjectionMatrix);
                        break;
                }

                SensorManager.getOrientation(modelViewProjectionMatrix,
                        orientation);

                DmpLog.dLogcat(TAG, "oriention:" + this.orientation
                        + " orientation[ " + orientation[0] + ", "
                        +
                        orientation[1] + ", " + orientation[2] + "]");
                // Radians to whole degrees, truncated toward zero, e.g. 0.5 rad gives 28.
                int yaw = (int) (orientation[0] * 180.0f / Math.PI);
                int pitch = (int) (-orientation[1] * 180.0f / Math.PI);
                if (pitchSampleCount < MaxCount) {
                    DmpLog.dLogcat(TAG, "pitch: " + pitch + " count: "
                            + pitchSampleCount);
                    pitchSum = pitch;
                    pitchSampleCount++;
                }

                int roll = (int) (-orientation[2] * 180.0f / Math.PI);
                DmpLog.dLogcat(TAG, "yaw: " + yaw + " pitch: " + pitch
                        + " roll: " + roll);

                // Without a gyroscope the only dispatches come from here, built from an identity
                // rotation, so they stop once this sensor is unregistered below.
                if (!hasGyro) {
                    DmpLog.eLogcat(TAG,
                            "This device has no hardware gyro sensor");
                    pitchSum = 0;
                    float[] identityMatrix = new float[16];
                    android.opengl.Matrix.setIdentityM(identityMatrix, 0);
                    dispatchOrientation(computeViewProjection(identityMatrix,
                            aspectRatio).clone());
                }

                // After MaxCount samples the rotation vector sensor is removed and only the
                // gyroscope keeps updating.
                if (pitchSampleCount == MaxCount) {

                    sensorManager.unregisterListener(this, orientationSensor);
                }
            }
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

                if (lastGyroTimestamp != 0) {
                    final float dt = ((float) (event.timestamp -
                            lastGyroTimestamp)) * NS2S;

                    float wX = event.values[0];
                    float wY = event.values[1];
                    float wZ = event.values[2];

                    gyroMagnitude = Math.sqrt(wX * wX + wY * wY + wZ * wZ);

                    // Below EPSILON the axis is left unnormalised, so a small reading still yields
                    // a rotation with sin(theta/2) scaling the raw components.
                    if (gyroMagnitude > EPSILON) {
                        wX = (float) (wX / gyroMagnitude);
                        wY = (float) (wY / gyroMagnitude);
                        wZ = (float) (wZ / gyroMagnitude);
                    }

                    // Half the angle turned in this interval, e.g. 2 rad/s over 0.016 s gives
                    // 0.016 rad.
                    final double thetaOverTwo = gyroMagnitude * dt / 2.0f;
                    final double sinThetaOverTwo = Math.sin(thetaOverTwo);
                    final double cosThetaOverTwo = Math.cos(thetaOverTwo);

                    gyroDelta.setX((float) (wX * sinThetaOverTwo));

                    gyroDelta.setY((float) (wY * sinThetaOverTwo));

                    gyroDelta.setZ((float) (wZ * sinThetaOverTwo));

                    // W is stored negated here and negated again on gyroAccumulated before use, so
                    // the rotation vector sees the opposite sign from the one kept in reference.
                    gyroDelta.setWComponent(-(float) cosThetaOverTwo);

                    // Passes reference as both arguments, so the composed rotation is accumulated
                    // across events in reference itself.
                    gyroDelta.multiply(reference, reference);
                    gyroAccumulated.set(reference);
                    gyroAccumulated.setW(-gyroAccumulated.getW());

                    // The four components are packed in x, y, z, w order, the layout
                    // getRotationMatrixFromVector reads for a 4-element vector.
                    dispatchOrientation(getOrientedMatrix(
                            new float[] { gyroAccumulated.getX(),
                                    gyroAccumulated.getY(),
                                    gyroAccumulated.getZ(), gyroAccumulated.getWValue() },
                            orientation).clone());
                }
                lastGyroTimestamp = event.timestamp;
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing throw lets the compiler treat this path as
            // ending here.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions from the callback without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
