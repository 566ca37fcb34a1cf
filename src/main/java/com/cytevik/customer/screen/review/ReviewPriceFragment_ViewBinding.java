/*
 * Connects a ReviewPriceFragment to the views of its inflated layout. The constructor looks up
 * each view by id under source, checks its type, and stores it in the fragment field of the same
 * name. Four of those views also get click listeners, and all four call the fragment's one onClick
 * handler. unbind undoes both steps: it drops the fragment's view references and detaches the
 * listeners, and it may run only once per binding. The fragment's fields are assigned directly, so
 * they cannot be private.
 */
package com.cytevik.customer.screen.review;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Binds the views of ReviewPriceFragment by id and routes clicks on book_btn, apply_promocode,
 * membership_credits_header_lyt, reviewprice_cancellation_policy to target.onClick.
 */
public class ReviewPriceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a null here is how a second unbind call
   * is detected.
   */
  private ReviewPriceFragment target;

  /**
   * These are the four views that get listeners, kept so unbind can remove those listeners. The
   * fragment has no field for membership_credits_header_lyt, so its field here is the only
   * reference to that view.
   */
  private View bookBtnView;
  private View applyPromocodeView;
  private View membershipCreditsHeaderLytView;
  private View reviewpriceCancellationPolicyView;

  /**
   * source must contain every id below. Each ButterKnife lookup throws an IllegalStateException
   * naming the field when an id is absent, or when the view has a different type. A layout change
   * that drops or retypes any of these views therefore fails here at binding, not later when the
   * view is first used.
   */
  public ReviewPriceFragment_ViewBinding(final ReviewPriceFragment target, View source) {
    this.target = target;

    // Reused for the four click views, each of which needs both the field assignment (where there
    // is one) and a listener.
    View view;
    target.reviewpriceRecyclerview = Utils.findRequiredViewAsType(source, R.id.reviewprice_recyclerview, "field 'reviewpriceRecyclerview'", RecyclerView.class);
    // The description string goes into the error message for a missing view, so it names both the
    // field and the handler bound to it.
    view = Utils.findRequiredView(source, R.id.book_btn, "field 'bookBtn' and method 'onClick'");
    target.bookBtn = Utils.castView(view, R.id.book_btn, "field 'bookBtn'", Button.class);
    bookBtnView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After a click, it ignores clicks on any of these views until a re-enable posted to the main
    // thread runs. A quick double tap on book_btn therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clicked is the tapped view. All four listeners call this same handler, so telling them
        // apart rests on that view.
        target.onClick(clicked);
      }
    });
    // The fee rows come as text-and-layout pairs (ssg, tax, discount, bal, tip, rounding, envfee).
    // This lets the fragment fill the text and show or hide the whole row separately.
    target.reviewpriceSsgTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_ssg_txt, "field 'reviewpriceSsgTxt'", TextView.class);
    target.reviewpriceSsgLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_ssg_lyt, "field 'reviewpriceSsgLyt'", RelativeLayout.class);
    target.reviewpriceTaxTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_tax_txt, "field 'reviewpriceTaxTxt'", TextView.class);
    target.reviewpriceTaxLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_tax_lyt, "field 'reviewpriceTaxLyt'", RelativeLayout.class);
    target.reviewpriceDiscountTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_discount_txt, "field 'reviewpriceDiscountTxt'", TextView.class);
    target.reviewpriceDiscountLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_discount_lyt, "field 'reviewpriceDiscountLyt'", RelativeLayout.class);
    target.reviewpriceBalTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_bal_txt, "field 'reviewpriceBalTxt'", TextView.class);
    target.reviewpriceBalLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_bal_lyt, "field 'reviewpriceBalLyt'", RelativeLayout.class);
    target.reviewpriceMembershipHeader = Utils.findRequiredViewAsType(source, R.id.reviewprice_membership_header, "field 'reviewpriceMembershipHeader'", TextView.class);
    target.reviewpricePromoHeader = Utils.findRequiredViewAsType(source, R.id.reviewprice_promo_header, "field 'reviewpricePromoHeader'", TextView.class);
    target.reviewpricePriceHeader = Utils.findRequiredViewAsType(source, R.id.reviewprice_price_header, "field 'reviewpricePriceHeader'", TextView.class);
    target.reviewpriceCentername = Utils.findRequiredViewAsType(source, R.id.reviewprice_centername, "field 'reviewpriceCentername'", TextView.class);
    target.reviewserviceTime = Utils.findRequiredViewAsType(source, R.id.reviewservice_time, "field 'reviewserviceTime'", TextView.class);
    target.reviewserviceDate = Utils.findRequiredViewAsType(source, R.id.reviewservice_date, "field 'reviewserviceDate'", TextView.class);
    target.reviewpriceFullLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_full_lyt, "field 'reviewpriceFullLyt'", LinearLayout.class);
    target.reviewpriceFixedBottomLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_fixed_bottom_lyt, "field 'reviewpriceFixedBottomLyt'", RelativeLayout.class);
    target.progressbarPayment = Utils.findRequiredViewAsType(source, R.id.progressbar_payment, "field 'progressbarPayment'", ProgressBar.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.membershipLyt = Utils.findRequiredViewAsType(source, R.id.membership_lyt, "field 'membershipLyt'", LinearLayout.class);
    target.promoinnerlyt = Utils.findRequiredViewAsType(source, R.id.promoinnerlyt, "field 'promoinnerlyt'", RelativeLayout.class);
    target.promoconfirmed = Utils.findRequiredViewAsType(source, R.id.promoconfirmed, "field 'promoconfirmed'", TextView.class);
    target.applyEditText = Utils.findRequiredViewAsType(source, R.id.apply_edit_text, "field 'applyEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apply_promocode, "field 'applyPromocode' and method 'onClick'");
    // Cast to TextView, so in the layout apply_promocode may be a TextView or any subclass of it,
    // such as Button; any other view type makes the cast throw.
    target.applyPromocode = Utils.castView(view, R.id.apply_promocode, "field 'applyPromocode'", TextView.class);
    applyPromocodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.promocodeEdtLyt = Utils.findRequiredViewAsType(source, R.id.promocode_edt_lyt, "field 'promocodeEdtLyt'", RelativeLayout.class);
    target.promocodeLyt = Utils.findRequiredViewAsType(source, R.id.promocode_lyt, "field 'promocodeLyt'", LinearLayout.class);
    target.checkmarkpromocode = Utils.findRequiredViewAsType(source, R.id.checkmarkpromocode, "field 'checkmarkpromocode'", ImageView.class);
    target.reviewpriceTipTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_tip_txt, "field 'reviewpriceTipTxt'", TextView.class);
    target.reviewpriceTipLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_tip_lyt, "field 'reviewpriceTipLyt'", RelativeLayout.class);
    target.consentRl = Utils.findRequiredViewAsType(source, R.id.consent_rl, "field 'consentRl'", RelativeLayout.class);
    target.consentTxt = Utils.findRequiredViewAsType(source, R.id.consent_txt, "field 'consentTxt'", TextView.class);
    target.chkConsentCc = Utils.findRequiredViewAsType(source, R.id.chk_consent_cc, "field 'chkConsentCc'", CheckBox.class);
    target.reviewpriceCenternameLl = Utils.findRequiredViewAsType(source, R.id.reviewprice_centername_ll, "field 'reviewpriceCenternameLl'", RelativeLayout.class);
    // The same find, cast and listener sequence as book_btn, with TextView as the expected type.
    view = Utils.findRequiredView(source, R.id.reviewprice_cancellation_policy, "field 'reviewpriceCancellationPolicy' and method 'onClick'");
    target.reviewpriceCancellationPolicy = Utils.castView(view, R.id.reviewprice_cancellation_policy, "field 'reviewpriceCancellationPolicy'", TextView.class);
    reviewpriceCancellationPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlAutopayCcDetails = Utils.findRequiredViewAsType(source, R.id.rl_autopay_cc_details, "field 'rlAutopayCcDetails'", RelativeLayout.class);
    target.tvAutoPayNotAvailable = Utils.findRequiredViewAsType(source, R.id.tv_auto_pay_not_available, "field 'tvAutoPayNotAvailable'", TextView.class);
    target.tvCardDetails = Utils.findRequiredViewAsType(source, R.id.tv_card_details, "field 'tvCardDetails'", TextView.class);
    target.logoCcAutopay = Utils.findRequiredViewAsType(source, R.id.logo_cc_autopay, "field 'logoCcAutopay'", ImageView.class);
    target.tvAutopayAmt = Utils.findRequiredViewAsType(source, R.id.tv_autopay_amt, "field 'tvAutopayAmt'", TextView.class);
    target.membershipCreditLayoutFull = Utils.findRequiredViewAsType(source, R.id.membership_credit_layout_full, "field 'membershipCreditLayoutFull'", LinearLayout.class);
    target.totalMemberShipCreditsText = Utils.findRequiredViewAsType(source, R.id.total_member_ship_credits_text, "field 'totalMemberShipCreditsText'", TextView.class);
    target.envfeelyt = Utils.findRequiredViewAsType(source, R.id.envfeelyt, "field 'envfeelyt'", RelativeLayout.class);
    target.envfeetxt = Utils.findRequiredViewAsType(source, R.id.envfeetxt, "field 'envfeetxt'", TextView.class);
    target.disclaimerLyt = Utils.findRequiredViewAsType(source, R.id.disclaimer_lyt, "field 'disclaimerLyt'", LinearLayout.class);
    target.reviewDisclaimerTV = Utils.findRequiredViewAsType(source, R.id.review_disclaimer_tv, "field 'reviewDisclaimerTV'", TextView.class);
    target.reviewpriceRoundingTxt = Utils.findRequiredViewAsType(source, R.id.reviewprice_rounding_txt, "field 'reviewpriceRoundingTxt'", TextView.class);
    target.reviewpriceRoundingtxtLyt = Utils.findRequiredViewAsType(source, R.id.reviewprice_roundingtxt_lyt, "field 'reviewpriceRoundingtxtLyt'", RelativeLayout.class);
    target.logoAutopay = Utils.findRequiredViewAsType(source, R.id.logo_autopay, "field 'logoAutopay'", ImageView.class);
    target.envfeelabel = Utils.findRequiredViewAsType(source, R.id.envfeelabel, "field 'envfeelabel'", TextView.class);
    target.reviewSsgLable = Utils.findRequiredViewAsType(source, R.id.review_ssg_lable, "field 'reviewSsgLable'", TextView.class);
    // Bound only for its click: the description names just the method, and unbind has only this
    // listener to clear.
    view = Utils.findRequiredView(source, R.id.membership_credits_header_lyt, "method 'onClick'");
    membershipCreditsHeaderLytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Call this at most once per binding; a second call throws. Afterwards the fragment's view
   * fields are null, so fragment code that runs later must check them before use.
   */
  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, because the nulling below still needs the
    // fragment.
    ReviewPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call throws at the guard even if a later step of
    // the first call threw.
    this.target = null;

    // Dropping these references lets the views, and the context they hold, be freed while the
    // fragment object itself lives on.
    target.reviewpriceRecyclerview = null;
    target.bookBtn = null;
    target.reviewpriceSsgTxt = null;
    target.reviewpriceSsgLyt = null;
    target.reviewpriceTaxTxt = null;
    target.reviewpriceTaxLyt = null;
    target.reviewpriceDiscountTxt = null;
    target.reviewpriceDiscountLyt = null;
    target.reviewpriceBalTxt = null;
    target.reviewpriceBalLyt = null;
    target.reviewpriceMembershipHeader = null;
    target.reviewpricePromoHeader = null;
    target.reviewpricePriceHeader = null;
    target.reviewpriceCentername = null;
    target.reviewserviceTime = null;
    target.reviewserviceDate = null;
    target.reviewpriceFullLyt = null;
    target.reviewpriceFixedBottomLyt = null;
    target.progressbarPayment = null;
    target.timerTv = null;
    target.membershipLyt = null;
    target.promoinnerlyt = null;
    target.promoconfirmed = null;
    target.applyEditText = null;
    target.applyPromocode = null;
    target.promocodeEdtLyt = null;
    target.promocodeLyt = null;
    target.checkmarkpromocode = null;
    target.reviewpriceTipTxt = null;
    target.reviewpriceTipLyt = null;
    target.consentRl = null;
    target.consentTxt = null;
    target.chkConsentCc = null;
    target.reviewpriceCenternameLl = null;
    target.reviewpriceCancellationPolicy = null;
    target.rlAutopayCcDetails = null;
    target.tvAutoPayNotAvailable = null;
    target.tvCardDetails = null;
    target.logoCcAutopay = null;
    target.tvAutopayAmt = null;
    target.membershipCreditLayoutFull = null;
    target.totalMemberShipCreditsText = null;
    target.envfeelyt = null;
    target.envfeetxt = null;
    target.disclaimerLyt = null;
    target.reviewDisclaimerTV = null;
    target.reviewpriceRoundingTxt = null;
    target.reviewpriceRoundingtxtLyt = null;
    target.logoAutopay = null;
    target.envfeelabel = null;
    target.reviewSsgLable = null;

    // The anonymous listeners capture the constructor's target parameter, not this.target, so each
    // view keeps the fragment reachable until its listener is removed. Clearing the listeners
    // breaks that link.
    bookBtnView.setOnClickListener(null);
    bookBtnView = null;
    // Each view is nulled right after its listener is removed, so this binding holds no views once
    // unbind returns.
    applyPromocodeView.setOnClickListener(null);
    applyPromocodeView = null;
    membershipCreditsHeaderLytView.setOnClickListener(null);
    membershipCreditsHeaderLytView = null;
    reviewpriceCancellationPolicyView.setOnClickListener(null);
    reviewpriceCancellationPolicyView = null;
  }
}
