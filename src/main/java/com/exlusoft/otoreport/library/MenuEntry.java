/*
 * An immutable holder whose fields are set once in the constructor; the hidden-levels string has
 * the "|level|" form that AppLockHelper.isListed tests.
 */
package com.exlusoft.otoreport.library;

import android.view.View;

/**
 * A home menu tile: its menu code, the member levels it is hidden for ("|level|" items) and its
 * view.
 */
public class MenuEntry {

    private final String code;
    private final String hiddenLevels;
    private final View view;

    public MenuEntry(String code, String hiddenLevels, View view) {
        this.code = code;
        this.hiddenLevels = hiddenLevels;
        this.view = view;
    }

    public String getHiddenLevels() {
        return hiddenLevels;
    }

    public View getView() {
        return view;
    }
}
