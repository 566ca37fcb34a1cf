/*
 * Copies the toolbar and its title view from the layout into the activity's fields, failing at
 * construction if either required view is absent, and clears both fields on unbind.
 */
package com.cytevik.customer.screen.cancel;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class CancelAppointmentActivity_ViewBinding implements Unbinder {
    private CancelAppointmentActivity target;

    public CancelAppointmentActivity_ViewBinding(CancelAppointmentActivity target, View view) {
        this.target = target;
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        CancelAppointmentActivity target = this.target;
        // A second unbind throws because the target reference was already dropped by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
