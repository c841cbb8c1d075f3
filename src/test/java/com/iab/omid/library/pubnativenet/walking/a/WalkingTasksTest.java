/*
 * Checks, under Robolectric, how queued tasks pass JSON view state to ad sessions. Two sessions
 * are started, and a set holding only the first session's id decides which session a task's state
 * goes to. Source keeps whatever state it is handed and returns it when asked. Each test waits
 * until queue.d is null, then compares what each session's getPublished() recorded.
 */
package com.iab.omid.library.pubnativenet.walking.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroto.sdk.amberadsdk.AdSdkExample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WalkingTasksTest {

    /** The walker's state source: keeps the last state handed to it. */
    private static class Source implements b.b_2 {
        JSONObject state;

        @Override
        public JSONObject b() {
            return state;
        }

        @Override
        public void a(JSONObject json) {
            state = json;
        }
    }

    /**
     * Each test starts its own sessions, so ids and published lists don't carry over between
     * tests.
     */
    private static com.iab.omid.library.pubnativenet.adsession.a startSession() {
        com.iab.omid.library.pubnativenet.adsession.a session = new com.iab.omid.library.pubnativenet.adsession.a();
        com.iab.omid.library.pubnativenet.b.a.a().a(session);
        return session;
    }

    @Test
    public void queuedTasksRunOneAfterAnotherAndReachOnlyTheirSessions() throws Exception {
        com.iab.omid.library.pubnativenet.adsession.a mine = startSession();
        com.iab.omid.library.pubnativenet.adsession.a other = startSession();
        // Only mine's id is in the set, so other must end with an empty published list.
        HashSet<String> ids = new HashSet<>(Collections.singleton(mine.e()));
        c queue = new c();
        // org.json accepts the single-quoted literals, and toString writes them back with double
        // quotes, as the expected strings show.
        e first = new e(new Source(), ids, new JSONObject("{'n': 1}"), 1);
        queue.c(first);
        queue.c(new e(new Source(), ids, new JSONObject("{'n': 2}"), 2));
        assertSame(first, queue.d);
        assertEquals(1, queue.c.size());
        AdSdkExample.waitFor(() -> queue.d == null);
        // Both states reach mine, in the order they were queued: n 1, then n 2.
        assertEquals("[{\"n\":1}, {\"n\":2}]", mine.f().getPublished().toString());
        assertTrue(other.f().getPublished().isEmpty());
    }

    @Test
    public void aStateIsPublishedOnlyWhenItChanged() throws Exception {
        com.iab.omid.library.pubnativenet.adsession.a mine = startSession();
        HashSet<String> ids = new HashSet<>(Collections.singleton(mine.e()));
        Source source = new Source();
        // The source already holds x 1, the same state the first task carries.
        source.a(new JSONObject("{'views': [{'x': 1}]}"));
        c queue = new c();
        queue.c(new f(source, ids, new JSONObject("{'views': [{'x': 1}]}"), 1));
        queue.c(new f(source, ids, new JSONObject("{'views': [{'x': 2}]}"), 2));
        AdSdkExample.waitFor(() -> queue.d == null);
        // Only x 2, the state that differs from the one held, is published; its timestamp 2 is
        // kept, and the source then holds it.
        assertEquals("[{\"views\":[{\"x\":2}]}]", mine.f().getPublished().toString());
        assertEquals(2, mine.f().getLastTimestamp());
        assertEquals(2, source.state.getJSONArray("views").getJSONObject(0).getInt("x"));
        assertNull(queue.c.poll());
    }
}
