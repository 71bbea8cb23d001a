/*
 * Holds one SQM report as a JSON-mapped object. Getter auto-detection is disabled, so Jackson
 * serializes the annotated private fields under their @JsonProperty names. Object and list
 * sections left null are omitted from the output. The primitive fields sequenceNumber, startTime
 * and statCycle cannot be null, so they are always written, and read 0 when never set.
 */
package com.huawei.ott.sqm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sqm.bean.Function;
import com.huawei.ott.sqm.bean.HASInfo;
import com.huawei.ott.sqm.bean.Initialization;
import com.huawei.ott.sqm.bean.LiveTVReceiver;
import com.huawei.ott.sqm.bean.ProgramInfo;
import com.huawei.ott.sqm.bean.ProgramPeriodic;
import com.huawei.ott.sqm.bean.RecordingReceiver;
import com.huawei.ott.sqm.bean.StatusInformation;
import com.huawei.ott.sqm.bean.VODReceiver;

import java.util.List;

/**
 * Represents the SQM data collection object that is serialized to JSON for reporting.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SQMReportData {

	/**
	 * Sequence number
	 */
	@JsonProperty("SequenceNumber")
	private int sequenceNumber;

	/**
	 * Start time
	 */
	@JsonProperty("StartTime")
	private long startTime;

	/**
	 * Status information
	 */
	@JsonProperty("StatusInformation")
	private StatusInformation statusInformation;

	/**
	 * SQM reporting period
	 */
	@JsonProperty("StatCycle")
	private int statCycle;

	/**
	 * Initialization information
	 */
	@JsonProperty("Initialization")
	private Initialization initialization;

	/**
	 * Function object
	 */
	@JsonProperty("Function")
	private Function function;

	/**
	 * HAS-related Information
	 */
	@JsonProperty("HAS")
	private HASInfo hasInfo;

	/**
	 * Live TV properties
	 */
	@JsonProperty("LiveTV")
	private LiveTVReceiver liveTVReceiver;

	/**
	 * VOD properties
	 */
	@JsonProperty("VOD")
	private VODReceiver vodReceiver;

	/**
	 * Recording properties
	 */
	@JsonProperty("Recording")
	private RecordingReceiver recordingReceiver;
	
	/**
	 * Interface events
	 */
	@JsonProperty("InterfaceEvent")
	private List<String> interfaceBeanList;
	
	/**
	 * Program Info
	 */
	@JsonProperty("ProgramInfo")
	private List<ProgramInfo> programInfoList;
	
	/**
	 * Program periodic
	 */
	@JsonProperty("ProgramPeriodic")
	private List<ProgramPeriodic> programPeriodicList;

	/**
	 * Getters are plain accessors and play no part in serialization, because Jackson reads the
	 * annotated fields directly.
	 */
	public Function getFunction() {
		return function;
	}

	public HASInfo getHasInfo() {
		return hasInfo;
	}

	public Initialization getInitialization() {
		return initialization;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it appear in the
	 * report.
	 */
	public List<String> getInterfaceBeanList() {
		return interfaceBeanList;
	}

	public LiveTVReceiver getLiveTVReceiver() {
		return liveTVReceiver;
	}

	public List<ProgramInfo> getProgramInfoList() {
		return programInfoList;
	}

	public List<ProgramPeriodic> getProgramPeriodicList() {
		return programPeriodicList;
	}

	public RecordingReceiver getRecordingReceiver() {
		return recordingReceiver;
	}

	/**
	 * Reads 0 until a value is set, and that 0 is still serialized as SequenceNumber.
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatCycle() {
		return statCycle;
	}

	public StatusInformation getStatusInformation() {
		return statusInformation;
	}

	/**
	 * The accessor name differs from the field name, which has no effect on the JSON key because
	 * serialization uses the field's annotation.
	 */
	public VODReceiver getVODReceiver() {
		return vodReceiver;
	}

	public void setFunction(Function function) {
		this.function = function;
	}
	
	public void setHasInfo(HASInfo hasInfo) {
		this.hasInfo = hasInfo;
	}
	
	public void setInitialization(Initialization initialization) {
		this.initialization = initialization;
	}

	/**
	 * Stores the caller's list reference. Passing null drops the InterfaceEvent key from the
	 * output.
	 */
	public void setInterfaceBeanList(List<String> interfaceBeanList) {
		this.interfaceBeanList = interfaceBeanList;
	}

	public void setLiveTVReceiver(LiveTVReceiver liveTVReceiver) {
		this.liveTVReceiver = liveTVReceiver;
	}

	public void setProgramInfoList(List<ProgramInfo> programInfoList) {
		this.programInfoList = programInfoList;
	}

	public void setProgramPeriodicList(List<ProgramPeriodic> programPeriodicList) {
		this.programPeriodicList = programPeriodicList;
	}

	public void setRecordingReceiver(RecordingReceiver recordingReceiver) {
		this.recordingReceiver = recordingReceiver;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Primitive, so it is always written as StatCycle, with 0 if never set.
	 */
	public void setStatCycle(int statCycle) {
		this.statCycle = statCycle;
	}

	public void setStatusInformation(StatusInformation statusInformation) {
		this.statusInformation = statusInformation;
	}

	/**
	 * Passing null removes the VOD section from the serialized report.
	 */
	public void setVODReceiver(VODReceiver vodReceiver) {
		this.vodReceiver = vodReceiver;
	}
}
