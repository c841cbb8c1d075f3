/*
 * Stand-in for the OMID (Open Measurement) internals shaded into PubNative's HyBid SDK, which
 * can't be had: the members the walking tasks call, under their obfuscated names.
 */
package com.iab.omid.library.pubnativenet.d;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Objects;

/** JSON helpers of the walker. */
public class b {
    /** True when the two states hold the same keys with equal values (both null counts as equal). */
    public static boolean l(JSONObject first, JSONObject second) {
        if (first == null || second == null) {
            return first == second;
        }
        if (first.length() != second.length()) {
            return false;
        }
        for (Iterator<String> keys = first.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!second.has(key) || !same(first.opt(key), second.opt(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object first, Object second) {
        if (first instanceof JSONObject && second instanceof JSONObject) {
            return l((JSONObject) first, (JSONObject) second);
        }
        if (first instanceof JSONArray && second instanceof JSONArray) {
            JSONArray a = (JSONArray) first;
            JSONArray b = (JSONArray) second;
            if (a.length() != b.length()) {
                return false;
            }
            for (int i = 0; i < a.length(); i++) {
                if (!same(a.opt(i), b.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return Objects.equals(first, second);
    }
}
