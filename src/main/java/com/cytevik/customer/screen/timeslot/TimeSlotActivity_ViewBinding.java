/*
 * Links TimeSlotActivity's view fields to the inflated layout by id. findRequiredViewAsType fails
 * fast when a view is missing or has another type. Sign-in button clicks go through a debouncing
 * listener to target.onClick, and unbind undoes all of this once.
 */
package com.cytevik.customer.screen.timeslot;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cytevik.demoanz.R;

public class TimeSlotActivity_ViewBinding implements Unbinder {
  private TimeSlotActivity target;

  /**
   * Kept apart from target.signInBtn so that unbind can still detach the listener after the field
   * is nulled.
   */
  private View signInBtnView;

  public TimeSlotActivity_ViewBinding(final TimeSlotActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.timeSlotViewPager = Utils.findRequiredViewAsType(source, R.id.timeslot_selection_viewpager, "field 'timeSlotViewPager'", ViewPager.class);
    target.timeSlottab = Utils.findRequiredViewAsType(source, R.id.timeslot_selection_tablayout, "field 'timeSlottab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.timeslot_signin, "field 'signInBtn' and method 'onClick'");
    target.signInBtn = Utils.castView(view, R.id.timeslot_signin, "field 'signInBtn'", Button.class);
    signInBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TimeSlotActivity target = this.target;
    // target is cleared first, so a second unbind finds it null and throws instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.timeSlotViewPager = null;
    target.timeSlottab = null;
    target.signInBtn = null;

    signInBtnView.setOnClickListener(null);
    signInBtnView = null;
  }
}
