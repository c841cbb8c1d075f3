/*
 * Keeps the browsing trail as a list of TrailNodes whose last element is the current folder, and
 * shows their titles joined by " › " as its text. navigateTo either trims the list back to an
 * earlier node or appends a new one, and navigateUp drops the last; both end in onNavigate, which
 * redraws the text and hands the new current node to the listener. setAuthority empties the trail,
 * so the next navigateTo starts a new root.
 */
package com.file.explorer.trail;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.ParsedDocumentId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The path bar of a folder browser: the trail of folders from the one it opened at to the one it
 * shows. Each move is told to the {@link OnNavigateListener}.
 */
public class TrailView extends AppCompatTextView {

    public interface OnNavigateListener {
        void onNavigate(TrailNode node);
    }

    public final List<TrailNode> nodes = new ArrayList<>();
    /**
     * Starts at the browser's own authority, whose document ids are plain paths.
     */
    public String authority = FileExplorerContract.AUTHORITY;
    public OnNavigateListener listener;

    public TrailView(Context context) {
        super(context);
    }

    public TrailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavigateListener(OnNavigateListener listener) {
        this.listener = listener;
    }

    /**
     * Start a new trail in the given authority
     */
    public void setAuthority(String authority) {
        this.authority = authority;
        nodes.clear();
    }

    /**
     * Go to the folder at the path: back to it when the trail passed it, else one step further.
     * The first folder is the trail's root.
     */
    public void navigateTo(String path) {
        String documentId = FileExplorerContract.AUTHORITY.equals(authority) ? path
                : new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).path(path).build().toString();
        // Scans back from the current node; a match trims every node after it, so going back to
        // the first of three nodes leaves one.
        int index = nodes.size() - 1;
        while (index >= 0 && !nodes.get(index).documentId.equals(documentId)) {
            index--;
        }
        if (index >= 0) {
            nodes.subList(index + 1, nodes.size()).clear();
        } else {
            // The separator becomes a path separator so an archive's root "/s/a.zip!/" is titled
            // "a.zip"; a path like "/" has an empty name and is titled by the path itself.
            String title = new File(path.replace(ParsedDocumentId.ARCHIVE_SEPARATOR, File.separator)).getName();
            nodes.add(new TrailNode(documentId, TextUtils.isEmpty(title) ? path : title));
        }
        onNavigate();
    }

    public void navigateUp() {
        // The root is never removed, and the listener hears nothing when the trail is already
        // there.
        if (!isRoot()) {
            nodes.remove(nodes.size() - 1);
            onNavigate();
        }
    }

    public boolean isRoot() {
        // An empty trail counts as the root as well.
        return nodes.size() <= 1;
    }

    @Nullable
    public TrailNode getTrailNode() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    private void onNavigate() {
        List<String> titles = new ArrayList<>();
        for (TrailNode node : nodes) {
            titles.add(node.title);
        }
        setText(TextUtils.join(" › ", titles));
        // The listener gets the new current node, which is null only for an empty trail.
        if (listener != null) {
            listener.onNavigate(getTrailNode());
        }
    }
}
