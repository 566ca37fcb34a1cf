/*
 * Holds app-wide boolean switches as public static fields. Most are read once from R.bool
 * resources through CmaApplication.getInstance(), when the class first loads. Two start false and
 * are set later at run time. Callers read the fields directly, and since none is final, any code
 * can also overwrite them.
 */
package com.cytevik.customer.utils;

import com.cytevik.demoanz.R;

/**
 * Has only static fields, so every caller shares a single copy of each value.
 */
public class FeatureToggles {

  /**
   * Static initializers run in order the first time the class is used. That first use must come
   * after CmaApplication.onCreate has set the instance; otherwise getInstance returns null and the
   * class fails to initialize.
   */
  public static boolean beaconEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.beacon_enabled);
  public static boolean paymentEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.payment_enabled);
  public static boolean nfcEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.nfc_enabled);
  public static boolean therapistGenderSelection = CmaApplication.getInstance().getResources().getBoolean(R.bool.therapist_gender_selection);
  public static boolean membershipsEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.memberships_enable);
  public static boolean loyaltyEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.loyalty_enable);
  public static boolean otpEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.otp_enable);
  public static boolean confirmApptUi = CmaApplication.getInstance().getResources().getBoolean(R.bool.confirm_appt_ui);
  public static boolean cofEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.cof_enabled);
  public static boolean cancelApptEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.cancel_appt_enable);
  public static boolean mixpanelThirdParty = CmaApplication.getInstance().getResources().getBoolean(R.bool.mixpanel_third_party);
  public static boolean googlePayEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.google_pay_enable);
  public static boolean promoCodeEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.promo_code_enable);
  public static boolean guestCustomFormEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.guest_custom_form_enable);
  public static boolean testBoolGpay = CmaApplication.getInstance().getResources().getBoolean(R.bool.test_bool_gpay);
  public static boolean allowPreferredTherapistSelection = CmaApplication.getInstance().getResources().getBoolean(R.bool.allow_preferred_therapist_selection);
  public static boolean categoryImagesEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.category_images_enable);
  public static boolean guestGenderSelectionEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.guest_gender_selection_enable);
  public static boolean allowMultipleTherapistSelection = CmaApplication.getInstance().getResources().getBoolean(R.bool.allow_multiple_therapist_selection);
  /**
   * Each value is read with the resource configuration in effect at class load and is never read
   * again. A later configuration change does not update it, and a changed resource value only
   * applies in a new process.
   */
  public static boolean isImperialSystem = CmaApplication.getInstance().getResources().getBoolean(R.bool.is_imperial_system);
  public static boolean therapistGenderColorEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.therapist_gender_color_enable);
  public static boolean customerHomePageEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.customer_home_page_enable);
  public static boolean forceApplyMembership = CmaApplication.getInstance().getResources().getBoolean(R.bool.force_apply_membership);
  public static boolean showCancellationAlert = CmaApplication.getInstance().getResources().getBoolean(R.bool.show_cancellation_alert);
  public static boolean isAutoPayEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.is_autoPay_enable);
  public static boolean quickBookEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.quick_book_enable);
  public static boolean dynamicTips = CmaApplication.getInstance().getResources().getBoolean(R.bool.dynamictips);
  public static boolean allowAppointmentReschedule = CmaApplication.getInstance().getResources().getBoolean(R.bool.allow_appointment_reschedule);
  public static boolean isTherapistPricingEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.is_therapist_pricing_enable);
  public static boolean isServiceDurationEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.is_service_duration_enabled);
  public static boolean isServicePricingEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.is_service_pricing_enabled);
  public static boolean showGenderIcon = CmaApplication.getInstance().getResources().getBoolean(R.bool.show_gender_icon);
  public static boolean giftCardEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.gift_card_enable);
  public static boolean packagesEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.enable_packages);
  public static boolean centerSelectionUpfront = CmaApplication.getInstance().getResources().getBoolean(R.bool.center_selection_upfront);
  public static boolean memberPriceEnabled = CmaApplication.getInstance().getResources().getBoolean(R.bool.member_price_enable);
  public static boolean enableGiftcardProfile = CmaApplication.getInstance().getResources().getBoolean(R.bool.enable_giftcard_profile);

  /*
 * Whether the splash screen supports a GIF animation.
 */
  public static boolean supportsSplashGifAnimation = CmaApplication.getInstance().getResources().getBoolean(R.bool.supports_splash_gif_animation);

  /**
   * Not resources: ApiRequests.fetchOrganisationSettings sets them from the organization's
   * settings response (enableSelfPay, enableSelfCheckin).
   */
  public static boolean selfPayEnabled;
  /**
   * Starts false until set, so reads made before the settings response arrives treat self check-in
   * as off. selfPayEnabled behaves the same way.
   */
  public static boolean selfCheckinEnabled;


}
