/*
 * Connects a QuickBookFragment to its inflated layout with ButterKnife. The constructor looks up
 * each view by id, assigns it to the matching fragment field and attaches click listeners, and
 * unbind undoes all of this. The three clickable views all forward to the fragment's single
 * onClick. Their View references are kept here so unbind can remove the listeners. unbind may be
 * called only once per binding, and afterwards the fragment's bound fields are null.
 */
package com.cytevik.customer.screen.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class QuickBookFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private QuickBookFragment target;

  /**
   * Kept only so that unbind can remove the click listener; the same holds for the two fields
   * below.
   */
  private View modifyServicesView;

  private View moreSlotsView;

  private View findSlotView;

  public QuickBookFragment_ViewBinding(final QuickBookFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.quickbookServicenameTxt = Utils.findRequiredViewAsType(source, R.id.quickbook_servicename_txt, "field 'quickbookServicenameTxt'", TextView.class);
    target.quickbookTherapistTxt = Utils.findRequiredViewAsType(source, R.id.quickbook_therapist_txt, "field 'quickbookTherapistTxt'", TextView.class);
    target.quickbookCentername = Utils.findRequiredViewAsType(source, R.id.quickbook_centername, "field 'quickbookCentername'", TextView.class);
    // This view is first looked up without a type because it is both assigned to a field and given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.quickbook_modifyservices, "field 'quickbookModifyservices' and method 'onClick'");
    target.quickbookModifyservices = Utils.castView(view, R.id.quickbook_modifyservices, "field 'quickbookModifyservices'", ImageView.class);
    modifyServicesView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a rapid double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same onClick, so the fragment tells the clicks apart by the
        // view's id.
        target.onClick(v);
      }
    });
    target.quicktimeslotRecyclerview = Utils.findRequiredViewAsType(source, R.id.quicktimeslot_recyclerview, "field 'quicktimeslotRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.quickbook_more_slots_text, "field 'quickbookMoreTimeSlots' and method 'onClick'");
    target.quickbookMoreTimeSlots = Utils.castView(view, R.id.quickbook_more_slots_text, "field 'quickbookMoreTimeSlots'", TextView.class);
    moreSlotsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.quicktimeslotLytProgressbar = Utils.findRequiredViewAsType(source, R.id.quicktimeslot_lyt_progressbar, "field 'quicktimeslotLytProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.quicktimeslot_find_slot_txt, "field 'quicktimeslotFindSlotTxt' and method 'onClick'");
    target.quicktimeslotFindSlotTxt = Utils.castView(view, R.id.quicktimeslot_find_slot_txt, "field 'quicktimeslotFindSlotTxt'", TextView.class);
    findSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.quickbookFull = Utils.findRequiredViewAsType(source, R.id.quickbook_full, "field 'quickbookFull'", CardView.class);
    target.addonsTV = Utils.findRequiredViewAsType(source, R.id.quickbook_addons_names_txt, "field 'addonsTV'", TextView.class);
    target.addonsLabel = Utils.findRequiredViewAsType(source, R.id.quickbook_addon_label_txt, "field 'addonsLabel'", TextView.class);
    target.moreServicesTv = Utils.findRequiredViewAsType(source, R.id.quickbook_more_services, "field 'moreServicesTv'", TextView.class);
    target.slotsLyt = Utils.findRequiredViewAsType(source, R.id.slots_lyt, "field 'slotsLyt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuickBookFragment target = this.target;
    // A second call to unbind fails here instead of clearing bindings that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the bound views.
    target.quickbookServicenameTxt = null;
    target.quickbookTherapistTxt = null;
    target.quickbookCentername = null;
    target.quickbookModifyservices = null;
    target.quicktimeslotRecyclerview = null;
    target.quickbookMoreTimeSlots = null;
    target.quicktimeslotLytProgressbar = null;
    target.quicktimeslotFindSlotTxt = null;
    target.quickbookFull = null;
    target.addonsTV = null;
    target.addonsLabel = null;
    target.moreServicesTv = null;
    target.slotsLyt = null;

    // Removing the listeners stops the views from holding a reference back to the fragment through
    // the anonymous listener classes.
    modifyServicesView.setOnClickListener(null);
    modifyServicesView = null;
    moreSlotsView.setOnClickListener(null);
    moreSlotsView = null;
    findSlotView.setOnClickListener(null);
    findSlotView = null;
  }
}
