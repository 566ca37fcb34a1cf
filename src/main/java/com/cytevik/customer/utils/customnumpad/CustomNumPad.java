/*
 * Builds its 13 keys in code as rows of three Buttons. The characters typed so far are kept in a
 * StringBuilder, which each key press edits before the result is reported to the listener, if one
 * is set.
 */
package com.cytevik.customer.utils.customnumpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A number pad for typing an amount: keys 1-9, ".", 0, "<" (erase the last character) and "%"
 * (send what was typed as a percentage and start over). Each key press reports to the
 * NumPadListener.
 */
public class CustomNumPad extends LinearLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "<", "%"};

    private final StringBuilder typed = new StringBuilder();
    private NumPadListener listener;

    public CustomNumPad(Context context) {
        this(context, null);
    }

    public CustomNumPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // Starting a new row every third key gives five rows. The last row holds only %, which
            // its weight of 1 stretches across the full width.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(KEYS[i]);
            // Copied into a final local so that the click reports this key's own position, from 0
            // to 12 in KEYS.
            final int index = i;
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(index);
                }
            });
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setNumPadListener(NumPadListener listener) {
        this.listener = listener;
    }

    private void onKey(int index) {
        String key = KEYS[index];
        if (key.equals("%")) {
            // Traced: with 18 typed this sends 18%, and with . alone it sends 0%. In either case
            // typed is cleared before the listener runs.
            String percent = (typed.toString().equals(".") ? "0" : typed.toString()) + "%";
            typed.setLength(0);
            if (listener != null) listener.onPercentEntered(percent, index);
            return;
        }
        if (key.equals("<")) {
            if (typed.length() > 0) typed.setLength(typed.length() - 1);
        } else if (!(key.equals(".") && typed.indexOf(".") >= 0)) {
            typed.append(key);
        }
        // Always a plain number: nothing typed (or "." alone) is 0.
        String amount = typed.length() == 0 || typed.toString().equals(".") ? "0" : typed.toString();
        if (listener != null) listener.onAmountEntered(amount, index);
    }
}
