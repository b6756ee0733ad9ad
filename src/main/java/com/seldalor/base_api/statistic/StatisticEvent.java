/*
 * Value with final fields passed from AssembleEnter to StatisticProvider.addEvent, which posts the
 * name, the data as JSON text or "" when null, and the realtime flag as 1 or 0.
 */
package com.seldalor.base_api.statistic;

import org.json.JSONObject;

/**
 * One statistic event: its name, optional data, and whether it is to be reported at once.
 */
public class StatisticEvent {
    private final String name;
    private final JSONObject data;
    private final boolean realtime;

    public StatisticEvent(String name, JSONObject data, boolean realtime) {
        this.name = name;
        this.data = data;
        this.realtime = realtime;
    }

    public String getName() {
        return name;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isRealtime() {
        return realtime;
    }
}
