/*
 * Stand-in for the maker's com.amber.lib app library, which can't be had: what AppsManager tells
 * about a package (a: added, b: removed, c: replaced).
 */
package com.amber.lib.app;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Callback {

    void a(@NonNull String packageName, @Nullable PackageInfo packageInfo);

    void b(@NonNull String packageName, @Nullable PackageInfo packageInfo);

    void c(@NonNull String packageName, @Nullable PackageInfo packageInfo);
}
