/*
 * Carries two sets of UvMOS scores: the overall score plus its quality, view and interaction
 * parts, once for the session and once for the moment. Jackson fills the fields from JSON by their
 * annotations and ignores unknown properties. The class has getters only, and a score missing from
 * the JSON reads as 0.0.
 */
package com.huawei.ott.sqm.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * UvMOS scores computed by the SQM library, for the session and for the moment.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UvMosInfo {

    /**
     * Each session field pairs with the instant field of the same part below. JSON that sends only
     * one set leaves the other set at 0.0.
     */
    @JsonProperty("UvmosSession")
    private double uvmosSession;

    @JsonProperty("QualitySession")
    private double qualitySession;

    @JsonProperty("ViewSession")
    private double viewSession;

    @JsonProperty("InteractionSession")
    private double interactionSession;

    @JsonProperty("UvmosInstant")
    private double uvmosInstant;

    @JsonProperty("QualityInstant")
    private double qualityInstant;

    @JsonProperty("ViewInstant")
    private double viewInstant;

    @JsonProperty("InteractionInstant")
    private double interactionInstant;

    public double getUvmosSession() {
        return uvmosSession;
    }

    public double getQualitySession() {
        return qualitySession;
    }

    public double getViewSession() {
        return viewSession;
    }

    public double getInteractionSession() {
        return interactionSession;
    }

    public double getUvmosInstant() {
        return uvmosInstant;
    }

    public double getQualityInstant() {
        return qualityInstant;
    }

    public double getViewInstant() {
        return viewInstant;
    }

    public double getInteractionInstant() {
        return interactionInstant;
    }
}
