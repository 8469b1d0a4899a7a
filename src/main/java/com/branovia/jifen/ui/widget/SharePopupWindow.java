/*
 * Only the size is fixed here, through ViewGroup.LayoutParams constants: MATCH_PARENT for the
 * width, WRAP_CONTENT for the height. No content, background or focus is set.
 */
package com.branovia.jifen.ui.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The share sheet's window: full screen width, as tall as its content. The caller sets the
 * content view and shows it.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
