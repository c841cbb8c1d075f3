/*
 * Background task that compares the inherited JSON object d with the source's current JSON through
 * d.b.l. When that call returns true it yields null; otherwise it hands d to the source and yields
 * d's text. Back on the main thread, a non-empty result goes to each session from b.a.a() whose
 * e() value is in the inherited set c, and then the base callback runs.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class f extends com.iab.omid.library.pubnativenet.walking.a.a {

    public f(b.b_2 jsonSource, HashSet<String> set, JSONObject json, long timestamp) {
        super(jsonSource, set, json, timestamp);
    }

    /**
     * Skipped when b.a.a() returns null; each matching session gets the string together with the
     * inherited e.
     */
    private void e(String json) {
        com.iab.omid.library.pubnativenet.b.a contextApp = com.iab.omid.library.pubnativenet.b.a.a();

        if (contextApp != null) {
            for (com.iab.omid.library.pubnativenet.adsession.a session : contextApp.c()) {
                if (c.contains(session.e())) {
                    session.f().k(json, e);
                }
            }
        }
    }

    @Override
    public void b(String string) {
        // deliver to singleton
        if (!TextUtils.isEmpty(string)) {
            e(string);
        }
        // Runs even for a null or empty result, so the base class's callback still hears that the
        // task finished.
        super.b(string);
    }

    public String d(Object... voids) {

        if (com.iab.omid.library.pubnativenet.d.b.l(this.d, this.b.b())) {
            return null;
        }

        // d is passed to the source before its text is produced, so the returned string is d after
        // that call.
        this.b.a(d);
        return this.d.toString();
    }

    @Override
    public Object doInBackground(Object[] voids) {
        return d(voids);
    }

    @Override
    public void onPostExecute(Object string) {
        b((String)string);
    }

}
