/*
 * Fills the four view fields of a CountryAdapter row holder from the row view, and nulls them
 * again on unbind. ButterKnife.bind in the ViewHolder constructor leads here. Every lookup is
 * required, so a row layout missing one of the ids, or holding a view of the wrong type, fails
 * when the holder is created.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CountryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountryAdapter.ViewHolder target;

  @UiThread
  public CountryAdapter$ViewHolder_ViewBinding(CountryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.countryFullLyt = Utils.findRequiredViewAsType(source, R.id.country_full_lyt, "field 'countryFullLyt'", RelativeLayout.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.flag_image, "field 'imgCountryFlag'", ImageView.class);
    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.item_spinner_country_code, "field 'txtCountryCode'", TextView.class);
    target.txtCountryName = Utils.findRequiredViewAsType(source, R.id.item_spinner_country_name, "field 'txtCountryName'", TextView.class);
  }

  /**
   * A second unbind throws because the target is already null. Otherwise it clears the holder's
   * four view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    CountryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryFullLyt = null;
    target.imgCountryFlag = null;
    target.txtCountryCode = null;
    target.txtCountryName = null;
  }
}
