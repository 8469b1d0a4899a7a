/*
 * The code lives in a single string, code, which is never longer than length. input, delete and
 * setCode all change it through onCodeChanged, which redraws the boxes and then tells the
 * listener. buildBoxes recreates one TextView per position whenever length changes. showCode
 * writes each character, a dot or nothing into those boxes. Shortening through setLength cuts the
 * code without notifying the listener.
 */
package com.branovia.jifen.ui.widget.codeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes, one per character of a code, filled from the left as digits are entered (by a
 * KeyboardView). Show type 2 hides the digits as dots, any other shows them.
 */
public class CodeView extends LinearLayout {

    private static final int SHOW_TYPE_DIGIT = 1;
    public static final int SHOW_TYPE_DOT = 2;
    private static final String DOT = "●";

    /**
     * Six boxes by default. The constructors build them at once, so setLength has to rebuild them.
     */
    private int length = 6;
    private int showType = SHOW_TYPE_DIGIT;
    private String code = "";
    private CodeListener listener;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildBoxes();
    }

    /**
     * Number of boxes; a longer code is cut to it.
     */
    public void setLength(int length) {
        this.length = length;
        if (code.length() > length) {
            // The code is cut silently: buildBoxes redraws the boxes, but the listener is not
            // told.
            code = code.substring(0, length);
        }
        buildBoxes();
    }

    public void setShowType(int showType) {
        this.showType = showType;
        showCode();
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the code (cut to the length), e.g. "" to clear it; the listener hears of it.
     */
    public void setCode(String code) {
        // A null code throws NullPointerException at code.length().
        this.code = code.length() > length ? code.substring(0, length) : code;
        onCodeChanged();
    }

    public String getCode() {
        return code;
    }

    /**
     * Adds a character at the end; ignored once all boxes are filled.
     */
    public void input(String key) {
        if (code.length() < length) {
            // Only the length before appending is checked. KeyboardView passes single characters
            // here and routes 删除 to delete instead.
            code = code + key;
            onCodeChanged();
        }
    }

    /**
     * Removes the last character, if any.
     */
    public void delete() {
        if (code.length() > 0) {
            code = code.substring(0, code.length() - 1);
            onCodeChanged();
        }
    }

    private void onCodeChanged() {
        showCode();
        // With no listener, only the boxes change.
        if (listener != null) {
            listener.onTextChanged(code);
            // Fires on every change that leaves the code full, including setCode with a full code.
            // It fires again if a character is deleted and entered once more.
            if (code.length() == length) {
                listener.onComplete(code);
            }
        }
    }

    private void buildBoxes() {
        // Old boxes are removed first so the child count equals length, which showCode relies on.
        removeAllViews();
        int margin = dp(4);
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(getContext());
            // A width of zero with weight 1 splits the row evenly among the boxes.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setMinHeight(dp(44));
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.LTGRAY);
            box.setBackground(border);
            addView(box);
        }
        showCode();
    }

    private void showCode() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView box = (TextView) getChildAt(i);
            if (i < code.length()) {
                box.setText(showType == SHOW_TYPE_DOT ? DOT : String.valueOf(code.charAt(i)));
            } else {
                box.setText("");
            }
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 44dp at density 2.625 is 115.5, which becomes 116.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface CodeListener {
        /**
         * The code after every change, including "" after a clear.
         */
        void onTextChanged(String text);

        /**
         * The code once all boxes are filled.
         */
        void onComplete(String text);
    }
}
