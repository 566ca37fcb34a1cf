/*
 * Connects CustomerHomeActivity to its layout by looking up the required LinearLayout into its
 * parent field, and clears that field on unbind. A second unbind throws IllegalStateException,
 * because the first call nulls the target.
 */
package com.cytevik.customer.screen.customerhome;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CustomerHomeActivity_ViewBinding implements Unbinder {
    private CustomerHomeActivity target;

    public CustomerHomeActivity_ViewBinding(CustomerHomeActivity target, View source) {
        this.target = target;

        target.parent = Utils.findRequiredViewAsType(source, R.id.customer_home_parent, "field 'parent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CustomerHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
    }
}
