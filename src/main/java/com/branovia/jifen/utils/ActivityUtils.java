/*
 * Builds an explicit Intent for cls and calls startActivity on the given context.
 */
package com.branovia.jifen.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen with no extras.
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
