package com.cytevik.customer.utils.customnumpad;

/**
 * viewIndex is the position of the pressed key on the pad.
 */
public interface NumPadListener {
    /**
     * The amount typed so far, such as "12.5"; empty after the last digit is erased.
     */
    void onAmountEntered(String amount, int viewIndex);

    /**
     * The typed number followed by "%", such as "18%", sent when the % key is pressed.
     */
    void onPercentEntered(String string, int viewIndex);
}
