/*
 * Builds six single-character number fields in code and links each one to a text watcher and a key
 * listener, both keyed by the box's index. The watcher moves focus forward, and in the last box it
 * calls complete(). complete() joins the six boxes only if none is empty. The key listener handles
 * delete on an empty box, and clear() resets every box for a new attempt.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for a verification code. Typing moves to the next box, delete on an
 * empty box goes back one, and filling the last box hands the whole code to the listener.
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int DIGITS = 6;
    private final EditText[] boxes = new EditText[DIGITS];
    private OnCompleteListener onCompleteListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int boxSize = Math.round(44 * getResources().getDisplayMetrics().density);
        int gap = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DIGITS; i++) {
            // Copied to a final local so that each box's listeners keep their own index.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter keeps a box to one character, so a second digit typed into a full
            // box is dropped.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            LayoutParams params = new LayoutParams(boxSize, boxSize);
            params.setMargins(gap, 0, gap, 0);
            addView(box, params);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying a box, by delete or by clear(), also fires this watcher; an empty
                    // box moves no focus.
                    if (s.length() == 0) {
                        return;
                    }
                    // Boxes 0 to 4 pass focus on and box 5 tries to finish. Typing into box 5
                    // while box 2 is empty does not complete.
                    if (index < DIGITS - 1) {
                        boxes[index + 1].requestFocus();
                    } else {
                        complete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of delete on an already empty box, and never in box 0,
                    // steps back. Delete in a box that holds a digit is left to the field, which
                    // just erases that digit.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        // The previous digit is erased as well as focused, so one delete on an
                        // empty box removes the digit before it.
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /** Empties every box and puts the cursor back in the first. */
    public void clear() {
        for (int i = DIGITS - 1; i >= 0; i--) {
            // Each setText fires that box's watcher, which returns at once on empty text, so no
            // focus moves until the line after the loop.
            boxes[i].setText("");
        }
        boxes[0].requestFocus();
    }

    private void complete() {
        StringBuilder code = new StringBuilder();
        // Any empty box ends the call with no callback, so the listener only ever receives six
        // characters.
        for (EditText box : boxes) {
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(code.toString());
        }
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
