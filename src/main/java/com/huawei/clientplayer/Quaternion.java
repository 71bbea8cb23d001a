/*
 * Rotation held in Vector4f's values array as x, y, z, w, with a product of two rotations.
 */
package com.huawei.clientplayer;

/**
 * A rotation as x, y, z and w.
 */
public class Quaternion extends Vector4f {

    /**
     * Writes this * other into out, which may be other or this.
     */
    public void multiply(Quaternion other, Quaternion out) {
        // Both operands are copied to locals before any write, so out may be this or other without
        // reading half-written values. Multiplying i (x1 = 1) by j (y2 = 1) leaves only x1*y2 = 1
        // in the z slot, giving k.
        float x1 = values[0], y1 = values[1], z1 = values[2], w1 = values[3];
        float x2 = other.values[0], y2 = other.values[1], z2 = other.values[2], w2 = other.values[3];
        out.values[0] = w1 * x2 + x1 * w2 + y1 * z2 - z1 * y2;
        out.values[1] = w1 * y2 - x1 * z2 + y1 * w2 + z1 * x2;
        out.values[2] = w1 * z2 + x1 * y2 - y1 * x2 + z1 * w2;
        out.values[3] = w1 * w2 - x1 * x2 - y1 * y2 - z1 * z2;
    }
}
