package org.mitabex.ding.ui.edit.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A FrameLayout holding the EditText the code is typed into, with find and replace on its text.
 * Keywords are taken literally unless usingRegex is set; a bad regex throws PatternSyntaxException.
 */
public class CodeEditor extends FrameLayout {

    private final EditText mEditText;

    public CodeEditor(Context context) {
        this(context, null);
    }

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new EditText(context);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setTypeface(Typeface.MONOSPACE);
        mEditText.setHorizontallyScrolling(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * Selects the next match after the selection, starting again from the top when none is left.
     */
    public boolean find(String keywords, boolean usingRegex) {
        Matcher matcher = matcher(keywords, usingRegex);
        if (!matcher.find(Math.max(0, mEditText.getSelectionEnd())) && !matcher.find(0)) {
            return false;
        }
        mEditText.requestFocus();
        mEditText.setSelection(matcher.start(), matcher.end());
        return true;
    }

    /**
     * Replaces the selected match, or the next one when the selection is not a match, and selects
     * the match after it.
     */
    public boolean replace(String keywords, String replacement, boolean usingRegex) {
        Matcher matcher = matcher(keywords, usingRegex);
        int start = Math.max(0, mEditText.getSelectionStart());
        if (!matcher.find(start) || matcher.start() != start || matcher.end() != mEditText.getSelectionEnd()) {
            if (!find(keywords, usingRegex)) {
                return false;
            }
            start = mEditText.getSelectionStart();
            matcher.find(start);
        }
        // The buffer gets the text before the match and then the replacement.
        StringBuffer sb = new StringBuffer();
        matcher.appendReplacement(sb, usingRegex ? replacement : Matcher.quoteReplacement(replacement));
        String replaced = sb.substring(start);
        mEditText.getText().replace(start, matcher.end(), replaced);
        mEditText.setSelection(start + replaced.length());
        find(keywords, usingRegex);
        return true;
    }

    /**
     * Replaces every match and returns how many there were.
     */
    public int replaceAll(String keywords, String replacement, boolean usingRegex) {
        Matcher matcher = matcher(keywords, usingRegex);
        int count = 0;
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, usingRegex ? replacement : Matcher.quoteReplacement(replacement));
            count++;
        }
        if (count > 0) {
            matcher.appendTail(sb);
            mEditText.setText(sb.toString());
        }
        return count;
    }

    private Matcher matcher(String keywords, boolean usingRegex) {
        Pattern pattern = usingRegex ? Pattern.compile(keywords) : Pattern.compile(keywords, Pattern.LITERAL);
        return pattern.matcher(mEditText.getText());
    }
}
