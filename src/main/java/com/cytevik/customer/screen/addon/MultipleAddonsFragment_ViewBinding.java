/*
 * Connects the fragment's add-on list, add-button text, add-button container and header to the
 * inflated view by id. Taps on the add text go to the fragment's onClick through a debouncing
 * listener. unbind clears those fields and the listener, and throws IllegalStateException if
 * called a second time.
 */
package com.cytevik.customer.screen.addon;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class MultipleAddonsFragment_ViewBinding implements Unbinder {

    private MultipleAddonsFragment target;

    /**
     * Kept apart from the target's field so unbind can remove the click listener after that field
     * has been nulled.
     */
    private View addAddonView;

    public MultipleAddonsFragment_ViewBinding(final MultipleAddonsFragment target, View source) {
        this.target = target;

        target.rvMultipleAddons = Utils.findRequiredViewAsType(source, R.id.rvMultipleAddons, "field 'rvMultipleAddons'",
                RecyclerView.class);
        // findRequiredView fails at bind time if the layout lacks this id; the message covers both
        // the field and the click method.
        View view = Utils.findRequiredView(source, R.id.tvAddAddon, "field 'tvAddAddon' and method 'onClick'");
        target.tvAddAddon = Utils.castView(view, R.id.tvAddAddon, "field 'tvAddAddon'", TextView.class);
        this.addAddonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.rlAddAddon = Utils.findRequiredViewAsType(source, R.id.add_elevation_rl, "field 'rlAddAddon'", RelativeLayout.class);
        target.tvAddHeader = Utils.findRequiredViewAsType(source, R.id.addon_header, "field 'tvAddHeader'",
                TextView.class);
    }

    @Override
    public void unbind() {
        MultipleAddonsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind hit the exception above.
        this.target = null;

        target.rvMultipleAddons = null;
        target.tvAddAddon = null;
        target.rlAddAddon = null;
        target.tvAddHeader = null;

        // Removing the listener stops a tap on the detached view from reaching a fragment whose
        // fields are now null.
        addAddonView.setOnClickListener(null);
        addAddonView = null;
    }
}
