/*
 * Wraps one ReceiverInfo for JSON output. Getters are hidden from Jackson, so only the annotated
 * field is written, under the key ReceiverInfo. NON_NULL drops that key when the field is unset,
 * which leaves an empty object.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The live TV part of a periodic report.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LiveTVReceiver {

    @JsonProperty("ReceiverInfo")
    private ReceiverInfo receiverInfo;

    public ReceiverInfo getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(ReceiverInfo receiverInfo) {
        this.receiverInfo = receiverInfo;
    }
}
