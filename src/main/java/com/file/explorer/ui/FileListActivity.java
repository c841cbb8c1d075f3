/*
 * Base of the file list screens: subclasses call setUpViews and then create the presenter, and
 * this class turns the presenter's calls into views and the user's menu and selection taps into
 * presenter calls. The options menu's state, the layout title, the paste item and the checked
 * sort, is read from presenter.fileModel and presenter.pending each time the menu is prepared, so
 * changes show after invalidateOptionsMenu. The selection bar is an ActionMode held in actionMode,
 * kept in step with the presenter's selection in both directions. Sharing goes out as a send
 * intent, and names are asked in a small dialog.
 */
package com.file.explorer.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.arch.app.components.activity.BaseActivity;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.file.FileContract;
import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.trail.TrailView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain file list screen: the trail, the rows or an empty text, a menu to search, switch between
 * list and grid and sort, and a selection bar over the action bar while rows are selected.
 */
public abstract class FileListActivity extends BaseActivity implements FileContract.UI {

    /**
     * The sort menu's items, in the order of the sort orders of Comparators
     */
    public static final int[] SORT_ITEMS = {R.id.screens_sort_name_asc, R.id.screens_sort_name_desc,
            R.id.screens_sort_date_asc, R.id.screens_sort_date_desc, R.id.screens_sort_size_asc,
            R.id.screens_sort_size_desc};

    public RecyclerView listView;
    public TextView emptyView;
    public TrailView trailView;
    /**
     * Non-null exactly while the selection bar is shown; it is nulled before finishing so
     * onDestroyActionMode can tell a close from code from one by the user.
     */
    public ActionMode actionMode;
    /**
     * Set by subclasses in onInitialize; the menu and selection code rely on it being there.
     */
    public FilePresenter presenter;

    /**
     * Set the content view; subclasses create their presenter after it.
     */
    public void setUpViews() {
        setContentView(R.layout.activity_file_list);
        listView = findViewById(R.id.fileList);
        emptyView = findViewById(R.id.emptyView);
        trailView = findViewById(R.id.trailView);
        if (getSupportActionBar() != null) {
            // Shows the Up arrow; the check covers themes without an action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Nullable
    @Override
    public TrailView getTrailView() {
        // Callers get null while the trail is hidden, so only screens that made it visible
        // navigate through it.
        return trailView.getVisibility() == View.VISIBLE ? trailView : null;
    }

    @Override
    public void showList(RecyclerView.LayoutManager layoutManager, RecyclerAdapter<DocumentField> adapter) {
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The menu is rebuilt so its layout item matches the mode now in use.
        invalidateOptionsMenu();
    }

    @Override
    public void showItems(List<DocumentField> items) {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.screens_list_menu, menu);
        // The search item's action view is a SearchView; submitting runs a search for the query.
        SearchView searchView = (SearchView) menu.findItem(R.id.screens_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Emptying the box ends an active search by searching for null; while no search is
                // on, typing alone does nothing until submit.
                if (newText.isEmpty() && presenter.keyword != null) {
                    presenter.search(null);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The layout item names the mode to switch to: in list mode it offers grid.
        boolean list = presenter.fileModel.getLayoutMode() == Features.LAYOUT_LIST;
        menu.findItem(R.id.screens_layout).setTitle(list ? R.string.screens_grid : R.string.screens_list);
        // Paste is offered only while a cut or copy is pending.
        menu.findItem(R.id.screens_paste).setVisible(presenter.pending != null);
        int sortOrder = presenter.fileModel.getSortOrder();
        // An order outside the table, e.g. -1 or 6, leaves no item checked instead of throwing.
        if (sortOrder >= 0 && sortOrder < SORT_ITEMS.length) {
            menu.findItem(SORT_ITEMS[sortOrder]).setChecked(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.screens_paste) {
            presenter.paste();
            return true;
        }
        if (id == R.id.screens_layout) {
            // Toggles between the two layouts; any mode other than list switches to list.
            presenter.setLayoutMode(presenter.fileModel.getLayoutMode() == Features.LAYOUT_LIST
                    ? Features.LAYOUT_GRID : Features.LAYOUT_LIST);
            return true;
        }
        // The menu id's index in SORT_ITEMS is the order passed on, e.g. date descending is 3.
        for (int order = 0; order < SORT_ITEMS.length; order++) {
            if (SORT_ITEMS[order] == id) {
                presenter.setSortOrder(order);
                // Redraws the menu so the check mark moves to the chosen item.
                invalidateOptionsMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so leaving the screen depends on what the presenter does.
        presenter.onBackPressed();
    }

    @Override
    public void onSelectionCleared() {
        if (actionMode != null) {
            // actionMode is cleared before finish so that onDestroyActionMode, which finish
            // triggers, skips presenter.clearSelection and the two don't call each other.
            ActionMode mode = actionMode;
            actionMode = null;
            mode.finish();
        }
    }

    @Override
    public void showSelectionBar() {
        if (actionMode == null) {
            // One bar at a time; later calls while it is shown do nothing, and the count is then
            // kept up by showSingleSelection or showMultipleSelection.
            actionMode = startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // The batch menu comes from the model; rename is added when that menu lacks
                    // it, since showSelectionCount always looks the item up.
                    mode.getMenuInflater().inflate(presenter.fileModel.getBatchMenu(), menu);
                    if (menu.findItem(R.id.explorer_action_rename) == null) {
                        menu.add(Menu.NONE, R.id.explorer_action_rename, Menu.NONE, R.string.explorer_action_rename);
                    }
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the mode its menu wasn't changed; visibility is set
                    // directly in showSelectionCount.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return onSelectionAction(item.getItemId());
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Non-null here means the user closed the bar, so the presenter's selection is
                    // cleared to match; a close from onSelectionCleared has already nulled the
                    // field.
                    if (actionMode != null) {
                        actionMode = null;
                        presenter.clearSelection();
                    }
                }
            });
        }
    }

    @Override
    public void showSingleSelection(boolean visibility) {
        // Rename shows only when the caller allows it for the single item.
        showSelectionCount(visibility);
    }

    @Override
    public void showMultipleSelection() {
        // Rename is hidden whenever more than one item is selected.
        showSelectionCount(false);
    }

    private void showSelectionCount(boolean renameVisible) {
        // The bar must be shown first, as actionMode is dereferenced; the title carries the
        // selection's size.
        actionMode.setTitle(getString(R.string.screens_selected, presenter.selection.size()));
        Menu menu = actionMode.getMenu();
        menu.findItem(R.id.explorer_action_rename).setVisible(renameVisible);
        MenuItem uncompress = menu.findItem(R.id.explorer_action_uncompress);
        // Not every batch menu has uncompress; where it does, it shows only for exactly one
        // selected zip.
        if (uncompress != null) {
            uncompress.setVisible(presenter.selection.size() == 1 && presenter.selection.lastSelectionItem().isZip());
        }
    }

    /**
     * An action of the selection bar
     */
    public boolean onSelectionAction(int id) {
        // Each known id goes to its presenter action and returns true so the bar consumes the tap;
        // unknown ids return false.
        if (id == R.id.explorer_action_share) {
            presenter.shareSelection();
        } else if (id == R.id.explorer_action_delete) {
            presenter.deleteSelection();
        } else if (id == R.id.explorer_action_rename) {
            presenter.renameSelection();
        } else if (id == R.id.explorer_action_copy || id == R.id.explorer_action_cut) {
            // Copy and cut share one call, told apart by the flag, true for cut.
            presenter.transferSelection(id == R.id.explorer_action_cut);
        } else if (id == R.id.explorer_action_compress) {
            presenter.compressSelection();
        } else if (id == R.id.explorer_action_uncompress) {
            presenter.uncompressSelection();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void shareItems(List<DocumentField> items, String authority) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (DocumentField item : items) {
            // A field's own uri is used when it has one; otherwise the file at its path is shared
            // through FileProvider under the given authority, which must match a provider declared
            // for that path.
            uris.add(item.uri != null ? item.uri : FileProvider.getUriForFile(this, authority, new File(item.path)));
        }
        // One uri goes as ACTION_SEND with a single stream, more as ACTION_SEND_MULTIPLE with the
        // list; an empty list also takes the multiple form.
        Intent send = uris.size() == 1
                ? new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0))
                : new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The wildcard type lets any receiver offer itself, and the read grant lets it open the
        // content uris it is sent.
        send.setType("*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.screens_share_with)));
    }

    @Override
    public void askName(@StringRes int title, @Nullable String name, Consumer<String> onName) {
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setSingleLine();
        // A null name leaves the field empty, as for new folders and files.
        input.setText(name);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Spaces at both ends are dropped and a blank name is ignored, so onName never
                    // gets an empty string; cancel calls nothing.
                    String text = input.getText().toString().trim();
                    if (!text.isEmpty()) {
                        onName.accept(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onDestroy() {
        // presenter can still be null if onInitialize didn't get to create it; it is released
        // before super.onDestroy.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
