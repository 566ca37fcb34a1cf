/*
 * Connects a center-search listing holder to the fourteen views of its row layout, and later
 * releases them. The constructor must run on the inflated row, because each lookup by id is
 * required: a missing or mistyped view fails at once with an exception that names the holder
 * field. unbind is the counterpart and may run only once. It nulls every field it set, so the
 * holder no longer keeps the row's views.
 */
package com.cytevik.customer.screen.center.zonesearch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterSearchAdapter$ListingViewHolder_ViewBinding implements Unbinder {
    private CenterSearchAdapter.ListingViewHolder target;

    public CenterSearchAdapter$ListingViewHolder_ViewBinding(CenterSearchAdapter.ListingViewHolder target, View source) {
        this.target = target;

        // The holder fields are package-private, which lets this class in the same package assign
        // them directly; the quoted strings appear only in error messages.
        target.centerTagNameTxt = Utils.findRequiredViewAsType(source, R.id.center_tag_name_txt, "field 'centerTagNameTxt'", TextView.class);
        target.centerServiceName = Utils.findRequiredViewAsType(source, R.id.center_service_name, "field 'centerServiceName'", TextView.class);
        target.centerFav = Utils.findRequiredViewAsType(source, R.id.center_fav, "field 'centerFav'", ImageButton.class);
        target.llCenterFav = Utils.findRequiredViewAsType(source, R.id.ll_center_fav, "field 'llCenterFav'", LinearLayout.class);
        target.centerServiceNotAvailable = Utils.findRequiredViewAsType(source, R.id.center_service_not_available, "field 'centerServiceNotAvailable'", TextView.class);
        target.centerServoceAddress = Utils.findRequiredViewAsType(source, R.id.center_servoce_address, "field 'centerServoceAddress'", TextView.class);
        target.centerDistanceTxt = Utils.findRequiredViewAsType(source, R.id.center_distance_txt, "field 'centerDistanceTxt'", TextView.class);
        target.itemCenterpickerLyt = Utils.findRequiredViewAsType(source, R.id.item_centerpicker_lyt, "field 'itemCenterpickerLyt'", LinearLayout.class);
        // tvCenterAutoPayUnavailable and selectedCenterHeader are looked up by ids whose names
        // differ from the field names, so renaming either side means checking both ids.
        target.tvCenterAutoPayUnavailable = Utils.findRequiredViewAsType(source, R.id.center_auto_pay_not_available, "field 'tvCenterAutoPayUnavailable'", TextView.class);
        target.selectedCenterHeader = Utils.findRequiredViewAsType(source, R.id.tv_center_section, "field 'selectedCenterHeader'", TextView.class);
        target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'bannerLayout'", RelativeLayout.class);
        target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
        target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'bannerImage'", ImageView.class);
        target.bannerInfo = Utils.findRequiredViewAsType(source, R.id.banner_info, "field 'bannerInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        CenterSearchAdapter.ListingViewHolder target = this.target;
        // The target is copied to a local and the field is nulled before clearing, so a repeat
        // call hits the exception instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.centerTagNameTxt = null;
        target.centerServiceName = null;
        target.centerFav = null;
        target.llCenterFav = null;
        target.centerServiceNotAvailable = null;
        target.centerServoceAddress = null;
        target.centerDistanceTxt = null;
        target.itemCenterpickerLyt = null;
        target.tvCenterAutoPayUnavailable = null;
        target.selectedCenterHeader = null;
        target.bannerLayout = null;
        target.bannerTitle = null;
        target.bannerImage = null;
        target.bannerInfo = null;
    }
}
