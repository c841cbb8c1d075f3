/*
 * Stand-in for MMKV, whose native library does not load on the JVM: initialize makes the store's
 * root folder under the app's files and answers its path.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
