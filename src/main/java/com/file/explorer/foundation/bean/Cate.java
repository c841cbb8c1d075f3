/*
 * Holds the menu resource of a category's actions, fixed once built.
 */
package com.file.explorer.foundation.bean;

import androidx.annotation.MenuRes;

/**
 * A file category, as a media store screen shows its actions for: the menu of those actions.
 */
public class Cate {
    @MenuRes
    public final int menu;

    public Cate(@MenuRes int menu) {
        this.menu = menu;
    }
}
