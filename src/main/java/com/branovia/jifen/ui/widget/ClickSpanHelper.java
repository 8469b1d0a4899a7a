/*
 * Keeps the Context passed at construction; the class has no other members.
 */
package com.branovia.jifen.ui.widget;

import android.content.Context;

/**
 * Helper for clickable spans in task content; holds the context it works in.
 */
public class ClickSpanHelper {

    private Context context;

    public ClickSpanHelper(Context context) {
        this.context = context;
    }
}
