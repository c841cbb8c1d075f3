/*
 * Coordinates a file list screen between the UI contract, the model and a FileOperation. refresh
 * lists rows asynchronously and hands them to onListed, which feeds the adapter; applyFilter then
 * picks the empty view or the rows. applyLayout rebuilds the adapter when the layout mode changes
 * and resubmits the last listing, so a switch keeps the rows. The selection lives in FileSelection
 * and shows as the activated state of bound views. Deletes and renames go through change, and
 * paste, compress and uncompress go through execute; both end in refresh, and release disposes the
 * pending listing and changes.
 */
package com.file.explorer.file;

import android.annotation.SuppressLint;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewInjector;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileOperation;
import com.file.explorer.provider.FileOperator;
import com.file.explorer.provider.FileTransaction;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailView;

import explorer.common.app.open.DocumentOpener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

/**
 * Drives a file list screen: lists the model's rows off the main thread, lays them out as the
 * model's list or grid, enters folders along the trail, keeps the selection and runs the actions
 * on the rows.
 */
public class FilePresenter implements FileContract.Presenter {

    /**
     * Tells whether the actions on a single item apply to it
     */
    public interface Service {
        boolean isSupported(DocumentField item);
    }

    public final FileContract.UI ui;
    public final FileContract.Model fileModel;
    public final FileSelection selection = new FileSelection();
    /**
     * An item counts as supported only when its flags carry DocumentsContract's
     * FLAG_SUPPORTS_RENAME bit; flags of 0 give false.
     */
    public final Service service = item -> (item.flags & DocumentsContract.Document.FLAG_SUPPORTS_RENAME) != 0;
    /**
     * Null when the UI has no trail. Then taps on folders fall through to onItemClick, and back
     * always finishes the activity.
     */
    @Nullable
    public final TrailView trailView;
    public final FileOperation operation;
    /**
     * A copy or a cut that waits for the folder to paste into
     */
    public FileTransaction pending;
    /**
     * Replaced on every applyLayout. The click listeners read this field when a tap happens, so
     * they always see the current adapter.
     */
    public RecyclerAdapter<DocumentField> adapter;
    /**
     * The last unfiltered listing, empty until the first onListed. applyLayout resubmits it so a
     * rebuilt adapter is not blank.
     */
    public List<DocumentField> items = Collections.emptyList();
    /**
     * The search in force, null for the plain listing
     */
    public String keyword;
    /**
     * Stays false until the first refresh, so a trail navigation before start only clears the
     * keyword and lists nothing.
     */
    public boolean listing;
    /**
     * The one listing in flight. refresh disposes it before starting another, so an older, slower
     * result cannot overwrite a newer one.
     */
    public Disposable loading;
    /**
     * Holds the changes started by change. Once release disposes it, anything added later is
     * disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * fileModel must be set before applyLayout, which builds the adapter and runs applyFilter on
     * the empty initial items. A new screen therefore shows the empty view until the first
     * listing.
     */
    public FilePresenter(FileContract.UI ui, FileContract.Model model) {
        this.ui = ui;
        this.fileModel = model;
        this.trailView = ui.getTrailView();
        this.operation = new FileOperator(ui.getContext());
        if (trailView != null) {
            trailView.setOnNavigateListener(node -> {
                // Clears the keyword so a search does not carry into the folder just entered.
                keyword = null;
                if (listing) {
                    refresh();
                }
            });
        }
        applyLayout(model.getLayoutMode());
    }

    @Override
    public void start() {
        refresh();
    }

    /**
     * List the rows again: those of the trail's folder, or the search's
     */
    public void refresh() {
        listing = true;
        // The rows are about to be replaced, so any selection is dropped first.
        clearSelection();
        // The node is captured now, so a later trail move does not change which folder this load
        // lists.
        final TrailNode node = trailView == null ? null : trailView.getTrailNode();
        // A filterable model always lists every child and filters in memory. Only a non-filterable
        // model receives the keyword, so keyword "doc" with a filterable model still calls
        // listChildren.
        final String key = fileModel.isFilterable() ? null : keyword;
        if (loading != null) {
            loading.dispose();
        }
        // Errors are only printed and the previous rows stay shown.
        loading = Single.fromCallable(() -> key == null ? fileModel.listChildren(node) : fileModel.search(node, key))
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(this::onListed, Throwable::printStackTrace);
    }

    public void onListed(List<DocumentField> list) {
        items = list;
        // The adapter gets a copy, and items stays the unfiltered list for the next applyLayout.
        adapter.submitData(new ArrayList<>(list));
        // Reapplies the current keyword to the fresh rows and chooses the empty view or the list.
        applyFilter();
    }

    /**
     * A model that is filterable filters the rows it listed; any other one searches anew.
     */
    public void search(@Nullable String keyword) {
        // An empty string and null both become null, which means no search.
        this.keyword = TextUtils.isEmpty(keyword) ? null : keyword;
        if (fileModel.isFilterable()) {
            applyFilter();
        } else {
            refresh();
        }
    }

    private void applyFilter() {
        if (fileModel.isFilterable()) {
            // The key and each name are lowercased with Locale.ROOT, so "Photo" matches
            // "PHOTO.jpg" whatever the device locale. String.valueOf keeps a null name from
            // throwing.
            final String key = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
            // A null key clears the filter, so every row shows again.
            adapter.getDataSet().setFilter(key == null ? null
                    : item -> String.valueOf(item.name).toLowerCase(Locale.ROOT).contains(key));
        }
        // The adapter's collections are read after the filter is set, and the empty view is chosen
        // when none remain.
        List<DocumentField> shown = adapter.getCollections();
        if (shown.isEmpty()) {
            ui.showEmpty();
        } else {
            ui.showItems(shown);
        }
    }

    public void setLayoutMode(@Features.LayoutMode int layoutMode) {
        // The mode is stored in the model first, so it is remembered beyond this adapter.
        fileModel.setLayoutMode(layoutMode);
        applyLayout(layoutMode);
    }

    public void setSortOrder(int sortOrder) {
        fileModel.setSortOrder(sortOrder);
        // Nothing is sorted here. The order is handed to the model, and the rows are listed again.
        onSortChanged();
    }

    public void onSortChanged() {
        refresh();
    }

    /**
     * Build the adapter of the layout mode: the model's rows or cells, marked activated while
     * selected, and hand it to the screen with the model's layout manager.
     */
    @SuppressLint("WrongConstant")
    private void applyLayout(int layoutMode) {
        final TargetInjector<DocumentField> injector = fileModel.createInjector(layoutMode);
        // Wraps the model's binder and sets the activated state after it, so the selection mark
        // always wins. notifyItemChanged rebinds a row to update it.
        ViewInjector.Target<DocumentField> marking = (adapter, item, holder, payloads) -> {
            injector.onBindViewHolder(adapter, item, holder, payloads);
            holder.itemView.setActivated(selection.isSelected(item));
        };
        adapter = SingleType.<DocumentField>type()
                .layout(fileModel.createViewTypeCreator(layoutMode))
                .injector(marking)
                .adapt();
        // Each listener looks up the item at the clicked position and passes it on.
        adapter.setItemClickListener((a, holder, position) -> performClick(holder.itemView, adapter.getItem(position)));
        adapter.setItemLongClickListener((a, holder, position) -> performLongClick(adapter.getItem(position)));
        FragmentActivity context = ui.getContext();
        // Any mode other than LAYOUT_LIST gets the grid layout manager.
        ui.showList(layoutMode == Features.LAYOUT_LIST ? fileModel.createListLayoutManager(context)
                : fileModel.createGridLayoutManager(context), adapter);
        adapter.submitData(new ArrayList<>(items));
        applyFilter();
    }

    /**
     * While rows are selected a tap selects; else a folder of the trail is entered, and any other
     * row goes to {@link #onItemClick}.
     */
    public void performClick(View itemView, DocumentField item) {
        // While any row is selected, taps toggle rows instead of opening or entering them.
        if (!selection.isEmpty()) {
            toggleSelection(item);
        } else if (item.type == DocumentField.TYPE_FOLDER && trailView != null) {
            // Entries inside an archive are navigated by their document id. Other folders are
            // navigated by the path FileExplorerContract derives from their uri.
            trailView.navigateTo(item.isArchiveEntry() ? item.documentId : FileExplorerContract.getPath(item.toUri()));
        } else {
            onItemClick(itemView, item);
        }
    }

    public void performLongClick(DocumentField item) {
        toggleSelection(item);
    }

    public void toggleSelection(DocumentField item) {
        selection.toggle(item);
        // Only the toggled row is rebound, then the selection bar is updated for the new count.
        adapter.notifyItemChanged(item);
        onSelectionChanged(selection.size());
    }

    public void clearSelection() {
        // Returns early when nothing is selected. This avoids a full rebind and an
        // onSelectionCleared call on every refresh.
        if (!selection.isEmpty()) {
            selection.clear();
            adapter.notifyDataSetChanged();
            onSelectionChanged(0);
        }
    }

    @Override
    public void onSelectionChanged(int selectionSize) {
        if (selectionSize <= 0) {
            ui.onSelectionCleared();
        } else {
            ui.showSelectionBar();
            ui.showMultipleSelection();
        }
    }

    /**
     * Open the file
     */
    @Override
    public void onItemClick(View itemView, DocumentField item) {
        operation.open(ui.getContext(), item);
    }

    /**
     * Up one folder of the trail; at its root, leave the screen
     */
    @Override
    public void onBackPressed() {
        if (trailView != null && !trailView.isRoot()) {
            trailView.navigateUp();
        } else {
            ui.getContext().finish();
        }
    }

    @Override
    public void shareSelection() {
        // Shares a copy of the selection, in the order the rows were selected.
        ui.shareItems(selection.getSelectedItems(), getShareSource());
    }

    /**
     * @return the file provider that shares the files that have no content uri
     */
    public String getShareSource() {
        return DocumentOpener.FILE_AUTHORITY;
    }

    public void deleteSelection() {
        // The copy is taken now, so later selection changes do not alter the running delete.
        final List<DocumentField> selected = selection.getSelectedItems();
        change(() -> operation.delete(selected));
    }

    public void renameSelection() {
        // With several rows selected, the most recently selected one is renamed.
        final DocumentField item = selection.lastSelectionItem();
        ui.askName(R.string.explorer_action_rename, item.name, name -> rename(item, name));
    }

    public void rename(DocumentField item, String newName) {
        change(() -> operation.rename(item, newName));
    }

    /**
     * Copy or cut the selection; it lands in the folder the trail is at when {@link #paste} runs.
     */
    public void transferSelection(boolean cut) {
        List<DocumentField> selected = selection.getSelectedItems();
        // Replaces any earlier pending transaction. Nothing moves until paste runs.
        pending = cut ? operation.cut(ui.getContext(), selected) : operation.copy(ui.getContext(), selected);
        clearSelection();
        // Asks the activity to rebuild its options menu now that pending has changed.
        ui.getContext().invalidateOptionsMenu();
    }

    public void paste() {
        FileTransaction transaction = pending;
        // pending is cleared before executing, so a second paste cannot run the same transaction
        // again.
        pending = null;
        ui.getContext().invalidateOptionsMenu();
        execute(transaction);
    }

    /**
     * Compress the selection into a zip in the trail's folder
     */
    public void compressSelection() {
        execute(operation.createCompressTransaction(ui.getContext(), selection.getSelectedItems()));
    }

    /**
     * Uncompress the selected zip into the trail's folder
     */
    public void uncompressSelection() {
        execute(operation.uncompress(ui.getContext(), selection.lastSelectionItem()));
    }

    /**
     * Success lists the rows again, and an error shows a toast and then lists again. The
     * destination is the trail's node at the moment execute runs.
     */
    private void execute(FileTransaction transaction) {
        transaction.addCallback(new FileTransaction.Callback() {
            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onSuccess() {
                refresh();
            }
        });
        transaction.execute(trailView.getTrailNode());
    }

    /**
     * Run a change off the main thread, then list the rows again
     */
    public void change(Action action) {
        // Completion calls refresh; an error goes to showError, which also refreshes.
        disposables.add(Completable.fromAction(action)
                .compose(RxLifecycle.applySchedulerCompletable())
                .subscribe(this::refresh, this::showError));
    }

    /**
     * Tell why a change failed, then list the rows again
     */
    private void showError(Throwable e) {
        // String.valueOf turns a null message into "null" instead of throwing.
        SystemFunctions.toastMessage(String.valueOf(e.getMessage()));
        refresh();
    }

    public void release() {
        if (loading != null) {
            loading.dispose();
        }
        disposables.dispose();
    }
}
