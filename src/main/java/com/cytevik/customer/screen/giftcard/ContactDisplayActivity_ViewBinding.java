/*
 * Connects a ContactDisplayActivity to its layout: the constructor finds five required views by
 * id, stores them in the activity's fields and sends clicks on the toolbar action view to the
 * activity's onClick, and unbind later clears those fields and the listener. A missing id or a
 * view of the wrong type fails during construction, and unbind may run only once.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ContactDisplayActivity_ViewBinding implements Unbinder {
    private ContactDisplayActivity target;

    /**
     * Kept only so that unbind can detach the click listener from the action view.
     */
    private View actionView;

    public ContactDisplayActivity_ViewBinding(final ContactDisplayActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        // Found once as a plain View and then cast, because the same view is both stored in a
        // field and given the click listener.
        View view = Utils.findRequiredView(source, R.id.toolbar_action_view, "field 'tv_toolbar_action_view' and method 'onClick'");
        target.tv_toolbar_action_view = Utils.castView(view, R.id.toolbar_action_view, "field 'tv_toolbar_action_view'", TextView.class);
        actionView = view;
        // Clicks on the action view arrive through the doClick(View) override below, which passes the
        // clicked view to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContactDisplayActivity target = this.target;
        // A second unbind throws here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_toolbar_title = null;
        target.tv_toolbar_action_view = null;
        target.progressBar = null;
        target.searchView = null;
        target.recyclerView = null;

        actionView.setOnClickListener(null);
        actionView = null;
    }
}
