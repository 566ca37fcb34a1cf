/*
 * Binds the six view fields of a therapist row holder to views found by id in the row layout, and
 * clears them again on unbind, under Butterknife's Unbinder contract. The constructor looks up
 * each view and casts it to the declared widget type. unbind detaches the holder and nulls every
 * field so the row's views are no longer referenced from it.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistListingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TherapistListingAdapter.ViewHolder target;

  public TherapistListingAdapter$ViewHolder_ViewBinding(TherapistListingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message, so a layout change fails here at bind time.
    target.tickTherapistNameIv = Utils.findRequiredViewAsType(source, R.id.tick_therapist_name_iv, "field 'tickTherapistNameIv'", ImageView.class);
    target.tickTherapistNameTxt = Utils.findRequiredViewAsType(source, R.id.tick_therapist_name_txt, "field 'tickTherapistNameTxt'", TextView.class);
    target.itemTherapistlytFull = Utils.findRequiredViewAsType(source, R.id.item_therapistlyt_full, "field 'itemTherapistlytFull'", RelativeLayout.class);
    target.therapistPricetxt = Utils.findRequiredViewAsType(source, R.id.item_therapist_price_txt, "field 'therapistPricetxt'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.gender_image, "field 'genderIcon'", ImageView.class);
    target.strikeThroughPrice = Utils.findRequiredViewAsType(source, R.id.membership_strike_through_price, "field 'strikeThroughPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    TherapistListingAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickTherapistNameIv = null;
    target.tickTherapistNameTxt = null;
    target.itemTherapistlytFull = null;
    target.therapistPricetxt = null;
    target.genderIcon = null;
    target.strikeThroughPrice = null;
  }
}
