/*
 * Builds rating options either from server JSON, where active is the integer 1 for true, or from
 * stored record strings. parse splits on ':' and reads the fields by position, returning null when
 * there are fewer than three. toRecordString writes the flag as "true" or "false", the form
 * Boolean.valueOf reads back; any other flag text parses as false.
 */
package com.taldelor.zuoye.util;

import com.google.gson.JsonObject;

/**
 * Rating option with a type, a text and an active flag, stored as "type:text:active".
 */
public class RateEntry {

    private int type;
    private String text;
    private boolean active;

    private RateEntry(int type, String text, Boolean active) {
        this.type = type;
        this.text = text;
        this.active = active;
    }

    public static RateEntry fromJson(JsonObject json) {
        int type = json.getAsJsonPrimitive("type").getAsInt();
        String text = json.getAsJsonPrimitive("text").getAsString();
        Boolean active = json.getAsJsonPrimitive("active").getAsInt() == 1;

        return new RateEntry(type, text, active);
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isActive() {
        return active;
    }

    public String toRecordString() {
        return getType() + ":" + getText() + ":" + isActive();
    }

    public static RateEntry parse(String recordString) {
        String[] split = recordString.split(":");

        if (split.length < 3) {
            return null;
        }
        int type = Integer.valueOf(split[0]);
        String text = split[1];
        Boolean active = Boolean.valueOf(split[2]);

        return new RateEntry(type, text, active);
    }
}
