package com.hb.studycontrol.net.model.Event;

/**
 * 分享事件 (".Event_Share")
 */
public class EventPlayerShare {
}
