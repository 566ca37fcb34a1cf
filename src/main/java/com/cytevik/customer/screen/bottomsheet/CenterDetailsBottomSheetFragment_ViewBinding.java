/*
 * Connects CenterDetailsBottomSheetFragment to its layout. The constructor finds each view by id
 * in source, casts it and assigns it to the matching fragment field. For the ten clickable ids it
 * also attaches a DebouncingOnClickListener that forwards the tap to the fragment's onClick. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind clears the
 * fragment's fields and these references, and it may be called only once.
 */
package com.cytevik.customer.screen.bottomsheet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

/**
 * ButterKnife.bind in the fragment's onCreateView finds and constructs this class for the fragment
 * and its inflated view.
 */
public class CenterDetailsBottomSheetFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already cleared.
   */
  private CenterDetailsBottomSheetFragment target;

  /**
   * These fields hold each view that got a click listener, so unbind can remove it; favLayoutView
   * has no matching fragment field.
   */
  private View distanceView;

  private View moreSlotsView;

  private View preferredTherapistView;

  private View showOthersView;

  private View anyTherapistView;

  private View anyRightArrowView;

  private View favButtonView;

  private View suggestedAddonView;

  private View findSlotView;

  private View favLayoutView;

  public CenterDetailsBottomSheetFragment_ViewBinding(
      final CenterDetailsBottomSheetFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, then cast, stored and given a listener.
    View view;
    // Throws IllegalStateException, quoting the description string, when the id is not in source
    // or the view has another type.
    target.centerServiceName = Utils.findRequiredViewAsType(source, R.id.center_service_name, "field 'centerServiceName'", TextView.class);
    target.centerServiceAddress = Utils.findRequiredViewAsType(source, R.id.center_service_address, "field 'centerServiceAddress'", TextView.class);
    // The description names both the field and the onClick method, so a failed lookup reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.center_distance_txt, "field 'centerDistanceTxt' and method 'onClick'");
    target.centerDistanceTxt = Utils.castView(view, R.id.center_distance_txt, "field 'centerDistanceTxt'", TextView.class);
    distanceView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a rapid
    // double tap runs onClick once. Passing p0 on lets onClick switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerSelectTherapistTxt = Utils.findRequiredViewAsType(source, R.id.center_select_therapist_txt, "field 'centerSelectTherapistTxt'", TextView.class);
    target.tvSuggestedAddon = Utils.findRequiredViewAsType(source, R.id.tv_suggested_addon, "field 'tvSuggestedAddon'", TextView.class);
    target.centerTimeLytProgressbar = Utils.findRequiredViewAsType(source, R.id.center_time_lyt_progressbar, "field 'centerTimeLytProgressbar'", ProgressBar.class);
    target.centerTimeslotRv = Utils.findRequiredViewAsType(source, R.id.center_timeslot_rv, "field 'centerTimeslotRv'", RecyclerView.class);
    target.centerPickerFullLl = Utils.findRequiredViewAsType(source, R.id.bottonsheet_center_picker_full_ll, "field 'centerPickerFullLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_find_more_slots, "field 'moreSlots' and method 'onClick'");
    target.moreSlots = Utils.castView(view, R.id.tv_find_more_slots, "field 'moreSlots'", TextView.class);
    moreSlotsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The preferred-therapist row follows the same pattern; onClick sends it to the therapist
    // picker.
    view = Utils.findRequiredView(source, R.id.rl_preferred_therapist, "field 'rlPreferredTherapist' and method 'onClick'");
    target.rlPreferredTherapist = Utils.castView(view, R.id.rl_preferred_therapist, "field 'rlPreferredTherapist'", RelativeLayout.class);
    preferredTherapistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A show-others tap lets onClick dismiss the sheet and reopen the center list.
    view = Utils.findRequiredView(source, R.id.center_show_others, "field 'tvShowOthers' and method 'onClick'");
    target.tvShowOthers = Utils.castView(view, R.id.center_show_others, "field 'tvShowOthers'", TextView.class);
    showOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerLable = Utils.findRequiredViewAsType(source, R.id.center_lable, "field 'centerLable'", TextView.class);
    target.itemCenterpickerLyt = Utils.findRequiredViewAsType(source, R.id.item_centerpicker_lyt, "field 'itemCenterpickerLyt'", LinearLayout.class);
    target.ivPreferredTherapist = Utils.findRequiredViewAsType(source, R.id.iv_preferred_therapist, "field 'ivPreferredTherapist'", ImageView.class);
    // The any-therapist text and its arrow share onClick's therapist-picker case.
    view = Utils.findRequiredView(source, R.id.center_any_therapist_txt, "field 'centerAnyTherapistTxt' and method 'onClick'");
    target.centerAnyTherapistTxt = Utils.castView(view, R.id.center_any_therapist_txt, "field 'centerAnyTherapistTxt'", TextView.class);
    anyTherapistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_any_right_arrow, "field 'ivAnyRightArrow' and method 'onClick'");
    target.ivAnyRightArrow = Utils.castView(view, R.id.iv_any_right_arrow, "field 'ivAnyRightArrow'", ImageView.class);
    anyRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerTimeLyt = Utils.findRequiredViewAsType(source, R.id.center_time_lyt, "field 'centerTimeLyt'", RelativeLayout.class);
    // This button and the ll_center_details_fav layout bound at the end both reach onClick's
    // favorite case.
    view = Utils.findRequiredView(source, R.id.center_details_fav, "field 'ibCenterFav' and method 'onClick'");
    target.ibCenterFav = Utils.castView(view, R.id.center_details_fav, "field 'ibCenterFav'", ImageButton.class);
    favButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_suggested_addon, "field 'rlSuggestedAddon' and method 'onClick'");
    target.rlSuggestedAddon = Utils.castView(view, R.id.rl_suggested_addon, "field 'rlSuggestedAddon'", RelativeLayout.class);
    suggestedAddonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenterAutoPayUnavailable = Utils.findRequiredViewAsType(source, R.id.center_auto_pay_not_available, "field 'tvCenterAutoPayUnavailable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.center_find_slot_txt, "field 'tvCenterFindSlot' and method 'onClick'");
    target.tvCenterFindSlot = Utils.castView(view, R.id.center_find_slot_txt, "field 'tvCenterFindSlot'", TextView.class);
    findSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner views get no listener here; the fragment sets the banner's click listener itself
    // when it shows the banner.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'bannerLayout'", RelativeLayout.class);
    target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", TextView.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'bannerImage'", ImageView.class);
    target.bannerInfo = Utils.findRequiredViewAsType(source, R.id.banner_info, "field 'bannerInfo'", TextView.class);
    // This id has no fragment field, so it only gets a lookup and a listener, and the lookup still
    // throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.ll_center_details_fav, "method 'onClick'");
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read once, so the check and the clearing use the same reference.
    CenterDetailsBottomSheetFragment target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads these fields sees null.
    target.centerServiceName = null;
    target.centerServiceAddress = null;
    target.centerDistanceTxt = null;
    target.centerSelectTherapistTxt = null;
    target.tvSuggestedAddon = null;
    target.centerTimeLytProgressbar = null;
    target.centerTimeslotRv = null;
    target.centerPickerFullLl = null;
    target.moreSlots = null;
    target.rlPreferredTherapist = null;
    target.tvShowOthers = null;
    target.centerLable = null;
    target.itemCenterpickerLyt = null;
    target.ivPreferredTherapist = null;
    target.centerAnyTherapistTxt = null;
    target.ivAnyRightArrow = null;
    target.centerTimeLyt = null;
    target.ibCenterFav = null;
    target.rlSuggestedAddon = null;
    target.tvCenterAutoPayUnavailable = null;
    target.tvCenterFindSlot = null;
    target.bannerLayout = null;
    target.bannerTitle = null;
    target.bannerImage = null;
    target.bannerInfo = null;

    // Removing the listeners stops taps on views that outlive the binding from reaching the
    // fragment.
    distanceView.setOnClickListener(null);
    distanceView = null;
    moreSlotsView.setOnClickListener(null);
    moreSlotsView = null;
    preferredTherapistView.setOnClickListener(null);
    preferredTherapistView = null;
    showOthersView.setOnClickListener(null);
    showOthersView = null;
    anyTherapistView.setOnClickListener(null);
    anyTherapistView = null;
    anyRightArrowView.setOnClickListener(null);
    anyRightArrowView = null;
    favButtonView.setOnClickListener(null);
    favButtonView = null;
    suggestedAddonView.setOnClickListener(null);
    suggestedAddonView = null;
    findSlotView.setOnClickListener(null);
    findSlotView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
  }
}
