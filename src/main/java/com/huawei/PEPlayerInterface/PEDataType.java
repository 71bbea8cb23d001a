/*
 * Single-constant enum; since its position is the id, inserting constants before it changes the id
 * sent.
 */
package com.huawei.PEPlayerInterface;

/**
 * Data kinds for pePlayer_GetData; the ordinal is the native command id.
 */
public enum PEDataType {
    PE_DATA_TYPE_VIDEO_FRAME
}
