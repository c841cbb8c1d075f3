/*
 * Abstract AsyncTask base that holds a JSON source and one optional completion callback.
 * onPostExecute casts the background result to a String and passes it to b(String), which calls
 * the callback with this task. c starts the task on an executor the caller supplies.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {

    public final b_2 b;
    public a a;

    public b(b_2 jsonSource) {
        this.b = jsonSource;
    }

    public void a(a listener) {
        this.a = listener;
    }

    /**
     * The result string itself is not forwarded; the callback gets only this task, and nothing
     * happens when no callback is set.
     */
    public void b(String result) {
        if (a != null) {
            a.a(this);
        }
    }

    public void c(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    public void onPostExecute(Object string) {
        b((String) string);
    }

    public interface a {
        void a(b task);
    }

    public interface b_2 {
        JSONObject b();

        void a(JSONObject json);
    }
}
