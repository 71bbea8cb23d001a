/*
 * Each constant carries its bucket index in typeId, which here equals its ordinal: 0, 1 and 2.
 */
package com.huawei.sqm;

/**
 * The buckets a Histogram keeps: one per report cycle, one per play, and one other; the type id is
 * the bucket's index.
 */
public enum HistogramTypeId {
    TYPE_CYCLE(0),
    TYPE_ONCE(1),
    TYPE_OTHER(2);

    private int typeId;

    HistogramTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
