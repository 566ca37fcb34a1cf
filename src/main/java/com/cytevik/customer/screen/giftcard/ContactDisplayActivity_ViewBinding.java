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

/**
 * Copies the contact screen's views into the target activity's fields and sends clicks on the
 * toolbar action view to target.onClick.
 */
public class ContactDisplayActivity_ViewBinding implements Unbinder {
    private ContactDisplayActivity target;

    private View actionView;

    public ContactDisplayActivity_ViewBinding(final ContactDisplayActivity target, View source) {
        this.target = target;

        target.tv_toolbar_title = Utils.a(source, R.id.toolbar_title, "field 'tv_toolbar_title'", TextView.class);
        View view = Utils.a(source, R.id.toolbar_action_view, "field 'tv_toolbar_action_view' and method 'onClick'");
        target.tv_toolbar_action_view = Utils.b(view, R.id.toolbar_action_view, "field 'tv_toolbar_action_view'", TextView.class);
        // Kept in a field so the action view, and the click listener set on it, can still be
        // reached after the constructor returns.
        actionView = view;
        // Clicks on the action view arrive through the a(View) override below, which passes the
        // clicked view to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        target.progressBar = Utils.a(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.searchView = Utils.a(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.recyclerView = Utils.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

}
