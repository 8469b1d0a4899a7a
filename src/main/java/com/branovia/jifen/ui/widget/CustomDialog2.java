/*
 * A Dialog given a style resource, whose layout resource is set as its content inside the
 * constructor, so callers can look up views right after new.
 */
package com.branovia.jifen.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the given style showing the given layout; its views can be looked up with
 * findViewById.
 */
public class CustomDialog2 extends Dialog {

    public CustomDialog2(Context context, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
    }
}
