/*
 * Keeps the platform pair's first and second and adds the aliases a and b, all final and set once
 * in the constructor.
 */
package com.huawei.remoteplayer;

/**
 * Two values; a and b are the same values as first and second.
 */
public class Pair<F, S> extends android.util.Pair<F, S> {
    public final F a;

    public final S b;

    public Pair(F first, S second) {
        super(first, second);
        a = first;
        b = second;
    }
}
