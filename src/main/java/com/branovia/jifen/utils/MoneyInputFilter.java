/*
 * filter builds the text the edit would produce and checks it against MONEY. A match returns null,
 * which keeps the edit; a miss returns the replaced part of dest, which cancels it.
 */
package com.branovia.jifen.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps an amount field to digits with at most one dot, only after a digit, and two decimals ("12",
 * "12.", "12.5", "0.05"; not "." or ".5"); an edit that would give anything else is refused.
 */
public class MoneyInputFilter implements InputFilter {

    /**
     * The whole group is optional, so an emptied field passes; "12.345" fails on its third
     * decimal.
     */
    private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        // Keeps the replaced part of dest as it was, so the field does not change.
        return dest.subSequence(dstart, dend);
    }
}
