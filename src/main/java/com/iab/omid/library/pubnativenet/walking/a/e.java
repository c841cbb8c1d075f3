/*
 * A subclass of a whose result string reaches matching sessions before the base's own b runs.
 * doInBackground produces the string as d.toString(), onPostExecute passes it to b, and b first
 * calls the private e, which hands the string together with e to each session of the shared
 * instance whose e() is in c.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import java.util.HashSet;

import org.json.JSONObject;

public class e extends com.iab.omid.library.pubnativenet.walking.a.a {

    /**
     * All four arguments go straight to the base; this class adds no state of its own.
     */
    public e(b.b_2 jsonSource, HashSet<String> set, JSONObject json, long timestamp) {
        super(jsonSource, set, json, timestamp);
    }

    /**
     * Sends the result only to sessions whose e() is contained in c. Nothing is sent when the
     * shared instance is null.
     */
    private void e(String json) {
        com.iab.omid.library.pubnativenet.b.a contextApp = com.iab.omid.library.pubnativenet.b.a.a();

        if (contextApp != null) {
            for (com.iab.omid.library.pubnativenet.adsession.a session : contextApp.c()) {
                if (c.contains(session.e())) {
                    session.f().p(json, e);
                }
            }
        }
    }

    @Override
    public void b(String string) {
        // deliver to singleton

        e(string);
        // Sessions receive the string before super.b, so the listener is told only after delivery.
        super.b(string);
    }

    public String d(Object... voids) {
        return d.toString();
    }

    @Override
    public Object doInBackground(Object[] voids) {
        // The arguments are ignored; the result is always d's string form.
        return d(voids);
    }

    @Override
    public void onPostExecute(Object string) {
        // The cast holds because doInBackground returns a String.
        b((String)string);
    }

}
