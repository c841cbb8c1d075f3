/*
 * Robolectric tests for RecyclerAdapter as assembled by the type generators. They cover
 * single-type binding, diffed and async updates, binder choice for lists with several types, the
 * load-more footer, clicks, edits, item ids and selection callbacks. A shared helper lays out a
 * tall RecyclerView so every row is bound, and another turns adapter notifications into strings
 * that are compared in order.
 */
package androidx.arch.ui.recycler.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.arch.ui.recycler.R;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.binder.TypeFilter;
import androidx.arch.ui.recycler.data.AsyncDispatcher;
import androidx.arch.ui.recycler.data.DefaultAsyncDispatcher;
import androidx.arch.ui.recycler.generator.ClassType;
import androidx.arch.ui.recycler.generator.EntryType;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.generator._TypeAuto;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.IdEntry;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;
import androidx.arch.ui.recycler.mark.StableIdLongEntry;
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;
import androidx.arch.ui.recycler.provider.MultiEntryProvider;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    /**
     * Removing the item animator lets updates land at the next layout without pending animations
     * holding on to old holders.
     */
    public static RecyclerView recycler() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setItemAnimator(null);
        return rv;
    }

    /**
     * An exact 480 by 4000 pixel size is tall enough to lay out every row these tests submit, so a
     * holder is found for each position.
     */
    public static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
    }

    /**
     * Returns null for a position that has not been laid out. The cast assumes the adapter's
     * holders are ViewTypeHolder.
     */
    static ViewTypeHolder holder(RecyclerView rv, int position) {
        return (ViewTypeHolder) rv.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView rv, int position) {
        return ((TextView) holder(rv, position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    /**
     * A mutable ArrayList, so structural edits made through the adapter do not hit the fixed size
     * of Arrays.asList.
     */
    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Records the adapter's notifications as short strings */
    static List<String> observe(RecyclerView.Adapter<?> adapter) {
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { events.add("all"); }
            // Payloads are ignored and moves record only from and to, so the assertions compare
            // positions only.
            public void onItemRangeChanged(int start, int count, Object payload) { events.add("change " + start + "," + count); }
            public void onItemRangeInserted(int start, int count) { events.add("insert " + start + "," + count); }
            public void onItemRangeRemoved(int start, int count) { events.add("remove " + start + "," + count); }
            public void onItemRangeMoved(int from, int to, int count) { events.add("move " + from + "," + to); }
        });
        return events;
    }

    /**
     * Items match only when they are equal, so a changed string always shows up as a removal plus
     * an insertion, never as a change.
     */
    static final DiffUtil.ItemCallback<String> SAME_STRING = new DiffUtil.ItemCallback<String>() {
        public boolean areItemsTheSame(String a, String b) { return a.equals(b); }
        public boolean areContentsTheSame(String a, String b) { return a.equals(b); }
    };

    static SingleType<String> textRows() {
        return SingleType.<String>type().layout(android.R.layout.simple_list_item_1)
                .injector((adapter, item, holder, payloads) -> holder.getFinder().label(android.R.id.text1, item));
    }

    @Test
    public void singleTypeRowsAreBoundByTheInjectorAndDiffedUpdatesNotifyRanges() {
        RecyclerView rv = recycler();
        RecyclerAdapter<String> adapter = textRows().diffCallback(SAME_STRING).adapt().attachTo(rv);
        List<String> events = observe(adapter);
        // The first submit into an empty adapter is reported as "insert 0,3".
        adapter.submitData(list("a", "b", "c"));
        layout(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals("b", text(rv, 1));

        // With these flags the update is diffed. For a,b,c into a,c,d, updates come from the end
        // first: d is inserted at 3 while b still exists, and then b is removed at 1.
        adapter.submitData(list("a", "c", "d"), true, false);
        layout(rv);
        assertEquals(Arrays.asList("insert 0,3", "insert 3,1", "remove 1,1"), events);
        assertEquals("d", text(rv, 2));

        adapter.submitData(list("x"));
        // The single-argument submitData reports a full "all" change instead of diffing.
        assertEquals("all", events.get(events.size() - 1));
    }

    /** Wraps the default dispatcher to see what the data set runs through it */
    static class RecordingDispatcher implements AsyncDispatcher {
        /**
         * runs counts the tasks handed over, taskThread records the thread a task ran on, and done
         * is the latch of the latest task.
         */
        final DefaultAsyncDispatcher inner = new DefaultAsyncDispatcher();
        int runs;
        Thread taskThread;
        CountDownLatch done;

        public <R> void runOnBackground(Task<R> task, Callback<R> callback) {
            runs++;
            // The latch is also kept in a local variable, so a later call that replaces done
            // cannot be counted down by an earlier task.
            CountDownLatch latch = done = new CountDownLatch(1);
            inner.runOnBackground(() -> {
                taskThread = Thread.currentThread();
                R result = task.run();
                latch.countDown();
                return result;
            }, callback);
        }

        public void cancelCurrent() {
            inner.cancelCurrent();
        }

        /**
         * countDown happens before the task returns and before its result is posted to the main
         * looper. The 50 ms sleep gives the inner dispatcher time to post, and idle() then runs
         * the callback.
         */
        void awaitAndDeliver() throws InterruptedException {
            assertTrue(done.await(5, TimeUnit.SECONDS));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void asyncDiffRunsOnTheGivenDispatcherAndIsCancelledOnDetach() throws Exception {
        RecyclerView rv = recycler();
        RecordingDispatcher dispatcher = new RecordingDispatcher();
        RecyclerAdapter<String> adapter = textRows().diffCallback(SAME_STRING).asyncDispatcher(dispatcher)
                .adaptAsync().attachTo(rv);
        List<String> events = observe(adapter);
        adapter.submitData(list("a", "b"));
        adapter.submitData(list("a", "b", "c"), true, false);
        // The first submit is reported at once as "insert 0,2", and only the second goes through
        // the dispatcher. The count stays at 2 until the background diff is delivered.
        assertEquals(2, adapter.getItemCount());
        dispatcher.awaitAndDeliver();
        assertEquals(1, dispatcher.runs);
        assertNotSame(Looper.getMainLooper().getThread(), dispatcher.taskThread);
        assertEquals(Arrays.asList("insert 0,2", "insert 2,1"), events);

        // Detaching the adapter right after this submit must cancel the pending diff, so the data
        // stays a,b,c.
        adapter.submitData(list("z"), true, false);
        rv.setAdapter(null);
        // the cancelled diff may never run, so there is nothing to await
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getCollections());
    }

    /**
     * Each item carries its own view type number, which the EntryType registrations 7 and 9 match.
     */
    static class Entry implements MultiViewTypeEntry {
        final int type;
        final String name;

        Entry(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getItemViewType() {
            return type;
        }
    }

    @Test
    public void multiTypeListsPickTheirBinderByClassEntryOperatorAndFilter() {
        // by class, with supertype fallback and the unknown-type placeholder
        RecyclerView rv = recycler();
        // A String matches CharSequence only through the supertype search, and 5 is bound as "int
        // 6". The Double has no binder, so the unknown-type fallback gives view type -1 and a
        // Space placeholder.
        RecyclerAdapter<Object> byClass = ClassType.type(CharSequence.class).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "text " + item)).save()
                .type(Integer.class).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "int " + (item + 1))).save()
                .enableSearchSuper(true).enableUnknownViewType().adapt().attachTo(rv);
        byClass.submitData(list("s", 5, 2.5));
        layout(rv);
        assertEquals("text s", text(rv, 0));
        assertEquals("int 6", text(rv, 1));
        assertEquals(-1, byClass.getItemViewType(2));
        assertTrue(holder(rv, 2).itemView instanceof Space);

        // items declare their type
        rv = recycler();
        // Registration order does not matter: each item is bound by the type it declares, whatever
        // its position in the list.
        MultiEntryProvider entries = EntryType.<Entry>type(7).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "seven " + item.name)).save();
        entries.<Entry>type(9).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "nine " + item.name)).save();
        RecyclerAdapter<MultiViewTypeEntry> byEntry = entries.adapt().attachTo(rv);
        byEntry.submitData(list(new Entry(9, "a"), new Entry(7, "b")));
        layout(rv);
        assertEquals("nine a", text(rv, 0));
        assertEquals("seven b", text(rv, 1));

        // the caller's TypeOperator
        rv = recycler();
        // The operator returns the string's length as the view type, so "ab" gives 2 and is bound
        // as long, while "c" gives 1 and is bound as short.
        RecyclerAdapter<String> byOperator = new MultiDeclareProvider<String>((a, position) -> a.<String>getItem(position).length())
                .type(1).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "short " + item)).save()
                .type(2).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "long " + item)).save()
                .adapt().attachTo(rv);
        byOperator.submitData(list("ab", "c"));
        layout(rv);
        assertEquals("long ab", text(rv, 0));
        assertEquals("short c", text(rv, 1));

        // ordered filters: the first that accepts gives the type
        rv = recycler();
        // Filters are tried in order. "#y" passes the first filter, and "x" falls to the
        // catch-all. The expected type of 1 for "x" is the index of the catch-all filter, which
        // was registered second.
        RecyclerAdapter<String> byFilter = _TypeAuto.type((TypeFilter<String>) (a, item, position) -> item.startsWith("#"))
                .layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "tag " + item)).save()
                .type((a, item, position) -> true).layout(android.R.layout.simple_list_item_1)
                .injector((a, item, h, p) -> h.getFinder().label(android.R.id.text1, "plain " + item)).save()
                .adapt().attachTo(rv);
        byFilter.submitData(list("x", "#y"));
        layout(rv);
        assertEquals("plain x", text(rv, 0));
        assertEquals("tag #y", text(rv, 1));
        assertEquals(1, byFilter.getItemViewType(0));
    }

    @Test(expected = NullPointerException.class)
    public void anUnregisteredTypeWithoutFallbackFails() {
        RecyclerView rv = recycler();
        RecyclerAdapter<Object> adapter = ClassType.type(String.class).layout(android.R.layout.simple_list_item_1).save()
                .adapt().attachTo(rv);
        adapter.submitData(list(1));
        layout(rv);
    }

    @Test
    public void loadMoreShowsLoadingErrorAndCompleteAndRetriesOnErrorTap() {
        RecyclerView rv = recycler();
        int[] loads = new int[1];
        // The listener counts its calls and returns true. Binding the footer during layout calls
        // it once, and the count of 3 is the two items plus the footer.
        RecyclerAdapter<String> adapter = textRows().enableLoadMore().loadMoreListener(() -> ++loads[0] > 0)
                .adapt().attachTo(rv);
        adapter.submitData(list("a", "b"));
        layout(rv);
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, loads[0]);
        View footer = holder(rv, 2).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.recyclerLoadMoreLoading).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.recyclerLoadMoreError).getVisibility());

        // STATE_ERROR swaps the footer from the loading view to the error view at the next layout.
        adapter.markLoadMoreCompleted(LoadMoreBinder.STATE_ERROR);
        layout(rv);
        footer = holder(rv, 2).itemView;
        View error = footer.findViewById(R.id.recyclerLoadMoreError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.recyclerLoadMoreLoading).getVisibility());

        // Tapping the error view calls the listener again and switches the same footer view back
        // to loading at once, with no layout in between.
        error.performClick();
        assertEquals(2, loads[0]);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.recyclerLoadMoreLoading).getVisibility());

        adapter.markLoadMoreCompleted(LoadMoreBinder.STATE_COMPLETE);
        layout(rv);
        footer = holder(rv, 2).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.recyclerLoadMoreComplete).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.recyclerLoadMoreLoading).getVisibility());
    }

    static class Row implements IdEntry {
        final int id;

        Row(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * An id of 2^40 is outside the int range, so the assertion shows that a long id is passed
     * through intact.
     */
    static class StableRow implements StableIdLongEntry {
        public long getId() {
            return 1L << 40;
        }
    }

    @Test
    public void itemClicksIdsAndEditsNotifyTheRightRows() {
        RecyclerView rv = recycler();
        List<String> clicks = new ArrayList<>();
        RecyclerAdapter<String> adapter = textRows().adapt()
                .setItemClickListener((a, h, position) -> clicks.add("click " + position))
                .setItemLongClickListener((a, h, position) -> clicks.add("long " + position))
                .attachTo(rv);
        List<String> events = observe(adapter);
        adapter.submitData(list("a", "b", "c"));
        layout(rv);
        holder(rv, 1).itemView.performClick();
        holder(rv, 2).itemView.performLongClick();
        assertEquals(Arrays.asList("click 1", "long 2"), clicks);

        // Trace from a,b,c: adding d gives "insert 3,1", removing b gives "remove 1,1", and
        // replacing a with z gives "change 0,1". Setting the filter gives "all" and hides c.
        adapter.addItem("d");
        adapter.remove("b");
        adapter.setItem(0, "z");
        adapter.getDataSet().setFilter(item -> !item.equals("c"));
        assertEquals(Arrays.asList("z", "d"), adapter.getCollections());
        // d is visible at index 1, yet it is reported as "remove 2,1", its index in the unfiltered
        // list z,c,d. Clearing the filter then gives "all", and clear() removes both remaining
        // rows.
        adapter.remove("d");
        adapter.getDataSet().setFilter(null);
        assertEquals(Arrays.asList("z", "c"), adapter.getCollections());
        adapter.clear();
        assertEquals(Arrays.asList("insert 0,3", "insert 3,1", "remove 1,1", "change 0,1", "all", "remove 2,1",
                "all", "remove 0,2"), events);
        assertEquals(0, adapter.getItemCount());

        RecyclerAdapter<Object> ids = ClassType.type(Object.class).layout(android.R.layout.simple_list_item_1).save()
                .more().hasStableId(true).adapt();
        ids.submitData(list(new StableRow(), new Row(4)));
        assertEquals(1L << 40, ids.getItemId(0));
        assertEquals(1, ids.getItemId(1));
        RecyclerAdapter<Object> plain = ClassType.type(Object.class).layout(android.R.layout.simple_list_item_1).save().adapt();
        plain.submitData(list(new Row(4), "x"));
        assertEquals(4, plain.getItemId(0));
        assertEquals(RecyclerView.NO_ID, plain.getItemId(1));
    }

    @Test
    public void selectionRowsAreToldWhenTheirStateChanges() {
        RecyclerView rv = recycler();
        List<String> changes = new ArrayList<>();
        SelectionViewHolder[] seen = new SelectionViewHolder[1];
        RecyclerAdapter<String> adapter = SingleType.<String>type()
                .selectionLayout(android.R.layout.simple_list_item_1, (holder, oldState, newState) -> {
                    seen[0] = holder;
                    changes.add(oldState + ">" + newState);
                }).adapt().attachTo(rv);
        adapter.submitData(list("a"));
        layout(rv);
        SelectionViewHolder row = (SelectionViewHolder) holder(rv, 0);
        row.setSelectionState(SelectionState.SELECTED);
        // Setting the state the row already has reports nothing, so only two changes are recorded.
        row.setSelectionState(SelectionState.SELECTED);
        row.setSelectionState(SelectionState.UNSELECTED);
        assertSame(row, seen[0]);
        assertEquals(Arrays.asList("NONE>SELECTED", "SELECTED>UNSELECTED"), changes);
    }
}
