/*
 * Static shortcuts that fetch resources, preferences, system services and other app-level objects
 * from the context returned by AppContextLike.getAppContext(). Each call resolves getContext()
 * and, for resource lookups, getResource() anew, and nothing is cached here.
 */
package androidx.arch.app.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

public final class Resource {

    public static String getString(@StringRes int resId) {
        return getResource().getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    public static int getDimensionPixelSize(@DimenRes int dimen) {
        // Converts the dimension to whole pixels by rounding, and any non-zero value yields at
        // least one pixel.
        return getResource().getDimensionPixelSize(dimen);
    }

    public static int getInt(@IntegerRes int id) {
        return getResource().getInteger(id);
    }

    public static boolean getBoolean(@BoolRes int id) {
        return getResource().getBoolean(id);
    }

    public static String getQua(@PluralsRes int id, int quantity, Object... formatArgs) {
        // quantity only picks the plural form; the number appears in the text only if it is also
        // passed in formatArgs, e.g. getQua(id, 3, 3).
        return getResource().getQuantityString(id, quantity, formatArgs);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getResource().getStringArray(id);
    }

    public static int[] getIntArray(@ArrayRes int id) {
        return getResource().getIntArray(id);
    }

    public static CharSequence[] getTextArray(@ArrayRes int id) {
        return getResource().getTextArray(id);
    }

    public static int getColor(@ColorRes int id) {
        // Uses the single-argument Resources lookup, which resolves the color with no theme, so
        // theme attributes are not applied.
        return getResource().getColor(id);
    }

    public static ColorStateList getColorStateList(@ColorRes int id) {
        return getResource().getColorStateList(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        // Also resolved with no theme, through the single-argument lookup.
        return getResource().getDrawable(id);
    }

    public static SharedPreferences getSharePreference(String name) {
        // MODE_PRIVATE keeps the file to this app, and the same name always opens the same
        // preferences file.
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return AppContextLike.getAppContext();
    }

    public static <Service> Service getSystemService(String name) {
        // The cast is unchecked because of erasure, so a wrong target type fails with
        // ClassCastException where the caller assigns the result, not here.
        return (Service) getContext().getSystemService(name);
    }

    public static Resources.Theme getTheme() {
        return getContext().getTheme();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static PackageManager getPackageManager() {
        return getContext().getPackageManager();
    }

}
