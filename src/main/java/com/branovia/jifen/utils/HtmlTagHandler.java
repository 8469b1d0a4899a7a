/*
 * Three stacks track the open lists, the ol counters and the li start offsets as Html.fromHtml
 * reports tags in document order. Opening a list pushes its type, plus a counter starting at 1 for
 * an ol; closing the list pops them. Both opening and closing a list begin a new line. An opening
 * li takes its mark from the innermost list, colours the mark and records where the item starts.
 * The closing li pops that start and, when the item is more than one list deep, indents the whole
 * item.
 */
package com.branovia.jifen.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lists for Html.fromHtml, which hands these tags on: each li of a ul starts with "• ", each li of
 * an ol with its number ("1. ", "2. ", ...), every item on its own line, nested lists indented.
 * The marks take the text view's colour. (Since Android 7 fromHtml draws ul/li itself and only ol
 * reaches a tag handler.)
 */
public class HtmlTagHandler implements Html.TagHandler {

    private static final String UL = "ul";
    private static final String OL = "ol";
    private static final String LI = "li";
    private static final int INDENT_DP = 16;

    private Context context;
    private ColorStateList textColors;
    /**
     * Open lists, innermost first: "ul" or "ol".
     */
    private Deque<String> lists = new ArrayDeque<>();
    /**
     * Next number of each open ol, innermost first.
     */
    private Deque<Integer> numbers = new ArrayDeque<>();
    /**
     * Where each open li starts in the output.
     */
    private Deque<Integer> itemStarts = new ArrayDeque<>();

    public HtmlTagHandler(Context context, ColorStateList textColors) {
        this.context = context;
        this.textColors = textColors;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (UL.equalsIgnoreCase(tag) || OL.equalsIgnoreCase(tag)) {
            // Tags are compared case-insensitively but stored as the constants, so the later
            // equals checks are exact.
            String type = UL.equalsIgnoreCase(tag) ? UL : OL;
            if (opening) {
                lists.push(type);
                if (OL.equals(type)) {
                    numbers.push(1);
                }
            } else {
                // Uses poll rather than pop, so a closing tag with no matching opening one leaves
                // the stacks empty instead of throwing.
                lists.poll();
                if (OL.equals(type)) {
                    numbers.poll();
                }
            }
            startNewLine(output);
        } else if (LI.equalsIgnoreCase(tag)) {
            if (opening) {
                startNewLine(output);
                int start = output.length();
                String mark;
                // An li outside any list, or one whose innermost list is a ul, gets a bullet.
                if (OL.equals(lists.peek()) && !numbers.isEmpty()) {
                    // Pops the number and pushes back the next one: the third li of an ol is
                    // marked "3. " and leaves 4 on the stack.
                    int number = numbers.pop();
                    numbers.push(number + 1);
                    mark = number + ". ";
                } else {
                    mark = "• ";
                }
                output.append(mark);
                // Exclusive at both ends, so the item text appended right after the mark stays out
                // of the coloured range.
                output.setSpan(new ForegroundColorSpan(textColors.getDefaultColor()), start, output.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemStarts.push(start);
            } else {
                startNewLine(output);
                Integer start = itemStarts.poll();
                // Depth is counted after the li closes but before its list does, so items of a
                // top-level list have depth 1 and stay flush.
                int depth = lists.size();
                if (start != null && depth > 1) {
                    // Each level past the first adds 16dp: at density 3, an item two lists deep is
                    // indented 48 pixels.
                    int indent = (int) (INDENT_DP * (depth - 1) * context.getResources().getDisplayMetrics().density);
                    output.setSpan(new LeadingMarginSpan.Standard(indent), start, output.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Ends the current line unless the output is empty or already at a line start.
     */
    private void startNewLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
