/*
 * Builds a SpannableStringBuilder one piece at a time and colours only the most recent piece.
 * pieceStart holds where the last append began, so setForegroundColor must come after the append
 * it is meant to style.
 */
package com.branovia.jifen.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last.
 */
public class SpanUtils {

    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private int pieceStart;

    public SpanUtils append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text);
        return this;
    }

    /**
     * color is a colour value (not a resource id).
     */
    public SpanUtils setForegroundColor(int color) {
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from spreading into text appended later.
        // Before any append, pieceStart and the length are both 0, so the span covers nothing.
        builder.setSpan(new ForegroundColorSpan(color), pieceStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        return builder;
    }
}
