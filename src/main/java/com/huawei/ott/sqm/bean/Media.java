/*
 * Jackson serializes this class from its annotated private fields only, since it has setters but
 * no getters and getter detection is off. NON_NULL leaves out the String fields and receivePort
 * while they are null, but the int fields are always written, as 0 if never set. Example: with
 * only setURL called, the JSON holds URL together with DownloadSpeed, Protocol and StreamPort,
 * each at 0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The stream being played, in a realtime report.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Media {

    @JsonProperty("DownloadSpeed")
    private int downloadSpeed;

    @JsonProperty("Protocol")
    private int protocol;

    @JsonProperty("ReceiveIP")
    private String receiveIP;

    /**
     * Because this field is an Integer, an unset port is left out of the JSON rather than written
     * as 0.
     */
    @JsonProperty("ReceivePort")
    private Integer receivePort;

    @JsonProperty("ServiceType")
    private String serviceType;

    @JsonProperty("StreamIP")
    private String streamIP;

    @JsonProperty("StreamPort")
    private int streamPort;

    @JsonProperty("URL")
    private String url;

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setReceiveIP(String receiveIP) {
        this.receiveIP = receiveIP;
    }

    public void setReceivePort(Integer receivePort) {
        this.receivePort = receivePort;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStreamIP(String streamIP) {
        this.streamIP = streamIP;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
