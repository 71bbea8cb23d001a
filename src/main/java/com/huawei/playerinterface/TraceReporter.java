/*
 * Turns trace events into comma-separated strings and writes them, keyed by each event's code, to
 * the named event trace through DmpBase. report does nothing while playerLogic is inactive. BEGIN
 * starts the trace and writes session and device fields; END writes a result code and stops the
 * trace. Buffer and CPU/memory samples accumulate as ';'-joined lists and are sent on every tenth
 * call, or at once when args[0] is 1. Other events write the uptime, the position (only for player
 * type 0) and any arguments, ending with "0".
 */
package com.huawei.playerinterface;

import android.os.Build;
import android.util.Base64;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.playerinterface.parameter.HASetParam;
import com.huawei.playerinterface.parameter.PlayerPara;

import java.nio.charset.Charset;

public class TraceReporter {
    private static final String TAG = "TraceReporter";

    /**
     * Separates fields within one value; ';' separates samples inside a single field.
     */
    private static final String SQM_CONNECT = ",";

    private PlayerPara playerPara;

    private String eventTraceName;

    private PlayerLogic playerLogic = null;

    /**
     * These builders hold unsent samples and are replaced with new ones after each flush.
     */
    private StringBuilder bufferLengths = new StringBuilder();

    private StringBuilder cpuUsages = new StringBuilder();

    private StringBuilder freeMemories = new StringBuilder();

    /**
     * The counters count calls since the last flush of their own series.
     */
    private int bufferCounter = 0;

    private int cpuCounter = 0;

    public TraceReporter(PlayerLogic playerLogic, PlayerPara playerPara, String eventTraceName) {
        this.playerPara = playerPara;
        this.eventTraceName = eventTraceName;
        this.playerLogic = playerLogic;
    }

    /**
     * args must match the event: BUFFER, CPU_MEM, BANDWIDTH_CHANGE and SMOOTH_SWITCH_BANDWIDTH
     * read args[0]; ERROR, SWITCH_AUDIO and SWITCH_SBUTITLE read args[0] and args[1]. The (int)
     * casts require Integer values, otherwise a ClassCastException is thrown.
     */
    public void report(TraceEventType event, Object[] args) {
        int playerType = playerPara.getPlayerType();
        String sqmValue = null;
        StringBuilder valueBuilder = new StringBuilder();
        // Returns before any counter or builder changes, so inactive periods leave no samples
        // behind.
        if (!playerLogic.isActive()) {
            return;
        }

        switch (event) {
            case TRACE_EVENT_TYPE_BUFFER:
                bufferCounter++;

                // With args[0] of 0, calls 1 to 9 only append; the 10th appends its own sample and
                // sends all ten. An args[0] of 1 sends at once, including the current sample.
                if (bufferCounter >= 10 || 1 == (int) args[0]) {
                    bufferCounter = 0;

                    int bufferPosition = (int) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);

                    //buffer for report cache
                    bufferLengths.append(bufferPosition + ";");
                    // Drops the trailing ';'; the builder is never empty here because a sample was
                    // just appended.
                    String lensStr = bufferLengths.substring(0, bufferLengths.length() - 1);
                    sqmValue = lensStr;
                    bufferLengths = new StringBuilder();
                } else {
                    int bufferPosition = (int) playerLogic.getProperties(HAGetParam.BUFFER_LENTH);
                    bufferLengths.append(bufferPosition + ";");
                }

                break;
            case TRACE_EVENT_BANDWIDTH_CHANGE:
                // The position is added only for player type 0, so other types produce one field
                // fewer.
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append(args[0] + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_CPU_MEM:
                cpuCounter++;
                if (cpuCounter >= 10 || 1 == (int) args[0]) {
                    cpuCounter = 0;

                    // Free memory as a whole percent of total, computed in float and truncated:
                    // 512 of 2048 gives 25.
                    int freeMem = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase.getTotalMemory());
                    freeMemories.append(freeMem + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                    //report cache mem useage
                    String tmpMems = cpuUsages.substring(0, cpuUsages.length() - 1) + SQM_CONNECT;
                    tmpMems += freeMemories.substring(0, freeMemories.length() - 1) + SQM_CONNECT;
                    tmpMems += "0";
                    sqmValue = tmpMems;
                    freeMemories = new StringBuilder();
                    cpuUsages = new StringBuilder();
                } else {
                    int freeMem = (int) (DmpBase.getFreeMemory() * 100.0f / DmpBase.getTotalMemory());
                    freeMemories.append(freeMem + ";");
                    cpuUsages.append(DmpBase.getCpuUsage() + ";");
                }

                break;
            case TRACE_EVENT_ON_EERROR:
                int errorCode = (int) args[0];
                int extra = (int) args[1];

                // The readable reason text becomes the third field, after the two raw codes and
                // before the uptime.
                String temStr = PlayerLogic.printErrorReason(errorCode, extra, 1, null);
                valueBuilder.append(args[0] + SQM_CONNECT);
                valueBuilder.append(args[1] + SQM_CONNECT);
                valueBuilder.append(temStr + SQM_CONNECT);
                valueBuilder.append(DmpBase.getUpTime());

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_SWITCH_BANDWIDTH:
                valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                // The bitrate comes from the designated-bitrate parameter, not from args.
                valueBuilder.append(playerPara.getParam(HASetParam.DESIGNATED_BITRATE) + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_SWITCH_AUDIO:
                // Audio and subtitle switches share one layout: uptime, the two args, then "0".
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append(args[0] + SQM_CONNECT);
                valueBuilder.append(args[1] + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_SWITCH_SBUTITLE:
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append(args[0] + SQM_CONNECT);
                valueBuilder.append(args[1] + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            // PLAY, PAUSE, RESUME, SUSPEND and SEEK share the layout [position,]uptime,0.
            case TRACE_EVENT_PLAY:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();

                break;
            case TRACE_EVENT_PAUSE:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_RESUME:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_SUSPEND:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_SEEK:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();

                break;
            case TRACE_EVENT_SMOOTH_SWITCH_BANDWIDTH:
                if (playerType == 0) {
                    valueBuilder.append(playerLogic.getCurrentPosition() + SQM_CONNECT);
                }
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                valueBuilder.append(args[0] + SQM_CONNECT);
                valueBuilder.append("0");

                sqmValue = valueBuilder.toString();
                break;
            case TRACE_EVENT_TYPE_END:
                // Result codes: "2" if an error code is set, else "0" if playback succeeded, else
                // "1".
                String result = "1";

                if (playerPara.getErrorCode() > 0) {
                    result = "2";
                } else {
                    if (playerPara.isPlaySucceeded()) {
                        result = "0";
                    }
                }

                sqmValue = result;

                // Written here because the trace is stopped immediately afterwards; the generic
                // write below skips END.
                DmpBase.writeEventTrace(eventTraceName, event.getKeyValue(), sqmValue);
                DmpBase.stopEventTrace(eventTraceName);
                break;
            case TRACE_EVENT_TYPE_BEGIN:
                int networkType = 0;
                // Maps the network type 1 to 2 and 0 to 1, and anything else to 0.
                switch (playerPara.getNetworkType()) {
                    case 1:
                        networkType = 2;
                        break;
                    case 0:
                        networkType = 1;
                        break;
                    default:
                        networkType = 0;
                        break;
                }

                // The trace is started before its first value is written by the generic write
                // below.
                DmpBase.startEventTrace(eventTraceName);
                valueBuilder.append(playerPara.getParam(HASetParam.SET_SUBSCRIBE_ID) + SQM_CONNECT);
                // device ID
                valueBuilder.append(DmpBase.getDevUid() + SQM_CONNECT);
                valueBuilder.append(playerPara.getParam(HASetParam.SET_PHYSICAL_DEVICE_ID) + SQM_CONNECT);
                valueBuilder.append(playerPara.getParam(HASetParam.SET_CONTENT_CODE) + SQM_CONNECT);
                valueBuilder.append(Build.MODEL + SQM_CONNECT);
                valueBuilder.append(Build.HARDWARE + SQM_CONNECT);
                valueBuilder.append(DmpBase.getUpTime() + SQM_CONNECT);
                // Base64 with NO_WRAP puts no line breaks and no commas into the URL field, so the
                // comma-separated layout stays intact.
                valueBuilder.append(Base64.encodeToString(playerPara.getPlayUrl().getBytes(
                        Charset.forName("UTF-8")), Base64.NO_WRAP) + SQM_CONNECT);
                valueBuilder.append(networkType + SQM_CONNECT);
                valueBuilder.append("20.0.21.19");

                sqmValue = valueBuilder.toString();

                break;
        }
        // sqmValue stays null only for buffer and CPU samples that were kept for a later flush, so
        // nothing is written for them.
        if (sqmValue != null) {
            // the end event has already been written before the trace was stopped
            if (event != TraceEventType.TRACE_EVENT_TYPE_END) {
                DmpBase.writeEventTrace(eventTraceName, event.getKeyValue(), sqmValue);
            }
            PlayerLog.d(TAG, event.toString() + " key:" + event.getKeyValue() + " value:" + sqmValue);
        }
    }
}
