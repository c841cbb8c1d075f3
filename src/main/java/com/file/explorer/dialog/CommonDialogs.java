/*
 * Builds the browser's text-input, password and name-conflict dialogs with AlertDialog. OK or a
 * conflict choice passes its code along with the trimmed text, or null. The Cancel button and a
 * dismissal by back or by touching outside both arrive as BUTTON_NEGATIVE with null text. The
 * input and password dialogs share newInput and show. The conflict dialog sets up its own list, a
 * prefilled name field and its buttons.
 */
package com.file.explorer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;

import com.file.explorer.R;
import com.file.explorer.foundation.utils.FileUtils;

import java.io.File;

/**
 * The file browser's dialogs. Each answers its callback once: a button or a choice, or
 * {@link DialogInterface#BUTTON_NEGATIVE} when it is cancelled.
 */
public final class CommonDialogs {

    /**
     * The conflict dialog's answers as FileOperator reads them, besides
     * {@link DialogInterface#BUTTON_NEGATIVE}
     */
    public static final int CONFLICT_RENAME = 0;
    /**
     * BUTTON_NEGATIVE is -2, so it never collides with these codes, 0 to 3.
     */
    public static final int CONFLICT_REPLACE = 1;
    public static final int CONFLICT_NEW_NAME = 2;
    public static final int CONFLICT_SKIP = 3;

    private CommonDialogs() {
    }

    /**
     * which is BUTTON_POSITIVE for OK in the input and password dialogs, and one of the CONFLICT_
     * codes in the conflict dialog.
     */
    public interface Callback {
        /**
         * @param text the typed text, null when none was typed or the dialog was cancelled
         */
        void onResult(DialogInterface dialog, int which, @Nullable String text);
    }

    /**
     * A null message shows no message line; the hint shows while the field is empty.
     */
    public static void showInputDialog(Context context, String title, @Nullable String message, String hint,
                                       Callback callback) {
        EditText input = newInput(context, hint, InputType.TYPE_CLASS_TEXT);
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message), input, callback);
    }

    /**
     * The password variation masks the typed text; no hint is set.
     */
    public static void showPasswordDialog(Context context, String title, String message, Callback callback) {
        EditText input = newInput(context, null,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        show(new AlertDialog.Builder(context).setTitle(title).setMessage(message), input, callback);
    }

    /**
     * Asks what to do with a folder whose name is taken in destDir: {@link #CONFLICT_RENAME},
     * {@link #CONFLICT_REPLACE}, {@link #CONFLICT_SKIP}, or {@link #CONFLICT_NEW_NAME} with the typed
     * name, which starts as a free name.
     */
    public static void showConflictDialog(Context context, File destDir, String name, Callback callback) {
        // The field's hint is the new-name label, and the field is prefilled so OK works without
        // typing.
        EditText input = newInput(context, Resource.getString(R.string.explorer_conflict_new_name),
                InputType.TYPE_CLASS_TEXT);
        input.setText(FileUtils.availableFile(new File(destDir, name)).getName());
        String[] choices = {
                Resource.getString(R.string.explorer_conflict_rename),
                Resource.getString(R.string.explorer_conflict_replace),
                Resource.getString(R.string.explorer_conflict_skip)};
        // This runs parallel to choices: position 1 maps to CONFLICT_REPLACE, so reordering one
        // array needs the same change in the other.
        int[] answers = {CONFLICT_RENAME, CONFLICT_REPLACE, CONFLICT_SKIP};
        // The list and the field show together. Tapping a list item dismisses the dialog and
        // reports that item's code with null text, while the positive button sends whatever the
        // field holds.
        new AlertDialog.Builder(context)
                .setTitle(Resource.getString(R.string.explorer_conflict_title, name))
                .setItems(choices, (dialog, position) -> callback.onResult(dialog, answers[position], null))
                .setView(input)
                .setPositiveButton(R.string.explorer_conflict_use_new_name,
                        (dialog, which) -> callback.onResult(dialog, CONFLICT_NEW_NAME, textOf(input)))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> callback.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .setOnCancelListener(dialog -> callback.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .show();
    }

    /**
     * Single-line input keeps Enter from adding a newline to the typed name.
     */
    private static EditText newInput(Context context, @Nullable String hint, int inputType) {
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine();
        return input;
    }

    /**
     * Each button passes its own which: BUTTON_POSITIVE with the text for OK, and BUTTON_NEGATIVE
     * with null for Cancel, the same code that cancellation sends.
     */
    private static void show(AlertDialog.Builder builder, EditText input, Callback callback) {
        builder.setView(input)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> callback.onResult(dialog, which, textOf(input)))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> callback.onResult(dialog, which, null))
                .setOnCancelListener(dialog -> callback.onResult(dialog, DialogInterface.BUTTON_NEGATIVE, null))
                .show();
    }

    @Nullable
    private static String textOf(EditText input) {
        // Trimmed, and blank becomes null: "  " gives null, " a b " gives "a b".
        String text = input.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }
}
