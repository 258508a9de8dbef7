/*
 * A tracking event sent from JS: an event name plus key-value data. It has no setters, so
 * instances are filled by parsing.
 */
package com.dalraria.football.data;

import java.util.Map;

/**
 * JS 打点事件
 */
public class CommonEvent {
    private String eventName;
    private Map<String, Object> eventData;

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }
}
