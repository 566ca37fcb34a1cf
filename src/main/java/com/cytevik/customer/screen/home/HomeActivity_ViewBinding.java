/*
 * Connects HomeActivity's annotated fields to views in the inflated layout and routes clicks on
 * the title and the header name to its onClick. The constructor does every lookup at once, and
 * unbind reverses them.
 */
package com.cytevik.customer.screen.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.cytevik.demoanz.R;

/**
 * ViewBinding class implementation for HomeActivity.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so any later unbind call returns at once.
     */
    private HomeActivity target;

    /**
     * These two views are kept only so that unbind can remove the click listeners set on them.
     */
    private View toolbarTitleView;

    private View navHeaderUserNameView;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description when the id is missing or the
        // view has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.navigationListview = Utils.findRequiredViewAsType(source, R.id.navigationList, "field 'navigationListview'", RecyclerView.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawer'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onClick'");
        target.toolbarTitle = Utils.castView(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        toolbarTitleView = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_header_userName, "field 'navHeaderUserName' and method 'onClick'");
        target.navHeaderUserName = Utils.castView(view, R.id.nav_header_userName, "field 'navHeaderUserName'", TextView.class);
        navHeaderUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.appversion = Utils.findRequiredViewAsType(source, R.id.appversion, "field 'appversion'", TextView.class);
        target.toolbarLl = Utils.findRequiredViewAsType(source, R.id.toolbar_ll, "field 'toolbarLl'", LinearLayout.class);
        target.toolbarTitleImageLoc = Utils.findRequiredViewAsType(source, R.id.toolbar_title_image_loc, "field 'toolbarTitleImageLoc'", ImageView.class);
        target.toolbarTitleImage = Utils.findRequiredViewAsType(source, R.id.toolbar_title_image, "field 'toolbarTitleImage'", ImageView.class);
        target.logoNav = Utils.findRequiredViewAsType(source, R.id.logo_nav, "field 'logoNav'", ImageView.class);
    }

    /**
     * Nulls every bound field and detaches both click listeners, so the views no longer hold the
     * activity.
     */
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.toolbar = null;
        target.navigationListview = null;
        target.navigationView = null;
        target.drawer = null;
        target.toolbarTitle = null;
        target.navHeaderUserName = null;
        target.appversion = null;
        target.toolbarLl = null;
        target.toolbarTitleImageLoc = null;
        target.toolbarTitleImage = null;
        target.logoNav = null;

        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
        navHeaderUserNameView.setOnClickListener(null);
        navHeaderUserNameView = null;
    }
}
