package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.utils.CommonUtils;
import com.huawei.ott.sqm.utils.OTTSQMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide error event store. Access to the event list is synchronized on errorEventList
 * itself.
 */
public class SQMReportErrorEvent {

	private static final String TAG = SQMReportErrorEvent.class.getSimpleName();

	/**
	 * maximum error event count
	 */
	private static int maxEventNum = 20;

	/**
	 * error event type list
	 */
	private static List<String> errorEventTypeList = new ArrayList<String>();

	/**
	 * error event list
	 */
	private static final List<ErrorEvent> errorEventList = new ArrayList<ErrorEvent>();

	static {
		// By default only "Login Error" events are kept. setErrorEventTypeList replaces this whole
		// filter.
		errorEventTypeList.add("Login Error");
	}

	/**
	 * add an error event to error event list.
	 * When the list is full, the oldest event is removed first.
	 */
	public static void addErrorEvent(ErrorEvent errorEvent) {
		synchronized (errorEventList) {
			if (null == errorEventTypeList) {
				OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventTypeList is null.");
				return;
			}

			String errorEventType = errorEvent.getErrorEventType();
			// Events whose type is not in the filter are dropped and only logged.
			if (errorEventTypeList.contains(errorEventType)) {
				int eventCount = errorEventList.size();
				// At capacity, one event is evicted before the add, so the size stays at
				// maxEventNum. Timestamps must parse as long. On equal timestamps the earliest
				// entry in list order is evicted.
				if (eventCount == maxEventNum) {
					ErrorEvent oldestEvent = errorEventList.get(0);
					for (int i = 1; i < eventCount; i++) {
						boolean isOlder = (Long.parseLong(oldestEvent.getTimestamp()) <= Long
								.parseLong(errorEventList.get(i).getTimestamp()));
						oldestEvent = isOlder ? oldestEvent
								: errorEventList.get(i);
					}
					errorEventList.remove(oldestEvent);
				}

				errorEventList.add(errorEvent);
				OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventList.size=" + errorEventList.size());
			} else {
				OTTSQMLog.debug(TAG, "[addErrorEvent] errorEventType=" + errorEventType);
			}
		}
	}

	/**
	 * get error event list and clear the stored events.
	 * 
	 * @return a copy of the error events, or null if there are none
	 */
	public static List<ErrorEvent> getErrorEventList() {
		synchronized (errorEventList) {
			OTTSQMLog.debug(TAG, "[getErrorEventList] errorEventList.size=" + errorEventList.size());
			List<ErrorEvent> eventList = null;

			// Returns null, not an empty list, when nothing is stored.
			if (!CommonUtils.isEmpty(errorEventList)) {
				eventList = new ArrayList<ErrorEvent>();
				for (ErrorEvent errorEvent : errorEventList) {
					eventList.add(errorEvent);
				}
				// The store is emptied after copying, so each event is handed out only once.
				errorEventList.clear();
			}

			return eventList;
		}
	}

	/**
	 * Removes all error events from the error event list.
	 */
	public static void removeAllErrorEvent() {
		synchronized (errorEventList) {
			errorEventList.clear();
		}
	}

	/**
	 * Sets the error event types that are collected.
	 * 
	 * @param errorEventTypeList
	 *            error event type list
	 */
	public static void setErrorEventTypeList(List<String> errorEventTypeList) {
		SQMReportErrorEvent.errorEventTypeList = errorEventTypeList;
	}

	/**
	 * sets maximum error event count.
	 * 
	 * @param maxEventNum
	 *            maximum error event count
	 */
	public static void setMaxEventNum(int maxEventNum) {
		SQMReportErrorEvent.maxEventNum = maxEventNum;
	}
}
