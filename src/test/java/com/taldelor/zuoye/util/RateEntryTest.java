/*
 * Checks RateEntry's JSON reading and its colon-separated record string of type, text and active.
 * active is true only for the JSON value 1, and the record string round-trips. The active part
 * parses regardless of case, and a record missing a part yields null.
 */
package com.taldelor.zuoye.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;

public class RateEntryTest {

    private static RateEntry json(String text) {
        return RateEntry.fromJson(JsonParser.parseString(text).getAsJsonObject());
    }

    @Test
    public void recordStringRoundTripsAndOnlyActiveOneCounts() {
        RateEntry entry = json("{\"type\": 3, \"text\": \"看不清\", \"active\": 1}");
        assertEquals("3:看不清:true", entry.toRecordString());
        RateEntry back = RateEntry.parse(entry.toRecordString());
        assertEquals(3, back.getType());
        assertEquals("看不清", back.getText());
        assertTrue(back.isActive());

        // An active value of 2 also counts as inactive, not just 0.
        assertFalse(json("{\"type\": 4, \"text\": \"x\", \"active\": 2}").isActive());
        assertFalse(RateEntry.parse(json("{\"type\": 4, \"text\": \"x\", \"active\": 0}").toRecordString()).isActive());
        // Upper-case "TRUE" still parses as active.
        assertTrue(RateEntry.parse("5:y:TRUE").isActive());
        assertNull(RateEntry.parse("5:y"));
    }
}
