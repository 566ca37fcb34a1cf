package com.cytevik.customer.network;

import com.cytevik.customer.models.AppUpdateRespose;
import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.CenterPaymentSettingResponse;
import com.cytevik.customer.models.DeregisterReqModel;
import com.cytevik.customer.models.DeregisterResModel;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.InitiatePaymentRequest;
import com.cytevik.customer.models.InitiatePaymentResponse;
import com.cytevik.customer.models.InvoiceCloseResponse;
import com.cytevik.customer.models.LoyaltyProgSummaryResponse;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.PaymentSavedCardResponse;
import com.cytevik.customer.models.ProcessPaymentRequest;
import com.cytevik.customer.models.PushNotificationRegistrationRequest;
import com.cytevik.customer.models.PushNotificationRegistrationResponse;
import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;
import com.cytevik.customer.models.addon.CatalogAddOnServiceResponse;
import com.cytevik.customer.models.analytics.AnalyticsReqModel;
import com.cytevik.customer.models.appointment.AppointmentCancelRequest;
import com.cytevik.customer.models.appointment.AppointmentStatusResponse;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.CancelAppointmentResponse;
import com.cytevik.customer.models.appointment.CancelReservationResponse;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.CenterResponse;
import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.ConfirmBookingRequest;
import com.cytevik.customer.models.appointment.ConfirmBookingResponse;
import com.cytevik.customer.models.appointment.ConfirmSlotResponseModel;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.GuestUpdateReq;
import com.cytevik.customer.models.appointment.GuestUpdateResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.OrganisationLableResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.QuickbookAppointmentResponse;
import com.cytevik.customer.models.appointment.ReasonsResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.FeedbackPostRequest;
import com.cytevik.customer.models.feedback.FeedbackreviewSettingResponse;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.models.forms.FormResponseCombined;
import com.cytevik.customer.models.login.ChangeGuestPasswordRequest;
import com.cytevik.customer.models.login.ChangeGuestPasswordResponse;
import com.cytevik.customer.models.login.CheckUserNameResponse;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.membership.AddMembershipRequest;
import com.cytevik.customer.models.membership.AddPaymentResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.membership.GetUserMembershipResponse;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;
import com.cytevik.customer.models.membership.ProcessBasicPricingResponse;
import com.cytevik.customer.models.membership.RemovePaymentRequest;
import com.cytevik.customer.models.membership.RemovePaymentResponse;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.otp.SendOtpReq;
import com.cytevik.customer.models.otp.SendOtpResponse;
import com.cytevik.customer.models.otp.VerifyOtpRequest;
import com.cytevik.customer.models.otp.VerifyOtpResponse;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayConfigRequest;
import com.cytevik.customer.models.payment.AutoPayConfigResponse;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.models.payment.InitializePaymentRequest;
import com.cytevik.customer.models.payment.InitializePaymentResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.models.tcpa.OrganizationTemplateResponse;

import d.c.o;
import d.c.p;
import d.c.s;
import d.c.t;
import d.c.x;

import java.util.List;

/**
 * Retrofit interface to perform API calls.
 */


public interface CustomerApi {

    /**
     * Device and OS details go as five separate values. deviceType and osType are ints, and the
     * version strings are passed as given.
     */
    @d.c.f_2(a = "api/ClientApi/GetAppSettings")
    e.d_2<AppUpdateRespose> fetchAppSettings(@t(a = "deviceType") int vDeviceType, @t(a = "appVersion") String vAppVersion, @t(a = "oSVersion") String vOSVersion, @t(a = "osType") int vOSType, @t(a = "AppId") String vAppId);

    @o(a = "api/Client/DeregisterPushNotification")
    e.d_2<DeregisterResModel> deregisterPushNotification(@d.c.a_2 DeregisterReqModel request);

    /**
     * Password login against "Token". The two refresh variants below post to the same path and
     * swap username and password for refresh_token.
     */
    @d.c.e_2
    @o(a = "Token")
    e.d_2<LoginResponseModel> requestTokenWithPassword(@d.c.c_2(a = "grant_type") String grantType,
                                                     @d.c.c_2(a = "username") String username,
                                                     @d.c.c_2(a = "password") String password,
                                                     @d.c.c_2(a = "clientId") String cliendId,
                                                     @d.c.c_2(a = "appId") String appId,
                                                     @d.c.c_2(a = "appSecret") String appSecret,
                                                     @d.c.c_2(a = "getapiurl") int getApiUrl,
                                                     @d.c.c_2(a = "ignore_bad_request") boolean isGuest);

    @d.c.e_2
    @o(a = "Token")
    e.d_2<LoginResponseModel> requestTokenWithRefresh(@d.c.c_2(a = "grant_type") String grantType,
                                                    @d.c.c_2(a = "refresh_token") String refreshToken,
                                                    @d.c.c_2(a = "clientId") String cliendId,
                                                    @d.c.c_2(a = "appId") String appId,
                                                    @d.c.c_2(a = "appSecret") String appSecret);

    /**
     * This sends the same five fields to the same path as requestTokenWithRefresh. Only the return
     * wrapper differs: d.b_2 here, e.d_2 there.
     */
    @d.c.e_2
    @o(a = "Token")
    d.b_2<LoginResponseModel> refreshTokenAsync(@d.c.c_2(a = "grant_type") String grantType,
                                                   @d.c.c_2(a = "refresh_token") String refreshToken,
                                                   @d.c.c_2(a = "clientId") String cliendId,
                                                   @d.c.c_2(a = "appId") String appId,
                                                   @d.c.c_2(a = "appSecret") String appSecret);

    /**
     * Source is an int here but a String in fetchGuestPaymentAccounts, so keep each call's own
     * type.
     */
    @d.c.f_2(a = "api/Catalog/Payments/CardReaders")
    e.d_2<CardReaderResponse> fetchCardReaders(@t(a = "Action") int action, @t(a = "CenterId") String centerId, @t(a = "Source") int source);

    @o(a = "api/Catalog/Guests/v2/ForgottenPassword")
    e.d_2<ForgetPasswordResponseModel> requestForgottenPassword(@d.c.a_2 ForgetPasswordReqModel request);

    @o(a = "api/Catalog/Invoices/InitiateOnlinePayment")
    e.d_2<InitiatePaymentResponse> initiateOnlinePayment(@d.c.a_2 InitiatePaymentRequest centersRequest);

    @o(a = "api/Client/PushNotification")
    e.d_2<PushNotificationRegistrationResponse> registerPushNotification(@d.c.a_2 PushNotificationRegistrationRequest centersRequest);

    @o(a = "api/Catalog/Appointments/AvailableTimes")
    e.d_2<AvailableTimeResponseModel> fetchAvailableTimes(@d.c.a_2 AvailableTimeRequestModel centersRequest);

    @d.c.f_2(a = "api/Catalog/Organization")
    e.d_2<OrganisationCatalogResModel> fetchOrganizationCatalog();

    @o(a = "api/Catalog/Invoices/Checkout")
    e.d_2<CheckoutResponseModel> checkoutInvoice(@d.c.a_2 CheckoutRequestModel checkoutRequestModel);

    @o(a = "api/Catalog/Appointments/ConfirmReservation")
    e.d_2<ConfirmBookingResponse> confirmReservation(@d.c.a_2 ConfirmBookingRequest confirmBookingRequest);

    @o(a = "api/Catalog/Guests/Update")
    e.d_2<GuestUpdateResponse> updateGuest(@d.c.a_2 GuestUpdateReq request);

    @o(a = "api/Catalog/Appointments/ReserveSlots")
    e.d_2<ReserveSlotResponse> reserveSlots(@d.c.a_2 ReserveSlotRequest request);

    @d.c.f_2(a = "api/Catalog/Organization/Labels")
    e.d_2<OrganisationLableResponse> fetchOrganizationLabels();

    /**
     * page and size go under the "request." prefix here, while fetchReasons uses bare page and
     * size keys.
     */
    @d.c.f_2(a = "api/Catalog/Guests/PastAppointments")
    e.d_2<PastAppointmentResponse> fetchPastAppointments(@t(a = "request.page") int page, @t(a = "request.size") int size);

    @d.c.f_2(a = "api/Catalog/Guests/UpcomingAppointments")
    e.d_2<UpcomingAppointmentResponse> fetchUpcomingAppointments(@t(a = "request.page") int page, @t(a = "request.size") int size);

    @o(a = "api/Catalog/Guests/NewPassword")
    e.d_2<ChangeGuestPasswordResponse> changeGuestPassword(@d.c.a_2 ChangeGuestPasswordRequest changeGuestPasswordRequest);

    @d.c.f_2(a = "api/Catalog/Guests/CheckUserName")
    e.d_2<CheckUserNameResponse> checkUserName(@t(a = "request.userName") String userName);

    /**
     * This shares its request and response types with initializeSaveCard and
     * initializeCloudPayment. Only the path tells the three flows apart.
     */
    @o(a = "api/Catalog/Payments/Invoice/IntializePayment")
    e.d_2<InitializePaymentResponse> initializePayment(@d.c.a_2 InitializePaymentRequest initializePaymentRequest);

    /**
     * section is written into the path as a number, so 3 gives
     * api/Catalog/Organization/settings/3.
     */
    @d.c.f_2(a = "api/Catalog/Organization/settings/{section}")
    e.d_2<OrganizationCatalogSettingsResponse> fetchOrganizationCatalogSettings(@s(a = "section") int section);

    @d.c.f_2(a = "api/Catalog/Services/Categories")
    e.d_2<CatalogServiceCategoryResponse> fetchServiceCategories(@t(a = "request.centerId") String centerId, @t(a = "request.parentCategoryId") String parentCategoryId);

    @d.c.f_2(a = "api/Catalog/Guests/QuickBookAppointments")
    e.d_2<QuickbookAppointmentResponse> fetchQuickBookAppointments(@t(a = "centerId") String centerId);

    @d.c.f_2(a = "api/Catalog/Services")
    e.d_2<CatalogServiceResponse> fetchCatalogServices(@t(a = "request.centerId") String centerId, @t(a = "request.categoryId") String categoryId, @t(a = "request.size") int size);

    /**
     * This path has no "api/" segment, nor do the other v1 paths. ApiInterceptor takes the logged
     * endpoint from the text after "/api/", so these calls are logged only if the base URL itself
     * contains one.
     */
    @d.c.f_2(a = "v1/organizations/{OrganizationId}/Feedback/Settings")
    e.d_2<OrgFeedbackResponse> fetchOrgFeedbackSettings(@s(a = "OrganizationId") String organizationId);

    /**
     * ServiceId fills the path, while CenterId and TherapistId are passed under their own keys.
     */
    @d.c.f_2(a = "api/Catalog/Services/{ServiceId}")
    e.d_2<ServiceVariantListingResponse> fetchServiceVariants(@s(a = "ServiceId") String serviceId, @t(a = "CenterId") String centerId, @t(a = "TherapistId") String therapistId);

    /**
     * This path starts with api/Appointments rather than api/Catalog, and reqdForms is sent as an
     * int.
     */
    @d.c.f_2(a = "api/Appointments/{AppointmentGroupId}/GetServiceFormdetails")
    e.d_2<FormResponseCombined> fetchServiceFormDetails(@s(a = "AppointmentGroupId") String appointmentGroupId,@t(a = "UserId") String userId,@t(a = "reqdForms") int reqdForms);

    /**
     * There are two guest id arguments: guestId fills {GuestId} and cardGuestId goes under
     * request.guestId. Neither is taken from the other.
     */
    @d.c.f_2(a = "api/Catalog/Guests/{GuestId}/CreditCardsOnFile")
    e.d_2<CreditCardFileResponse> fetchCreditCardsOnFile(@s(a = "GuestId") String guestId, @t(a = "request.guestId") String cardGuestId, @t(a = "request.centerId") String centerId, @t(a = "request.transactionFrom") int transactionFrom);

    @d.c.f_2(a = "api/Catalog/Payments/Guest/PaymentAccounts")
    e.d_2<GetUserPaymentAccountsResponse> fetchGuestPaymentAccounts(@t(a = "GuestId") String guestId, @t(a = "CenterId") String centerId, @t(a = "AccountsFrom") int accountsFrom, @t(a = "Source") String source);

    @d.c.f_2(a = "api/Catalog/Guests/{GuestId}")
    e.d_2<GuestDetailsResponse> fetchGuestDetails(@s(a = "GuestId") String guestId);

    @d.c.f_2(a = "api/Catalog/Invoices/{InvoiceId}")
    e.d_2<InvoiceResponse> fetchInvoice(@s(a = "InvoiceId") String invoiceId);

    /**
     * This reads by appointment group id but parses into InvoiceResponse, the same type
     * fetchInvoice returns.
     */
    @d.c.f_2(a = "api/Appointments/{AppointmentGroupId}")
    e.d_2<InvoiceResponse> fetchAppointment(@s(a = "AppointmentGroupId") String appointmentGroupId);

    @o(a = "api/Catalog/Invoices/ApplyCampaign")
    e.d_2<ApplyCampaignResponse> applyCampaign(@d.c.a_2 ApplyCampaignRequest applyCampaignRequest);

    @o(a = "api/Invoices/RemovePayment")
    e.d_2<RemovePaymentResponse> removePayment(@d.c.a_2 RemovePaymentRequest pamentRequest);

    /**
     * This shares its path with postFeedback, and version is sent only on this read.
     */
    @d.c.f_2(a = "v1/appointments/{appointmentGroupId}/feedback")
    e.d_2<FeedbackGetResponseNew> fetchFeedback(@s(a = "appointmentGroupId") String appointmentGroupId, @t(a = "version") int version);

    /**
     * The group id goes in the path and AppointmentStatusRequest goes in the body.
     */
    @o(a = "api/Catalog/Appointments/{AppointmentGroupId}/Status")
    e.d_2<AppointmentStatusResponse> updateAppointmentStatus(@s(a = "AppointmentGroupId") String appointmentGroupId, @d.c.a_2 AppointmentStatusRequest appointmentCancelRequest);

    @o(a = "api/Catalog/Guests/SendOtp")
    e.d_2<SendOtpResponse> sendOtp(@d.c.a_2 SendOtpReq sendOtpReq);

    @o(a = "api/Catalog/Guests/VerifyOtp")
    e.d_2<VerifyOtpResponse> verifyOtp(@d.c.a_2 VerifyOtpRequest verifyOtpRequest);

    /**
     * The invoice id goes in the path and the payment details go in the body.
     */
    @o(a = "api/Catalog/Invoices/{InvoiceId}/ProcessPayment")
    e.d_2<PaymentSavedCardResponse> processInvoicePayment(@s(a = "InvoiceId") String invoiceId, @d.c.a_2 ProcessPaymentRequest processPaymentRequest);

    @p(a = "api/Catalog/Appointments/{AppointmentId}/AddOn")
    e.d_2<CatalogAddOnServiceResponse> addAddOnService(@s(a = "AppointmentId") String appointmentId, @d.c.a_2 CatalogAddOnServiceRequest appointmentCancelRequest);

    @o(a = "api/Catalog/Appointments/{AppointmentGroupId}/Cancel")
    e.d_2<CancelAppointmentResponse> cancelAppointment(@s(a = "AppointmentGroupId") String appointmentGroupId, @d.c.a_2 AppointmentCancelRequest appointmentCancelRequest);

    /**
     * This takes ConfirmBookingRequest like confirmReservation, but the booking id goes into a v1
     * path.
     */
    @o(a = "v1/bookings/{id}/slots/confirm")
    e.d_2<ConfirmSlotResponseModel> confirmSlotBooking(@s(a = "id") String bookingId, @d.c.a_2 ConfirmBookingRequest appointmentCancelRequest);

    /**
     * The result is a bare Boolean rather than a response model.
     */
    @o(a = "v1/appointments/{appointmentGroupId}/feedback")
    e.d_2<Boolean> postFeedback(@s(a = "appointmentGroupId") String appointmentGroupId, @d.c.a_2 FeedbackPostRequest feedbackPostRequest);

    @o(a = "api/Invoices/{InvoiceId}/MembershipPayment")
    e.d_2<AddPaymentResponse> addMembershipPayment(@s(a = "InvoiceId") String invoiceId, @d.c.a_2 AddMembershipRequest addMembershipRequest);

    /**
     * This has the same path as fetchAutoPayConfiguration, but only this call sends a body.
     */
    @o(a = "v1/guests/{guestId}/AutoPay/Configuration")
    e.d_2<AutoPayConfigResponse> saveAutoPayConfiguration(@s(a = "guestId") String guestId, @d.c.a_2 AutoPayConfigRequest autoPayConfigRequest);

    /**
     * All filters here are ints, including is_active and show_in_online_booking. In fetchCenters,
     * catalog_enabled is a boolean instead.
     */
    @d.c.f_2(a = "v1/reasons")
    e.d_2<ReasonsResponseModel> fetchReasons(@t(a = "page") int page, @t(a = "size") int size, @t(a = "reason_object_type") int reasonObjectType, @t(a = "reason_action_type") int reasonActionType, @t(a = "is_active") int is_active, @t(a = "show_in_online_booking") int show_in_online_booking);

    /**
     * The annotation gives no path. The path argument supplies it on each call, and the body is
     * the whole list of events.
     */
    @o
    e.d_2<Void> postAnalytics(@x String path, @d.c.a_2 List<AnalyticsReqModel> analyticsReqModel);

    @d.c.f_2(a = "api/Catalog/Centers")
    e.d_2<CenterResponse> fetchCentersByServices(@t(a = "serviceIds") List<String> serviceIds);

    /**
     * InvoiceSettings sits under api/Centers, whereas PaymentSettings below sits under
     * api/Catalog/Centers.
     */
    @d.c.f_2(a = "api/Centers/{CenterId}/InvoiceSettings")
    e.d_2<InvoiceSettingResponse> fetchInvoiceSettings(@s(a = "CenterId") String centerId);

    @d.c.f_2(a = "v1/Centers")
    e.d_2<CenterResponseModel> fetchCenters(@t(a = "catalog_enabled") boolean catalog_enabled, @t(a = "expand") String services, @t(a = "expand") String condition, @t(a = "services") String categories);

    @d.c.f_2(a = "api/Catalog/Centers/{CenterId}/PaymentSettings")
    e.d_2<CenterPaymentSettingResponse> fetchCenterPaymentSettings(@s(a = "CenterId") String centerId);

    @d.c.f_2(a = "api/Catalog/Guests/memberships")
    e.d_2<GetUserMembershipResponse> fetchMemberships();

    @d.c.f_2(a = "v1/guests/{guestId}/autopay/authorizations")
    e.d_2<AuthorizationResponseModel> fetchAuthorizations(@s(a = "guestId") String guestId, @t(a = "authorization_status") int status);

    @d.c.f_2(a = "api/Catalog/Guests/Memberships/{UserMembershipId}")
    e.d_2<MembershipBalanceResponse> fetchMembershipBalance(@s(a = "UserMembershipId") String membershipId);

    @d.c.f_2(a = "api/Catalog/Organization/Template")
    e.d_2<OrganizationTemplateResponse> fetchOrganizationTemplate();

    @d.c.f_2(a = "api/Catalog/Guests/LoyaltyPrograms/Summary")
    e.d_2<LoyaltyProgSummaryResponse> fetchLoyaltySummary();

    @o(a = "api/Catalog/Payments/Guest/InitializeSaveCard")
    e.d_2<InitializePaymentResponse> initializeSaveCard(@d.c.a_2 InitializePaymentRequest initializePaymentRequest);

    /**
     * There is no body argument, so the invoice id in the path is all this call carries.
     */
    @o(a = "api/Catalog/Invoices/{InvoiceId}/Close")
    e.d_2<InvoiceCloseResponse> closeInvoice(@s(a = "InvoiceId") String invoiceId);

    /**
     * The single argument fills {ReservationId}.
     */
    @o(a = "api/Catalog/Appointments/{ReservationId}/CancelReservation")
    e.d_2<CancelReservationResponse> cancelReservation(@s(a = "ReservationId") String invoiceId);

    @o(a = "api/Catalog/Payments/Invoice/IntializeCloudPayment")
    e.d_2<InitializePaymentResponse> initializeCloudPayment(@d.c.a_2 InitializePaymentRequest initializePaymentRequest);

    /**
     * As with closeInvoice, only the invoice id in the path is passed.
     */
    @o(a = "api/Invoices/{InvoiceId}/Process")
    e.d_2<ProcessBasicPricingResponse> processBasicPricing(@s(a = "InvoiceId") String invoiceId);

    /**
     * This has the same path as saveAutoPayConfiguration and takes no body.
     */
    @d.c.f_2(a = "v1/guests/{guestId}/AutoPay/Configuration")
    e.d_2<AutoPayGetResponse> fetchAutoPayConfiguration(@s(a = "guestId") String guestId);

    @d.c.f_2(a = "v1/Centers/{CenterId}/feedback_links")
    e.d_2<FeedbackreviewSettingResponse> fetchFeedbackLinks(@s(a = "CenterId") String centerId);

    @d.c.f_2(a = "api/Centers/{CenterId}/Settings")
    e.d_2<GetCenterSettingResponse> fetchCenterSettings(@s(a = "CenterId") String centerId);
}
