/*
 * The constructor builds four rows of three equal TextView keys from ROWS. Every key shares
 * onClick, which reads the pressed key's label and sends it to whichever targets are set. A
 * CodeView gets input or delete. An EditText's Editable is appended to or trimmed, and its cursor
 * moves to the end. If both targets are set, each key goes to both; if neither is set, a tap does
 * nothing. dotKey is captured while the keys are built so that setIsDotVisible can reach it.
 */
package com.branovia.jifen.ui.widget.codeView;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad: rows 1 2 3 / 4 5 6 / 7 8 9 / . 0 删除. Keys go to a CodeView or to the end of an
 * EditText (through its input filters); 删除 removes the last character.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    private static final String KEY_DOT = ".";
    private static final String KEY_DELETE = "删除";
    /**
     * Each label is also the key's value: onClick sends it as shown, so changing a label changes
     * what gets entered.
     */
    private static final String[][] ROWS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {KEY_DOT, "0", KEY_DELETE}
    };

    private CodeView codeView;
    private EditText editView;
    private TextView dotKey;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.LTGRAY);
        buildKeys();
    }

    private void buildKeys() {
        // A 1dp gap above each row and on either side of each key lets the light gray background
        // show through as grid lines between the white keys.
        int gap = dp(1);
        for (String[] labels : ROWS) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(50));
            rowParams.setMargins(0, gap, 0, 0);
            row.setLayoutParams(rowParams);
            for (String label : labels) {
                TextView key = new TextView(getContext());
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                keyParams.setMargins(gap, 0, gap, 0);
                key.setLayoutParams(keyParams);
                key.setGravity(Gravity.CENTER);
                key.setText(label);
                // The two-character 删除 label gets a smaller text size than the digits.
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(label) ? 16 : 22);
                key.setTextColor(Color.BLACK);
                key.setBackgroundColor(Color.WHITE);
                key.setOnClickListener(this);
                if (KEY_DOT.equals(label)) {
                    dotKey = key;
                }
                row.addView(key);
            }
            addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the key TextViews are given this listener, so the cast holds.
        String key = ((TextView) v).getText().toString();
        if (codeView != null) {
            if (KEY_DELETE.equals(key)) {
                codeView.delete();
            } else {
                codeView.input(key);
            }
        }
        if (editView != null) {
            Editable text = editView.getText();
            if (KEY_DELETE.equals(key)) {
                if (text.length() > 0) {
                    // Deleting from empty text is skipped, since delete(-1, 0) would throw.
                    text.delete(text.length() - 1, text.length());
                }
            } else {
                // A key the filters refuse leaves the text as it was, for example a second "."
                // under MoneyInputFilter.
                text.append(key);
            }
            // Keeps the cursor at the end after each change, so the next key lands after the last
            // character.
            editView.setSelection(editView.length());
        }
    }

    public void setCodeView(CodeView codeView) {
        this.codeView = codeView;
    }

    public void setEditView(EditText editView) {
        this.editView = editView;
    }

    /**
     * Shows or hides the "." key; hidden it keeps its place so the other keys stay put.
     */
    public void setIsDotVisible(boolean visible) {
        // dotKey is set by buildKeys in the constructor, so it is never null here.
        dotKey.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
