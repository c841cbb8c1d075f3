/*
 * Inflates the tool result card's layout as the fragment's view; the fragment holds no state or
 * logic.
 */
package com.file.explorer.manager.space.clean.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.file.explorer.manager.space.clean.R;

/**
 * The result card shown after a tool has run.
 */
public class ToolKitResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tool_kit_result, container, false);
    }
}
