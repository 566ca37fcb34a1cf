/*
 * Connects the fragment's recycler view, done button and parent layout to the inflated view by id,
 * and sends done-button clicks to the fragment's onClick through a debouncing listener. unbind
 * clears those fields and removes the listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.addon;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class MandatoryAddonFragment_ViewBinding implements Unbinder {

    private MandatoryAddonFragment target;

    /**
     * Kept separately so unbind can still remove the click listener after the target's fields are
     * cleared.
     */
    private View doneBtnView;

    public MandatoryAddonFragment_ViewBinding(final MandatoryAddonFragment target, View source) {
        this.target = target;

        target.rvMandatoryAddon = Utils.findRequiredViewAsType(source, R.id.rvMandatoryAddon, "field 'rvMandatoryAddon'", RecyclerView.class);
        // findRequiredView fails if the id is missing from the layout; the message names both the
        // field and the click method tied to it.
        View view = Utils.findRequiredView(source, R.id.doneBtn, "field 'btnDone' and method 'onClick'");
        target.btnDone = Utils.castView(view, R.id.doneBtn, "field 'btnDone'", Button.class);
        this.doneBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MandatoryAddonFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call reaches the throw above instead of
        // clearing twice.
        this.target = null;

        target.rvMandatoryAddon = null;
        target.btnDone = null;
        target.parent = null;

        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
    }
}
