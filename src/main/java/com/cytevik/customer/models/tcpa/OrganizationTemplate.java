/*
 * Holds organization-level display and gift-card settings, every one stored as a String, including
 * yes/no flags such as GCEnabledInProfile and paymentDetailsInProfile. Each getter turns an unset
 * (null) field into "", so callers can call equalsIgnoreCase on the result without a null check.
 * For example, AccountFragment compares these flags with "true", and an unset flag gives "" and
 * hides the matching row. A few accessor names differ from the fields behind them, so match
 * accessors to fields by their bodies.
 */
package com.cytevik.customer.models.tcpa;

public class OrganizationTemplate {
	private String gcUrl;
	private String customAmountValidity;
	private String gcBannerUrl;
	/**
	 * Read through isCustomAmountEnabled() and written through setCustomAmountEnabled(); the field
	 * and its getter share one name.
	 */
	private String isCustomAmountEnabled;
	/**
	 * A separate flag from GCAmountEnabled below, with its own
	 * getIsGCAmountsEnabled/setIsGCAmountsEnabled pair; setting one leaves the other unchanged.
	 */
	private String isGCAmountsEnabled;
	/**
	 * AccountFragment shows the payment row only when this reads "true" in any case; because the
	 * getter maps null to "", an unset value hides the row.
	 */
	private String paymentDetailsInProfile;
	private String therapistPrice;

	private String centerLabel;
	private String bookAppointmentLabel;
	private String addonLabel;
	private String emailOrMobile;
	private String marketingConcernText;
	private String marketingPhoneText;
	private String displayServiceDuration;

	/**
	 * AccountFragment shows the gift-cards row only when FeatureToggles.enableGiftcardProfile is
	 * on and this value equals "true", ignoring case.
	 */
	private String GCEnabledInProfile;
	
	private String GCEnabled;
	
	private String customGCMaxAmount;

	private String membershipPriceEnabled;

	private String GCAmountEnabled;

	/**
	 * Returns the raw String despite the "is" prefix, or "" when the value was never set.
	 */
	public String isGCAmountEnabled() {
		return (GCAmountEnabled == null ? "" : GCAmountEnabled);
	}

	public void setGCAmountEnabled(String GCAmountEnabled) {
		this.GCAmountEnabled = GCAmountEnabled;
	}

	public String getGCEnabled() {
		return GCEnabled == null ? "" : GCEnabled;
	}

	public void setGCEnabled(String GCEnabled) {
		this.GCEnabled = GCEnabled;
	}

	public String isCustomAmountEnabled() {
		return (isCustomAmountEnabled == null ? "" : isCustomAmountEnabled);
	}

	public void setCustomAmountEnabled(String isCustomAmountEnabled) {
		this.isCustomAmountEnabled = isCustomAmountEnabled;
	}

	public String getCustomAmountValidity() {
		return (customAmountValidity == null ? "" : customAmountValidity);
	}

	public void setCustomAmountValidity(String customAmountValidity) {
		this.customAmountValidity = customAmountValidity;
	}

	public String getCustomGCMaxAmount() {
		return customGCMaxAmount == null ? "" : customGCMaxAmount;
	}

	public void setCustomGCMaxAmount(String customGCMaxAmount) {
		this.customGCMaxAmount = customGCMaxAmount;
	}

	public String getGcBannerUrl() {
		return (gcBannerUrl == null ? "" : gcBannerUrl);
	}

	public void setGcBannerUrl(String gcBannerUrl) {
		this.gcBannerUrl = gcBannerUrl;
	}

	/**
	 * Backed by gcUrl; the accessor names say Giftcard while the field says gc.
	 */
	public String getGiftcardUrl() {
		return (gcUrl == null ? "" : gcUrl);
	}

	public void setGiftcardUrl(String gcUrl) {
		this.gcUrl = gcUrl;
	}

	public String getIsGCAmountsEnabled() {
		return (isGCAmountsEnabled == null ? "" : isGCAmountsEnabled);
	}

	public void setIsGCAmountsEnabled(String isGCAmountsEnabled) {
		this.isGCAmountsEnabled = isGCAmountsEnabled;
	}

	public String getCenterLabel() {
		return (centerLabel == null ? "" : centerLabel);
	}

	public void setCenterLabel(String centerLabel) {
		this.centerLabel = centerLabel;
	}

	public String getBookAppointmentLabel() {
		return (bookAppointmentLabel == null ? "" : bookAppointmentLabel);
	}

	public void setBookAppointmentLabel(String bookAppointmentLabel) {
		this.bookAppointmentLabel = bookAppointmentLabel;
	}

	public String getAddonLabel() {
		return (addonLabel == null ? "" : addonLabel);
	}

	public void setAddonLabel(String addonLabel) {
		this.addonLabel = addonLabel;
	}

	public String getMarketingPhoneText() {
		return (marketingPhoneText == null ? "" : marketingPhoneText);
	}

	public void setMarketingPhoneText(String marketingPhoneText) {
		this.marketingPhoneText = marketingPhoneText;
	}

	public String getTherapistPrice() {
		return (therapistPrice == null ? "" : therapistPrice);
	}

	public void setTherapistPrice(String therapistPrice) {
		this.therapistPrice = therapistPrice;
	}

	/**
	 * Backed by the emailOrMobile field; the Login prefix appears only in the accessor names.
	 */
	public String getLoginEmailOrMobile() {
		return (emailOrMobile == null ? "" : emailOrMobile);
	}

	public void setLoginEmailOrMobile(String emailOrMobile) {
		this.emailOrMobile = emailOrMobile;
	}

	public String getDisplayServiceDuration() {
		return (displayServiceDuration == null ? "" : displayServiceDuration);
	}

	public void setDisplayServiceDuration(String displayServiceDuration) {
		this.displayServiceDuration = displayServiceDuration;
	}

	public String getMarketingConcernText() {
		return (marketingConcernText == null ? "" : marketingConcernText);
	}

	public void setMarketingConcernText(String marketingConcernText) {
		this.marketingConcernText = marketingConcernText;
	}

	public String getGCEnabledInProfile() {
		return GCEnabledInProfile == null ? "" : GCEnabledInProfile;
	}

	public void setGCEnabledInProfile(String GCEnabledInProfile) {
		this.GCEnabledInProfile = GCEnabledInProfile;
	}

	public String getMembershipPriceEnabled() {
		return (membershipPriceEnabled == null ? "" : membershipPriceEnabled);
	}

	public void setMembershipPriceEnabled(String membershipPriceEnabled) {
		this.membershipPriceEnabled = membershipPriceEnabled;
	}

	public String getPaymentDetailsInProfile() {
		return (paymentDetailsInProfile == null ? "" : paymentDetailsInProfile);
	}

	public void setPaymentDetailsInProfile(String paymentDetailsInProfile) {
		this.paymentDetailsInProfile = paymentDetailsInProfile;
	}
}
