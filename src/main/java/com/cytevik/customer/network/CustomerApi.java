/*
 * Declares the backend calls the app can make, and Retrofit generates the implementation at
 * runtime from the annotations. Each method's HTTP verb, relative path, @Path, @Query, @Field and
 * @Body parameters decide the URL and payload of one request. Most methods return an rx.Observable
 * that sends its request when subscribed. refreshTokenAsync instead returns a Call that is run
 * with execute or enqueue. The interface holds no state, so every call depends only on its
 * arguments and the Retrofit client it was built with.
 */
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

import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

/**
 * Retrofit interface to perform API calls.
 */


public interface CustomerApi {

    /**
     * Each int parameter is written in decimal as its own query key. For example, deviceType 1 and
     * osType 2 add "deviceType=1&osType=2" after the path.
     */
    @retrofit2.http.GET("api/ClientApi/GetAppSettings")
    rx.Observable<AppUpdateRespose> fetchAppSettings(@Query("deviceType") int vDeviceType, @Query("appVersion") String vAppVersion, @Query("oSVersion") String vOSVersion, @Query("osType") int vOSType, @Query("AppId") String vAppId);

    @POST("api/Client/DeregisterPushNotification")
    rx.Observable<DeregisterResModel> deregisterPushNotification(@retrofit2.http.Body DeregisterReqModel request);

    /**
     * FormUrlEncoded sends the fields as a key=value form body instead of a converted object. The
     * int getapiurl goes out as its decimal text, and the boolean goes out as "true" or "false"
     * under the key ignore_bad_request.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("Token")
    rx.Observable<LoginResponseModel> requestTokenWithPassword(@retrofit2.http.Field("grant_type") String grantType,
                                                     @retrofit2.http.Field("username") String username,
                                                     @retrofit2.http.Field("password") String password,
                                                     @retrofit2.http.Field("clientId") String cliendId,
                                                     @retrofit2.http.Field("appId") String appId,
                                                     @retrofit2.http.Field("appSecret") String appSecret,
                                                     @retrofit2.http.Field("getapiurl") int getApiUrl,
                                                     @retrofit2.http.Field("ignore_bad_request") boolean isGuest);

    /**
     * Sends the same token path as the password grant but carries refresh_token in place of
     * username and password. The grant type string picks the flow.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("Token")
    rx.Observable<LoginResponseModel> requestTokenWithRefresh(@retrofit2.http.Field("grant_type") String grantType,
                                                    @retrofit2.http.Field("refresh_token") String refreshToken,
                                                    @retrofit2.http.Field("clientId") String cliendId,
                                                    @retrofit2.http.Field("appId") String appId,
                                                    @retrofit2.http.Field("appSecret") String appSecret);

    /**
     * This sends the same five fields to the same path as requestTokenWithRefresh. Only the return
     * wrapper differs: Call here, Observable there.
     */
    @retrofit2.http.FormUrlEncoded
    @POST("Token")
    retrofit2.Call<LoginResponseModel> refreshTokenAsync(@retrofit2.http.Field("grant_type") String grantType,
                                                   @retrofit2.http.Field("refresh_token") String refreshToken,
                                                   @retrofit2.http.Field("clientId") String cliendId,
                                                   @retrofit2.http.Field("appId") String appId,
                                                   @retrofit2.http.Field("appSecret") String appSecret);

    /**
     * The three values become the Action, CenterId and Source query keys in the order declared.
     */
    @retrofit2.http.GET("api/Catalog/Payments/CardReaders")
    rx.Observable<CardReaderResponse> fetchCardReaders(@Query("Action") int action, @Query("CenterId") String centerId, @Query("Source") int source);

    @POST("api/Catalog/Guests/v2/ForgottenPassword")
    rx.Observable<ForgetPasswordResponseModel> requestForgottenPassword(@retrofit2.http.Body ForgetPasswordReqModel request);

    /**
     * The request object is written into the body by the converter configured on the Retrofit
     * instance.
     */
    @POST("api/Catalog/Invoices/InitiateOnlinePayment")
    rx.Observable<InitiatePaymentResponse> initiateOnlinePayment(@retrofit2.http.Body InitiatePaymentRequest centersRequest);

    @POST("api/Client/PushNotification")
    rx.Observable<PushNotificationRegistrationResponse> registerPushNotification(@retrofit2.http.Body PushNotificationRegistrationRequest centersRequest);

    /**
     * Available times are requested with a POST body rather than query keys, so the search
     * criteria travel in AvailableTimeRequestModel.
     */
    @POST("api/Catalog/Appointments/AvailableTimes")
    rx.Observable<AvailableTimeResponseModel> fetchAvailableTimes(@retrofit2.http.Body AvailableTimeRequestModel centersRequest);

    /**
     * Takes no parameters, so the request is the bare relative path resolved against the client's
     * base URL.
     */
    @retrofit2.http.GET("api/Catalog/Organization")
    rx.Observable<OrganisationCatalogResModel> fetchOrganizationCatalog();

    @POST("api/Catalog/Invoices/Checkout")
    rx.Observable<CheckoutResponseModel> checkoutInvoice(@retrofit2.http.Body CheckoutRequestModel checkoutRequestModel);

    @POST("api/Catalog/Appointments/ConfirmReservation")
    rx.Observable<ConfirmBookingResponse> confirmReservation(@retrofit2.http.Body ConfirmBookingRequest confirmBookingRequest);

    @POST("api/Catalog/Guests/Update")
    rx.Observable<GuestUpdateResponse> updateGuest(@retrofit2.http.Body GuestUpdateReq request);

    /**
     * Reserving slots here and confirming them through confirmReservation or confirmSlotBooking
     * are separate requests. cancelReservation releases a reservation by its id.
     */
    @POST("api/Catalog/Appointments/ReserveSlots")
    rx.Observable<ReserveSlotResponse> reserveSlots(@retrofit2.http.Body ReserveSlotRequest request);

    @retrofit2.http.GET("api/Catalog/Organization/Labels")
    rx.Observable<OrganisationLableResponse> fetchOrganizationLabels();

    /**
     * Paging uses dotted keys: page 2 with size 10 gives
     * "PastAppointments?request.page=2&request.size=10".
     */
    @retrofit2.http.GET("api/Catalog/Guests/PastAppointments")
    rx.Observable<PastAppointmentResponse> fetchPastAppointments(@Query("request.page") int page, @Query("request.size") int size);

    /**
     * Uses the same request.page and request.size keys as fetchPastAppointments.
     */
    @retrofit2.http.GET("api/Catalog/Guests/UpcomingAppointments")
    rx.Observable<UpcomingAppointmentResponse> fetchUpcomingAppointments(@Query("request.page") int page, @Query("request.size") int size);

    @POST("api/Catalog/Guests/NewPassword")
    rx.Observable<ChangeGuestPasswordResponse> changeGuestPassword(@retrofit2.http.Body ChangeGuestPasswordRequest changeGuestPasswordRequest);

    /**
     * Retrofit URL-encodes the user name, so characters such as "@" or spaces arrive as a valid
     * query value.
     */
    @retrofit2.http.GET("api/Catalog/Guests/CheckUserName")
    rx.Observable<CheckUserNameResponse> checkUserName(@Query("request.userName") String userName);

    /**
     * The path segment "IntializePayment" is sent exactly as written and must match the server
     * route character for character.
     */
    @POST("api/Catalog/Payments/Invoice/IntializePayment")
    rx.Observable<InitializePaymentResponse> initializePayment(@retrofit2.http.Body InitializePaymentRequest initializePaymentRequest);

    /**
     * The int fills the {section} placeholder, so section 3 requests
     * "api/Catalog/Organization/settings/3".
     */
    @retrofit2.http.GET("api/Catalog/Organization/settings/{section}")
    rx.Observable<OrganizationCatalogSettingsResponse> fetchOrganizationCatalogSettings(@Path("section") int section);

    @retrofit2.http.GET("api/Catalog/Services/Categories")
    rx.Observable<CatalogServiceCategoryResponse> fetchServiceCategories(@Query("request.centerId") String centerId, @Query("request.parentCategoryId") String parentCategoryId);

    @retrofit2.http.GET("api/Catalog/Guests/QuickBookAppointments")
    rx.Observable<QuickbookAppointmentResponse> fetchQuickBookAppointments(@Query("centerId") String centerId);

    /**
     * request.size caps the number of services returned in one response, and there is no page key
     * on this call.
     */
    @retrofit2.http.GET("api/Catalog/Services")
    rx.Observable<CatalogServiceResponse> fetchCatalogServices(@Query("request.centerId") String centerId, @Query("request.categoryId") String categoryId, @Query("request.size") int size);

    /**
     * The path starts with v1/ instead of api/ and is resolved against the same base URL as the
     * other calls.
     */
    @retrofit2.http.GET("v1/organizations/{OrganizationId}/Feedback/Settings")
    rx.Observable<OrgFeedbackResponse> fetchOrgFeedbackSettings(@Path("OrganizationId") String organizationId);

    /**
     * ServiceId goes into the path, while CenterId and TherapistId become query keys. A null
     * TherapistId is dropped from the URL.
     */
    @retrofit2.http.GET("api/Catalog/Services/{ServiceId}")
    rx.Observable<ServiceVariantListingResponse> fetchServiceVariants(@Path("ServiceId") String serviceId, @Query("CenterId") String centerId, @Query("TherapistId") String therapistId);

    /**
     * Mixes one path placeholder with two query keys, so a group id "g1", user "u1" and reqdForms
     * 1 give "api/Appointments/g1/GetServiceFormdetails?UserId=u1&reqdForms=1".
     */
    @retrofit2.http.GET("api/Appointments/{AppointmentGroupId}/GetServiceFormdetails")
    rx.Observable<FormResponseCombined> fetchServiceFormDetails(@Path("AppointmentGroupId") String appointmentGroupId,@Query("UserId") String userId,@Query("reqdForms") int reqdForms);

    /**
     * The guest id is sent twice, once in the path and once as request.guestId, and the two
     * arguments are independent, so callers supply both.
     */
    @retrofit2.http.GET("api/Catalog/Guests/{GuestId}/CreditCardsOnFile")
    rx.Observable<CreditCardFileResponse> fetchCreditCardsOnFile(@Path("GuestId") String guestId, @Query("request.guestId") String cardGuestId, @Query("request.centerId") String centerId, @Query("request.transactionFrom") int transactionFrom);

    /**
     * Source is a String here, while fetchCardReaders takes Source as an int.
     */
    @retrofit2.http.GET("api/Catalog/Payments/Guest/PaymentAccounts")
    rx.Observable<GetUserPaymentAccountsResponse> fetchGuestPaymentAccounts(@Query("GuestId") String guestId, @Query("CenterId") String centerId, @Query("AccountsFrom") int accountsFrom, @Query("Source") String source);

    @retrofit2.http.GET("api/Catalog/Guests/{GuestId}")
    rx.Observable<GuestDetailsResponse> fetchGuestDetails(@Path("GuestId") String guestId);

    /**
     * fetchInvoice and fetchAppointment both parse into InvoiceResponse, so an appointment group
     * is read with the same model as an invoice.
     */
    @retrofit2.http.GET("api/Catalog/Invoices/{InvoiceId}")
    rx.Observable<InvoiceResponse> fetchInvoice(@Path("InvoiceId") String invoiceId);

    @retrofit2.http.GET("api/Appointments/{AppointmentGroupId}")
    rx.Observable<InvoiceResponse> fetchAppointment(@Path("AppointmentGroupId") String appointmentGroupId);

    @POST("api/Catalog/Invoices/ApplyCampaign")
    rx.Observable<ApplyCampaignResponse> applyCampaign(@retrofit2.http.Body ApplyCampaignRequest applyCampaignRequest);

    /**
     * The route has no Catalog segment, unlike most invoice calls in this interface.
     */
    @POST("api/Invoices/RemovePayment")
    rx.Observable<RemovePaymentResponse> removePayment(@retrofit2.http.Body RemovePaymentRequest pamentRequest);

    /**
     * The same path is used by postFeedback, and only the verb separates reading feedback from
     * submitting it. The version query key is sent only here.
     */
    @retrofit2.http.GET("v1/appointments/{appointmentGroupId}/feedback")
    rx.Observable<FeedbackGetResponseNew> fetchFeedback(@Path("appointmentGroupId") String appointmentGroupId, @Query("version") int version);

    /**
     * The group id in the path chooses the appointment, and the new status travels in the body.
     */
    @POST("api/Catalog/Appointments/{AppointmentGroupId}/Status")
    rx.Observable<AppointmentStatusResponse> updateAppointmentStatus(@Path("AppointmentGroupId") String appointmentGroupId, @retrofit2.http.Body AppointmentStatusRequest appointmentCancelRequest);

    /**
     * Sending an OTP and verifying it are two requests, and the body of verifyOtp carries what the
     * guest entered.
     */
    @POST("api/Catalog/Guests/SendOtp")
    rx.Observable<SendOtpResponse> sendOtp(@retrofit2.http.Body SendOtpReq sendOtpReq);

    @POST("api/Catalog/Guests/VerifyOtp")
    rx.Observable<VerifyOtpResponse> verifyOtp(@retrofit2.http.Body VerifyOtpRequest verifyOtpRequest);

    /**
     * InvoiceId fills the path placeholder, and the payment details travel in the body.
     */
    @POST("api/Catalog/Invoices/{InvoiceId}/ProcessPayment")
    rx.Observable<PaymentSavedCardResponse> processInvoicePayment(@Path("InvoiceId") String invoiceId, @retrofit2.http.Body ProcessPaymentRequest processPaymentRequest);

    /**
     * This is the only PUT in the interface. It attaches an add-on service to one appointment by
     * its id.
     */
    @PUT("api/Catalog/Appointments/{AppointmentId}/AddOn")
    rx.Observable<CatalogAddOnServiceResponse> addAddOnService(@Path("AppointmentId") String appointmentId, @retrofit2.http.Body CatalogAddOnServiceRequest appointmentCancelRequest);

    @POST("api/Catalog/Appointments/{AppointmentGroupId}/Cancel")
    rx.Observable<CancelAppointmentResponse> cancelAppointment(@Path("AppointmentGroupId") String appointmentGroupId, @retrofit2.http.Body AppointmentCancelRequest appointmentCancelRequest);

    /**
     * Reuses ConfirmBookingRequest from confirmReservation but posts to a v1 booking path keyed by
     * booking id and returns a different response type.
     */
    @POST("v1/bookings/{id}/slots/confirm")
    rx.Observable<ConfirmSlotResponseModel> confirmSlotBooking(@Path("id") String bookingId, @retrofit2.http.Body ConfirmBookingRequest appointmentCancelRequest);

    /**
     * The response body is parsed directly into a Boolean instead of a wrapper model.
     */
    @POST("v1/appointments/{appointmentGroupId}/feedback")
    rx.Observable<Boolean> postFeedback(@Path("appointmentGroupId") String appointmentGroupId, @retrofit2.http.Body FeedbackPostRequest feedbackPostRequest);

    @POST("api/Invoices/{InvoiceId}/MembershipPayment")
    rx.Observable<AddPaymentResponse> addMembershipPayment(@Path("InvoiceId") String invoiceId, @retrofit2.http.Body AddMembershipRequest addMembershipRequest);

    /**
     * The same path is read by fetchAutoPayConfiguration with GET, so one URL both stores and
     * returns the guest's setting.
     */
    @POST("v1/guests/{guestId}/AutoPay/Configuration")
    rx.Observable<AutoPayConfigResponse> saveAutoPayConfiguration(@Path("guestId") String guestId, @retrofit2.http.Body AutoPayConfigRequest autoPayConfigRequest);

    /**
     * All six filters are ints, so flags such as is_active are sent as numbers: 1 gives
     * "is_active=1".
     */
    @retrofit2.http.GET("v1/reasons")
    rx.Observable<ReasonsResponseModel> fetchReasons(@Query("page") int page, @Query("size") int size, @Query("reason_object_type") int reasonObjectType, @Query("reason_action_type") int reasonActionType, @Query("is_active") int is_active, @Query("show_in_online_booking") int show_in_online_booking);

    @POST
    rx.Observable<Void> postAnalytics(@Url String path, @retrofit2.http.Body List<AnalyticsReqModel> analyticsReqModel);

    /**
     * A list query repeats its key once per element: ["a","b"] gives "serviceIds=a&serviceIds=b".
     * An empty list adds no serviceIds key at all.
     */
    @retrofit2.http.GET("api/Catalog/Centers")
    rx.Observable<CenterResponse> fetchCentersByServices(@Query("serviceIds") List<String> serviceIds);

    @retrofit2.http.GET("api/Centers/{CenterId}/InvoiceSettings")
    rx.Observable<InvoiceSettingResponse> fetchInvoiceSettings(@Path("CenterId") String centerId);

    /**
     * The two String parameters both map to the key expand and are each appended: services
     * "services" and condition "conditions" give "expand=services&expand=conditions". The boolean
     * goes out as "catalog_enabled=true" or "false".
     */
    @retrofit2.http.GET("v1/Centers")
    rx.Observable<CenterResponseModel> fetchCenters(@Query("catalog_enabled") boolean catalog_enabled, @Query("expand") String services, @Query("expand") String condition, @Query("services") String categories);

    @retrofit2.http.GET("api/Catalog/Centers/{CenterId}/PaymentSettings")
    rx.Observable<CenterPaymentSettingResponse> fetchCenterPaymentSettings(@Path("CenterId") String centerId);

    /**
     * No guest id is passed, so the backend identifies the guest from the request itself.
     */
    @retrofit2.http.GET("api/Catalog/Guests/memberships")
    rx.Observable<GetUserMembershipResponse> fetchMemberships();

    /**
     * The int status is sent as the authorization_status query key alongside the guest id in the
     * path.
     */
    @retrofit2.http.GET("v1/guests/{guestId}/autopay/authorizations")
    rx.Observable<AuthorizationResponseModel> fetchAuthorizations(@Path("guestId") String guestId, @Query("authorization_status") int status);

    @retrofit2.http.GET("api/Catalog/Guests/Memberships/{UserMembershipId}")
    rx.Observable<MembershipBalanceResponse> fetchMembershipBalance(@Path("UserMembershipId") String membershipId);

    @retrofit2.http.GET("api/Catalog/Organization/Template")
    rx.Observable<OrganizationTemplateResponse> fetchOrganizationTemplate();

    @retrofit2.http.GET("api/Catalog/Guests/LoyaltyPrograms/Summary")
    rx.Observable<LoyaltyProgSummaryResponse> fetchLoyaltySummary();

    /**
     * Shares InitializePaymentRequest and InitializePaymentResponse with initializePayment and
     * initializeCloudPayment. Only the route decides whether a card is saved, an invoice is paid
     * or a cloud payment starts.
     */
    @POST("api/Catalog/Payments/Guest/InitializeSaveCard")
    rx.Observable<InitializePaymentResponse> initializeSaveCard(@retrofit2.http.Body InitializePaymentRequest initializePaymentRequest);

    @POST("api/Catalog/Invoices/{InvoiceId}/Close")
    rx.Observable<InvoiceCloseResponse> closeInvoice(@Path("InvoiceId") String invoiceId);

    /**
     * The parameter is named invoiceId but fills the {ReservationId} placeholder, so the caller
     * passes the reservation id.
     */
    @POST("api/Catalog/Appointments/{ReservationId}/CancelReservation")
    rx.Observable<CancelReservationResponse> cancelReservation(@Path("ReservationId") String invoiceId);

    @POST("api/Catalog/Payments/Invoice/IntializeCloudPayment")
    rx.Observable<InitializePaymentResponse> initializeCloudPayment(@retrofit2.http.Body InitializePaymentRequest initializePaymentRequest);

    /**
     * Like closeInvoice, this call carries only the invoice id in the path and sends an empty
     * body.
     */
    @POST("api/Invoices/{InvoiceId}/Process")
    rx.Observable<ProcessBasicPricingResponse> processBasicPricing(@Path("InvoiceId") String invoiceId);

    @retrofit2.http.GET("v1/guests/{guestId}/AutoPay/Configuration")
    rx.Observable<AutoPayGetResponse> fetchAutoPayConfiguration(@Path("guestId") String guestId);

    /**
     * Uses a v1 path keyed by center id. fetchOrgFeedbackSettings reads feedback settings for the
     * whole organization.
     */
    @retrofit2.http.GET("v1/Centers/{CenterId}/feedback_links")
    rx.Observable<FeedbackreviewSettingResponse> fetchFeedbackLinks(@Path("CenterId") String centerId);

    /**
     * The center id fills the path placeholder, and the route has no Catalog segment, unlike
     * fetchCenterPaymentSettings.
     */
    @retrofit2.http.GET("api/Centers/{CenterId}/Settings")
    rx.Observable<GetCenterSettingResponse> fetchCenterSettings(@Path("CenterId") String centerId);
}
