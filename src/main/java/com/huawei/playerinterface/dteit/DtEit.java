/*
 * Holds a time-ordered list of EIT event JSON objects. When polled with a presentation time, it
 * picks the event covering that time and fills one shared EitInfo with a JSON summary, a black-out
 * flag and a seek time. addEitInfo appends events only after the current tail. getEitInfo3 locates
 * an event through findEventIndex, skips it if it matches lastReportedEvent and otherwise rebuilds
 * the info, while removeExpiredEvents trims ended events. timeMode 0 reads the offset keys and any
 * other value reads the absolute keys; event times are multiplied by 1000 before being compared
 * with presentTime.
 */
package com.huawei.playerinterface.dteit;

import com.huawei.dmpbase.PlayerLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DtEit {
    private static final String BLACK_OUT = "BlackOut";
    private static final String END_TIME_OFFSET = "EndTimeOffset";
    private static final String EVENTID = "EventId";
    private static final String EVENT_DESCRIPTION = "EventDescription";
    private static final String EVENT_DURATION = "EventDuration";
    private static final String EVENT_END_TIME_ABSOLUTE = "EndTimeAbsolute";
    private static final String EVENT_NAME = "EventName";
    private static final String EVENT_START_TIME = "EventStartTime";
    private static final String EVENT_START_TIME_ABSOLUTE = "StartTimeAbsolute";
    private static final String PARENT_CONTROL_RATING = "ParentControlRating";
    private static final String START_TIME_OFFSET = "StartTimeOffset";
    private static final String TAG = "HAPlayer_DtEit";
    /**
     * Kept in ascending order of the mode's time key, because addEitInfo only appends an event
     * that is strictly later than the tail.
     */
    private ArrayList<JSONObject> eventList = new ArrayList<>();
    /**
     * A single instance that getEitInfo3 mutates and returns on every call, so a caller holding it
     * sees later updates.
     */
    private EitInfo eitInfo = new EitInfo();
    /**
     * The event last handed out by getEitInfo3, used to suppress reporting the same event twice;
     * null until the first report or after reset.
     */
    private JSONObject lastReportedEvent = null;
    /**
     * 0 selects the StartTimeOffset/EndTimeOffset keys; any other value selects the absolute keys.
     */
    private int timeMode = 0;
    /**
     * Start of the last reported event scaled by 1000, set only in absolute mode; -1 means none,
     * so findEventIndex then excludes no event with a start time of 0 or more.
     */
    private long currentEventTime = -1;

    /**
     * Result record returned by getEitInfo3; available is true only on a call that found a new
     * event and processed it without a parse error.
     */
    public class EitInfo {
        public boolean available = false;
        public String eventJson = "";
        public boolean blackOut = false;
        public long blackOutSeekTime = -1;

        void reset() {
            this.available = false;
            this.eventJson = "";
            this.blackOut = false;
            this.blackOutSeekTime = -1L;
        }
    }

    /**
     * Compares the seven listed keys using equals on the stored values, so the number 5 and the
     * string "5" differ; a key missing from either object makes get throw JSONException.
     */
    private boolean isSameEvent(JSONObject first, JSONObject second) throws JSONException {
        if (first == null || second == null) {
            return false;
        }
        for (String key : new String[]{"EventId", "EventName", "EventDescription", "EventStartTime", "EventDuration", "BlackOut", "ParentControlRating"}) {
            if (!first.get(key).equals(second.get(key))) {
                return false;
            }
        }
        return true;
    }

    private long getCurrentEventTime() {
        return this.currentEventTime;
    }

    /**
     * Parses the start key chosen by timeMode as a long and multiplies it by 1000, e.g. "12"
     * becomes 12000.
     */
    private long getStartTime(int index) throws NumberFormatException, JSONException {
        String timeKey;
        if (index < 0 || index > this.eventList.size()) {
            return 0L;
        }
        if (this.timeMode == 0) {
            timeKey = START_TIME_OFFSET;
        } else {
            timeKey = EVENT_START_TIME_ABSOLUTE;
        }
        return Long.parseLong(this.eventList.get(index).getString(timeKey)) * 1000;
    }

    /**
     * Scans from the newest event back to the oldest and returns the first one whose start lies
     * after currentEventTime and whose window contains presentTime shifted by the deviation, or -1
     * if none matches. For example, with a start of 10000, an end of 20000 and presentTime 9600,
     * 9600 + 500 = 10100 is not before the start, so the event matches half a unit early.
     */
    private int findEventIndex(long presentTime) throws NumberFormatException, JSONException {
        if (this.eventList.size() <= 0) {
            return -1;
        }
        int deviation = 500;
        // During an absolute-mode black-out the shift becomes -500, so presentTime must be 500
        // past the start before an event matches.
        if (this.timeMode != 0 && this.eitInfo.blackOut) {
            deviation = -500;
        }
        for (int i = this.eventList.size() - 1; i >= 0; i--) {
            long startTime = getStartTime(i);
            long endTime = getEndTime(i);
            boolean beforStartTime = presentTime + ((long) deviation) < startTime;
            // Blocks an event whose start is not later than the one already reported, so absolute
            // mode moves only forward to newer events.
            boolean afterCurrentEndTime = startTime <= getCurrentEventTime();
            boolean beyondEndTime = presentTime + ((long) deviation) >= endTime;
            if (!beforStartTime && !afterCurrentEndTime && !beyondEndTime) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Absolute mode has no end bound, so Long.MAX_VALUE - 1 keeps the beyondEndTime test in
     * findEventIndex false for ordinary times.
     */
    private long getEndTime(int index) throws NumberFormatException, JSONException {
        if (this.timeMode == 0) {
            if (index < 0 || index > this.eventList.size()) {
                return 0L;
            }
            return Long.parseLong(this.eventList.get(index).getString(END_TIME_OFFSET)) * 1000;
        }
        return Long.MAX_VALUE - 1;
    }

    /**
     * Only absolute mode records a start time, which is why offset mode keeps currentEventTime at
     * -1.
     */
    private void setCurrentEventTime(int index) throws NumberFormatException, JSONException {
        if (index < 0 || index > this.eventList.size()) {
            return;
        }
        if (this.timeMode != 0) {
            PlayerLog.d(TAG, "setCurrentEventTime index:" + index);
            this.currentEventTime = Long.parseLong(this.eventList.get(index).getString(EVENT_START_TIME_ABSOLUTE)) * 1000;
            PlayerLog.d(TAG, "setCurrentEventTime time:" + this.currentEventTime);
        }
    }

    /**
     * Returns false when the event equals the last reported one, which makes getEitInfo3 return
     * with available still false; otherwise it records the event and returns true.
     */
    private boolean processEventId(int index) throws JSONException {
        JSONObject newEvent = this.eventList.get(index);
        JSONObject reportedEvent = this.lastReportedEvent;
        if (reportedEvent != null) {
            if (isSameEvent(reportedEvent, newEvent)) {
                PlayerLog.i(TAG, "processEventID   isEqual :" + newEvent.toString());
                return false;
            }
            this.lastReportedEvent = newEvent;
            PlayerLog.i(TAG, "processEventID   not isEqual" + newEvent.toString());
            return true;
        }
        this.lastReportedEvent = newEvent;
        PlayerLog.i(TAG, "processEventID   lastReportedEvent==null");
        return true;
    }

    private boolean buildEventInfo(int index) throws JSONException {
        // Name and description are read as strings, while the four numeric fields are read with
        // getInt and written as quoted strings; a non-numeric value throws JSONException after
        // processEventId has already recorded the event.
        this.eitInfo.eventJson = "{\"event_name\":\"" + this.eventList.get(index).getString(EVENT_NAME) + "\",\"text_char\":\"" + this.eventList.get(index).getString(EVENT_DESCRIPTION) + "\",\"EventID\":\"" + this.eventList.get(index).getInt(EVENTID) + "\",\"ParentControlCode\":\"" + this.eventList.get(index).getInt(PARENT_CONTROL_RATING) + "\",\"startTime\":\"" + this.eventList.get(index).getInt(EVENT_START_TIME) + "\",\"Duration\":\"" + this.eventList.get(index).getInt(EVENT_DURATION) + "\"}";
        return true;
    }

    private boolean processBlackOut(int index) throws JSONException {
        // Boolean.valueOf yields true only for "true" in any letter case, so any other text clears
        // the black-out.
        boolean blackOut = Boolean.valueOf(this.eventList.get(index).getString(BLACK_OUT)).booleanValue();
        this.eitInfo.blackOut = blackOut;
        return true;
    }

    private boolean updateSeekTime(int index) throws JSONException {
        this.eitInfo.blackOutSeekTime = getBlackOutSeekTime(index);
        return true;
    }

    /**
     * Returns -1 unless the event is a black-out in offset mode. In that case it returns the raw
     * EndTimeOffset without the factor of 1000, e.g. "30" gives 30.
     */
    private long getBlackOutSeekTime(int index) throws JSONException {
        long blackOutSeekTime = -1;
        if (Boolean.valueOf(this.eventList.get(index).getString(BLACK_OUT)).booleanValue()) {
            if (this.timeMode != 0) {
                blackOutSeekTime = -1;
            } else {
                long endTimeSec = Long.parseLong(this.eventList.get(index).getString(END_TIME_OFFSET));
                blackOutSeekTime = endTimeSec;
                PlayerLog.i(TAG, "GetBlackOutSeekTime endTimeSec is:" + endTimeSec);
            }
            return blackOutSeekTime;
        }
        return -1L;
    }

    /**
     * Clears available first, so a miss, a repeat or a parse error all return false. The steps run
     * in order, and an exception partway through can leave eventJson or blackOut updated while
     * available stays false. setCurrentEventTime runs last, so findEventIndex only sees the new
     * start on the next call.
     */
    public EitInfo getEitInfo3(long presentTime) {
        this.eitInfo.available = false;
        try {
            int index = findEventIndex(presentTime);
            if (index == -1) {
                return this.eitInfo;
            }
            if (!processEventId(index)) {
                return this.eitInfo;
            }
            buildEventInfo(index);
            processBlackOut(index);
            updateSeekTime(index);
            setCurrentEventTime(index);
            this.eitInfo.available = true;
            PlayerLog.i(TAG, "getEitInfo presentTime:" + (presentTime / 1000) + " eitInfo:" + this.eventList.get(index));
        } catch (NumberFormatException numberFormatExc) {
            PlayerLog.w(TAG, "getEitInfo() data format is fault");
        } catch (JSONException jsonExc) {
            PlayerLog.w(TAG, "getEitInfo() json data format is fault");
        }
        return this.eitInfo;
    }

    /**
     * Clears the report state and returns to offset mode but keeps eventList, so previously added
     * events remain candidates.
     */
    public void reset() {
        this.eitInfo.reset();
        this.lastReportedEvent = null;
        this.currentEventTime = -1L;
        this.timeMode = 0;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    /**
     * Null or empty input is ignored. The first event is always accepted. Later events are
     * rejected when they equal the tail or are not strictly later on StartTimeOffset (offset mode)
     * or EndTimeAbsolute (absolute mode); for example, a tail value of 100 rejects a new value of
     * 100. Malformed JSON is only logged.
     */
    public void addEitInfo(String eventInfo) {
        if (eventInfo == null || eventInfo.equals("")) {
            return;
        }
        try {
            JSONObject newEvent = new JSONObject(eventInfo);
            PlayerLog.i(TAG, "add eit info is :" + eventInfo);
            if (this.eventList.isEmpty()) {
                PlayerLog.i(TAG, "add eit to Head Succeed: " + eventInfo);
                this.eventList.add(newEvent);
            } else {
                String timeKey = START_TIME_OFFSET;
                if (this.timeMode != 0) {
                    timeKey = EVENT_END_TIME_ABSOLUTE;
                }
                JSONObject lastEvent = this.eventList.get(this.eventList.size() - 1);
                if (isSameEvent(newEvent, lastEvent) || newEvent.getLong(timeKey) <= lastEvent.getLong(timeKey)) {
                    PlayerLog.i(TAG, "add eit failed: " + eventInfo);
                } else {
                    PlayerLog.i(TAG, "add eit to Tail Succeed: " + eventInfo);
                    this.eventList.add(newEvent);
                }
            }
        } catch (JSONException jsonExc) {
            PlayerLog.w(TAG, "parse json data error info is :" + jsonExc.getLocalizedMessage());
        }
    }

    /**
     * Only acts in absolute mode. It removes each event whose EndTimeAbsolute times 1000 is below
     * presentTime, e.g. an end of 50 is removed once presentTime exceeds 50000. An event with a
     * malformed end value is logged and kept.
     */
    public void removeExpiredEvents(long presentTime) {
        if (this.timeMode == 0) {
            return;
        }
        for (int i = 0; i < this.eventList.size(); i++) {
            try {
                if (presentTime > this.eventList.get(i).getLong(EVENT_END_TIME_ABSOLUTE) * 1000) {
                    this.eventList.remove(i);
                    // stay on the same index, the next event has moved into it
                    i--;
                }
            } catch (JSONException jsonExc) {
                PlayerLog.w(TAG, "update() json data format is fault");
            }
        }
    }
}
