/*
 * Connects the checkout fragment's fields to the views of its inflated layout. The constructor
 * looks up each field by resource id and assigns it on the target fragment. unbind nulls every
 * field again. The two methods must be called once each, in that order. Most price lines, such as
 * discount, env fee, rounding, ssg, tax, tip and total, are bound as a triple of container layout,
 * label and amount text.
 */
package com.cytevik.customer.screen.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

/**
 * Binds the views of CheckoutFragment by id.
 */
public class CheckoutFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays set from construction until unbind, and null afterwards
   * marks the binding as spent.
   */
  private CheckoutFragment target;

  /**
   * source is the root view to search. Each lookup is made within it, so the fragment's layout
   * must already be inflated when this runs. Every field is assigned before the constructor
   * returns, so the fragment can use any of them right after binding.
   */
  public CheckoutFragment_ViewBinding(CheckoutFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent from the
    // layout or the view has another type. A layout change that drops or retypes any of these ids
    // therefore breaks binding at screen creation, not later.
    target.applyEditText = Utils.findRequiredViewAsType(source, R.id.apply_edit_text, "field 'applyEditText'", EditText.class);
    target.applyPromocode = Utils.findRequiredViewAsType(source, R.id.apply_promocode, "field 'applyPromocode'", TextView.class);
    target.applyPromocodeWarningTxt = Utils.findRequiredViewAsType(source, R.id.apply_promocode_warning_txt, "field 'applyPromocodeWarningTxt'", TextView.class);
    target.applyPromocodeWarningTxt1 = Utils.findRequiredViewAsType(source, R.id.apply_promocode_warning_txt1, "field 'applyPromocodeWarningTxt1'", TextView.class);
    target.checkmarkpromocode = Utils.findRequiredViewAsType(source, R.id.checkmarkpromocode, "field 'checkmarkpromocode'", ImageView.class);
    target.checkoutFullLyt = Utils.findRequiredViewAsType(source, R.id.checkout_full_lyt, "field 'checkoutFullLyt'", LinearLayout.class);
    // Bound as a Button, so the layout element with this id must be a Button or a subclass.
    target.checkoutPayTv = Utils.findRequiredViewAsType(source, R.id.checkout_pay_tv, "field 'checkoutPayTv'", Button.class);
    target.discountAmtTv = Utils.findRequiredViewAsType(source, R.id.discount_amt_tv, "field 'discountAmtTv'", TextView.class);
    target.discountLableTv = Utils.findRequiredViewAsType(source, R.id.discount_lable_tv, "field 'discountLableTv'", TextView.class);
    target.discountLyt = Utils.findRequiredViewAsType(source, R.id.discount_lyt, "field 'discountLyt'", RelativeLayout.class);
    target.envFeeAmt = Utils.findRequiredViewAsType(source, R.id.env_fee_amt, "field 'envFeeAmt'", TextView.class);
    target.envFeeLabel = Utils.findRequiredViewAsType(source, R.id.env_fee_label, "field 'envFeeLabel'", TextView.class);
    target.envFeeLyt = Utils.findRequiredViewAsType(source, R.id.env_fee_lyt, "field 'envFeeLyt'", RelativeLayout.class);
    target.itemCheckoutServiceFinalprice = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_finalprice, "field 'itemCheckoutServiceFinalprice'", TextView.class);
    target.itemCheckoutServiceName = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_name, "field 'itemCheckoutServiceName'", TextView.class);
    target.itemCheckoutServicePrice = Utils.findRequiredViewAsType(source, R.id.item_checkout_service_price, "field 'itemCheckoutServicePrice'", TextView.class);
    target.logoAutopay = Utils.findRequiredViewAsType(source, R.id.logo_autopay, "field 'logoAutopay'", ImageView.class);
    target.lytServiceLable = Utils.findRequiredViewAsType(source, R.id.lyt_service_lable, "field 'lytServiceLable'", LinearLayout.class);
    // Scrolling container of the service section. It is a NestedScrollView, so the list inside can
    // scroll together with it.
    target.nestedServiceLyt = Utils.findRequiredViewAsType(source, R.id.nested_service_lyt, "field 'nestedServiceLyt'", NestedScrollView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.promocodeEdtLyt = Utils.findRequiredViewAsType(source, R.id.promocode_edt_lyt, "field 'promocodeEdtLyt'", RelativeLayout.class);
    target.promocodeLyt = Utils.findRequiredViewAsType(source, R.id.promocode_lyt, "field 'promocodeLyt'", RelativeLayout.class);
    target.promoconfirmed = Utils.findRequiredViewAsType(source, R.id.promoconfirmed, "field 'promoconfirmed'", TextView.class);
    target.promoinnerlyt = Utils.findRequiredViewAsType(source, R.id.promoinnerlyt, "field 'promoinnerlyt'", RelativeLayout.class);
    // The checkout rows list. Its adapter is set by the fragment, not here.
    target.recyclerViewCheckout = Utils.findRequiredViewAsType(source, R.id.recycler_view_checkout, "field 'recyclerViewCheckout'", RecyclerView.class);
    target.reviewpricePromoHeader = Utils.findRequiredViewAsType(source, R.id.reviewprice_promo_header, "field 'reviewpricePromoHeader'", TextView.class);
    target.rlAutopayFooter = Utils.findRequiredViewAsType(source, R.id.rl_autopay_footer, "field 'rlAutopayFooter'", RelativeLayout.class);
    target.roundingAmtTv = Utils.findRequiredViewAsType(source, R.id.rounding_amt_tv, "field 'roundingAmtTv'", TextView.class);
    target.roundingLableTv = Utils.findRequiredViewAsType(source, R.id.rounding_lable_tv, "field 'roundingLableTv'", TextView.class);
    target.roundingLyt = Utils.findRequiredViewAsType(source, R.id.rounding_lyt, "field 'roundingLyt'", RelativeLayout.class);
    target.ssgAmtTv = Utils.findRequiredViewAsType(source, R.id.ssg_amt_tv, "field 'ssgAmtTv'", TextView.class);
    target.ssgLableTv = Utils.findRequiredViewAsType(source, R.id.ssg_lable_tv, "field 'ssgLableTv'", TextView.class);
    target.ssgLyt = Utils.findRequiredViewAsType(source, R.id.ssg_lyt, "field 'ssgLyt'", RelativeLayout.class);
    target.taxAmtTv = Utils.findRequiredViewAsType(source, R.id.tax_amt_tv, "field 'taxAmtTv'", TextView.class);
    target.taxLableTv = Utils.findRequiredViewAsType(source, R.id.tax_lable_tv, "field 'taxLableTv'", TextView.class);
    target.taxLyt = Utils.findRequiredViewAsType(source, R.id.tax_lyt, "field 'taxLyt'", RelativeLayout.class);
    target.tipAmtTv = Utils.findRequiredViewAsType(source, R.id.tip_amt_tv, "field 'tipAmtTv'", TextView.class);
    target.tipLableTv = Utils.findRequiredViewAsType(source, R.id.tip_lable_tv, "field 'tipLableTv'", TextView.class);
    target.tipLyt = Utils.findRequiredViewAsType(source, R.id.tip_lyt, "field 'tipLyt'", RelativeLayout.class);
    // The total line follows the same container, label and amount pattern as the other price lines
    // above.
    target.totalAmtTv = Utils.findRequiredViewAsType(source, R.id.total_amt_tv, "field 'totalAmtTv'", TextView.class);
    target.totalLableTv = Utils.findRequiredViewAsType(source, R.id.total_lable_tv, "field 'totalLableTv'", TextView.class);
    target.totalLyt = Utils.findRequiredViewAsType(source, R.id.total_lyt, "field 'totalLyt'", RelativeLayout.class);
    target.tvAutopayLable = Utils.findRequiredViewAsType(source, R.id.tv_autopay_lable, "field 'tvAutopayLable'", TextView.class);
    // Last lookup. Any field added to the fragment and the layout needs a matching line here and a
    // matching null in unbind.
    target.tvPaynowBtn = Utils.findRequiredViewAsType(source, R.id.tv_paynow_btn, "field 'tvPaynowBtn'", TextView.class);
  }

  /**
   * Releases the fragment's view references so the destroyed view hierarchy is not held by the
   * fragment.
   */
  @Override
  public void unbind() {
    CheckoutFragment target = this.target;
    // A second unbind throws instead of silently doing nothing. The fragment must call it exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the spent state is recorded even while the fields are being
    // reset.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order. Touching any of them
    // after unbind gives a null reference.
    target.applyEditText = null;
    target.applyPromocode = null;
    target.applyPromocodeWarningTxt = null;
    target.applyPromocodeWarningTxt1 = null;
    target.checkmarkpromocode = null;
    target.checkoutFullLyt = null;
    target.checkoutPayTv = null;
    target.discountAmtTv = null;
    target.discountLableTv = null;
    target.discountLyt = null;
    target.envFeeAmt = null;
    target.envFeeLabel = null;
    target.envFeeLyt = null;
    target.itemCheckoutServiceFinalprice = null;
    target.itemCheckoutServiceName = null;
    target.itemCheckoutServicePrice = null;
    target.logoAutopay = null;
    target.lytServiceLable = null;
    target.nestedServiceLyt = null;
    target.progressbar = null;
    target.promocodeEdtLyt = null;
    target.promocodeLyt = null;
    target.promoconfirmed = null;
    target.promoinnerlyt = null;
    target.recyclerViewCheckout = null;
    target.reviewpricePromoHeader = null;
    target.rlAutopayFooter = null;
    target.roundingAmtTv = null;
    target.roundingLableTv = null;
    target.roundingLyt = null;
    target.ssgAmtTv = null;
    target.ssgLableTv = null;
    target.ssgLyt = null;
    target.taxAmtTv = null;
    target.taxLableTv = null;
    target.taxLyt = null;
    target.tipAmtTv = null;
    target.tipLableTv = null;
    target.tipLyt = null;
    target.totalAmtTv = null;
    target.totalLableTv = null;
    target.totalLyt = null;
    target.tvAutopayLable = null;
    // This list must stay in step with the constructor, or a view would outlive its screen.
    target.tvPaynowBtn = null;
  }
}
