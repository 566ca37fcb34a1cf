/*
 * Binds the loyalty screen's views into a LoyaltyFragment's fields and releases them, implementing
 * Butter Knife's Unbinder. The constructor looks up each view by id under the given root and
 * assigns it to the matching field. Utils.findRequiredViewAsType throws if an id is missing or the
 * view has another type, and the quoted field name appears in the message. unbind nulls every
 * field the constructor set, so the fragment keeps no view references afterwards. It may be called
 * only once.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class LoyaltyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a repeated call.
     */
    private LoyaltyFragment fragment;

    public LoyaltyFragment_ViewBinding(LoyaltyFragment fragment, View view) {
        this.fragment = fragment;
        fragment.balanceTxt = Utils.findRequiredViewAsType(view, R.id.balance_txt, "field 'balanceTxt'", TextView.class);
        fragment.balanceAmountTxt = Utils.findRequiredViewAsType(view, R.id.balance_amount_txt, "field 'balanceAmountTxt'", TextView.class);
        fragment.balLyt = Utils.findRequiredViewAsType(view, R.id.balLyt, "field 'balLyt'", RelativeLayout.class);
        fragment.tiernameTxt = Utils.findRequiredViewAsType(view, R.id.tiername_txt, "field 'tiernameTxt'", TextView.class);
        fragment.currTierLyt = Utils.findRequiredViewAsType(view, R.id.currTier_lyt, "field 'currTierLyt'", LinearLayout.class);
        // This line holds two bindings: the enrolment date text and its enclosing layout.
        fragment.enrolldateTxt = Utils.findRequiredViewAsType(view, R.id.enrolldate_txt, "field 'enrolldateTxt'", TextView.class);        fragment.enrdateLyt = Utils.findRequiredViewAsType(view, R.id.enrdate_lyt, "field 'enrdateLyt'", LinearLayout.class);
        fragment.spendingsinceTxt = Utils.findRequiredViewAsType(view, R.id.spendingsince_txt, "field 'spendingsinceTxt'", TextView.class);
        fragment.spendsinceLyt = Utils.findRequiredViewAsType(view, R.id.spendsince_lyt, "field 'spendsinceLyt'", LinearLayout.class);
        fragment.noteTxt = Utils.findRequiredViewAsType(view, R.id.note_txt, "field 'noteTxt'", TextView.class);
        fragment.spendLyt = Utils.findRequiredViewAsType(view, R.id.spend_lyt, "field 'spendLyt'", LinearLayout.class);
        // The lookup checks that this view is a ConstraintLayout; any other type in the layout
        // makes binding fail here.
        fragment.accountFullRl= Utils.findRequiredViewAsType(view, R.id.account_full_rl, "field 'accountFullRl'", ConstraintLayout.class);
        fragment.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoyaltyFragment fragment = this.fragment;
        // A second unbind throws instead of nulling the fields again.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later call meets the null check
        // above.
        this.fragment = null;

        fragment.balanceTxt = null;
        fragment.balanceAmountTxt = null;
        fragment.balLyt = null;
        fragment.tiernameTxt = null;
        fragment.currTierLyt = null;
        fragment.enrolldateTxt = null;
        fragment.enrdateLyt = null;
        fragment.spendingsinceTxt = null;
        fragment.spendsinceLyt = null;
        fragment.noteTxt = null;
        fragment.spendLyt = null;
        fragment.accountFullRl = null;
        fragment.progressbar = null;
    }
}
