/*
 * Looks up the seven views of one TherapistVarientAdapter row by id and stores them in the
 * ViewHolder's fields, and nulls them all again on unbind. The ViewHolder constructor runs this
 * lookup, so a row layout that lacks any of these views fails as soon as the holder is created.
 * Each call passes a field description that is used in the error message when a lookup fails.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistVarientAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TherapistVarientAdapter.ViewHolder target;

  public TherapistVarientAdapter$ViewHolder_ViewBinding(TherapistVarientAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemTherpistPickerSerName = Utils.findRequiredViewAsType(source, R.id.item_therpist_picker_ser_name, "field 'itemTherpistPickerSerName'", TextView.class);
    target.itemTherpistPickerThrapistname = Utils.findRequiredViewAsType(source, R.id.item_therpist_picker_thrapistname, "field 'itemTherpistPickerThrapistname'", TextView.class);
    target.itemTherapistArrow = Utils.findRequiredViewAsType(source, R.id.item_therapist_arrow, "field 'itemTherapistArrow'", ImageView.class);
    // The separator is kept as a plain View, so it is fetched without a type check.
    target.itemTherpistPickerLineSep = Utils.findRequiredView(source, R.id.item_therpist_picker_line_sep, "field 'itemTherpistPickerLineSep'");
    // This field maps to multiple_addon_container; the adapter later gives this view a new id and
    // uses it as the host for the add-ons fragment.
    target.rlMultiAddonContainer = Utils.findRequiredViewAsType(source, R.id.multiple_addon_container, "field 'rlMultiAddonContainer'", RelativeLayout.class);
    target.therapistRl = Utils.findRequiredViewAsType(source, R.id.therapist_rl, "field 'therapistRl'", RelativeLayout.class);
    target.tickTherapistSelected = Utils.findRequiredViewAsType(source, R.id.tick_mark, "field 'tickTherapistSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    TherapistVarientAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the row's views once the holder is unbound.
    target.itemTherpistPickerSerName = null;
    target.itemTherpistPickerThrapistname = null;
    target.itemTherapistArrow = null;
    target.itemTherpistPickerLineSep = null;
    target.rlMultiAddonContainer = null;
    target.therapistRl = null;
    target.tickTherapistSelected = null;
  }
}
