/*
 * Four-float vector with named accessors for x, y, z and w, backed by one array in that order.
 * Subclasses may reach the array directly through the protected field.
 */
package com.huawei.clientplayer;

public class Vector4f {
    protected float[] values = { 0.0f, 0.0f, 0.0f, 0.0f };

    public Vector4f() {
        values[0] = 0.0f;
        values[1] = 0.0f;
        values[2] = 0.0f;
        values[3] = 0.0f;
    }

    public void setX(float x) {
        values[0] = x;
    }

    public void set(Vector4f aVector4f) {
        values[0] = aVector4f.values[0];
        values[1] = aVector4f.values[1];
        values[2] = aVector4f.values[2];
        values[3] = aVector4f.values[3];
    }

    public float getX() {
        return values[0];
    }

    public void setY(float y) {
        values[1] = y;
    }

    public float getY() {
        return values[1];
    }

    public void setZ(float z) {
        values[2] = z;
    }

    public float getZ() {
        return values[2];
    }

    /**
     * Writes index 3, the same slot as setW.
     */
    public void setWComponent(float w) {
        values[3] = w;
    }

    /**
     * Reads index 3, the same slot as getW.
     */
    public float getWValue() {
        return values[3];
    }

    public void setW(float w) {
        values[3] = w;
    }

    public float getW() {
        return values[3];
    }

    @Override
    public String toString() {
        return "X:" + values[0] + " Y:" + values[1]
                + " Z:" + values[2] + " W:" + values[3];
    }

}
