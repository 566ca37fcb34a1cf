/*
 * Declares the HTTP endpoints of the customer catalog API for Retrofit, which generates the
 * implementation at runtime. Each method describes one request. The annotation gives the verb and
 * a relative path that is resolved against the base URL of the Retrofit instance creating the
 * service. @Path arguments fill the matching braces, @Query arguments become URL parameters, and a
 * @Body argument is serialized by that instance's converter. Every method returns an RxJava 2
 * Observable, so no request is sent until something subscribes, for example a ResponseObserver
 * subclass that routes the response to handleResult and an error to handleFailure.
 */
package com.cytevik.customer.network;

import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.models.appointment.AvailableTimeResponseModel;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.appointment.ReserveSlotRequest;
import com.cytevik.customer.models.appointment.ReserveSlotResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.TherapistResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.giftcard.GetGiftCardOccasions;
import com.cytevik.customer.models.giftcard.GiftCardAmounts;
import com.cytevik.customer.models.giftcard.GiftCardCustomAmountResponse;
import com.cytevik.customer.models.giftcard.GiftCardInvoiceRequest;
import com.cytevik.customer.models.giftcard.GiftCardResendResponse;
import com.cytevik.customer.models.giftcard.GiftCardResponse;
import com.cytevik.customer.models.giftcard.GiftCardSendMailResponse;
import com.cytevik.customer.models.invoice.CancelInvoiceResponse;
import com.cytevik.customer.models.login.RegisterGuestRequest;
import com.cytevik.customer.models.login.RegisterGuestResponse;
import com.cytevik.customer.models.packages.PackageDetailsResponse;
import com.cytevik.customer.models.packages.PackagesResponse;
import com.cytevik.customer.models.payment.GetUserPaymentAccountsResponse;
import com.cytevik.customer.models.payment.RemoveCreditCardOnFileResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;

/**
 * Retrofit service for the customer catalog API.
 *
 */
public interface CustomerApiService
{
  /**
   * The int is sent unchanged as the GiftCardType query parameter, so 2 yields ?GiftCardType=2.
   */
  @GET("api/Catalog/Guests/GiftCards")
  io.reactivex.Observable<GiftCardResponse> getGiftCards(@Query("GiftCardType") int giftCardType);

  /**
   * The request model is serialized as the POST body, and nothing is added to the URL.
   */
  @POST("api/Catalog/Guests/v2/ForgottenPassword")
  io.reactivex.Observable<ForgetPasswordResponseModel> forgotPassword(@Body ForgetPasswordReqModel forgetPasswordReqModel);

  @POST("api/Catalog/Appointments/AvailableTimes")
  io.reactivex.Observable<AvailableTimeResponseModel> getAvailableTimes(@Body AvailableTimeRequestModel reqObject);

  @POST("api/Catalog/Appointments/ReserveSlots")
  io.reactivex.Observable<ReserveSlotResponse> reserveSlots(@Body ReserveSlotRequest reqObject);

  @POST("api/Catalog/Invoices/GiftCard")
  io.reactivex.Observable<CheckoutResponseModel> createGiftCardInvoice(@Body GiftCardInvoiceRequest reqObject);

  @POST("api/Catalog/Guests/Register")
  io.reactivex.Observable<RegisterGuestResponse> registerGuest(@Body RegisterGuestRequest reqObject);

  @GET("api/Catalog/GiftCards/Amounts")
  io.reactivex.Observable<GiftCardAmounts> getGiftCardAmounts(@Query("center_id") String center_id);

  /**
   * The dotted parameter names are sent literally, so page 1 and size 20 produce
   * ?request.page=1&request.size=20 after the guest id fills the path.
   */
  @GET("api/Catalog/Guests/{guestId}/SeriesPackages")
  io.reactivex.Observable<PackagesResponse> getSeriesPackages(@Path("guestId") String guestId, @Query("request.page") int page, @Query("request.size") int size);

  /**
   * All four values go into the query string, and the two ints are sent as their decimal text.
   */
  @GET("api/Catalog/Payments/Guest/PaymentAccounts")
  io.reactivex.Observable<GetUserPaymentAccountsResponse> getPaymentAccounts(@Query("GuestId") String guestId, @Query("CenterId") String center_id, @Query("AccountsFrom") int accountsFrom, @Query("Source") int source);

  @GET("api/Catalog/GiftCards/CustomAmount")
  io.reactivex.Observable<GiftCardCustomAmountResponse> getGiftCardCustomAmount(@Query("center_id") String center_id, @Query("amount") String amount, @Query("validityDays") String validityDays);

  @GET("api/Catalog/Services")
  io.reactivex.Observable<CatalogServiceResponse> getCatalogServices(@Query("request.centerId") String centerId, @Query("request.categoryId") String categoryID, @Query("request.UserMembershipId") String userMembershipId, @Query("request.size") int size);

  @GET("api/Catalog/Services/{ServiceId}")
  io.reactivex.Observable<ServiceVariantListingResponse> getServiceVariants(@Path("ServiceId") String serviceId, @Query("CenterId") String centerId, @Query("TherapistId") String therpistId, @Query("UserMembershipId") String userMembershipId);

  /**
   * This POST has no body: the code goes in the path, and the boolean is sent as true or false.
   */
  @POST("api/Catalog/GiftCards/{GiftCardCode}/ResendEmail")
  io.reactivex.Observable<GiftCardResendResponse> resendGiftCardEmail(@Path("GiftCardCode") String gitfcardcode, @Query("email") String email, @Query("send_a_copy") boolean send_a_copy, @Query("copy_email") String copy_email);

  /**
   * The list expands into one request.serviceIds parameter per element, so [a, b] gives
   * request.serviceIds=a&request.serviceIds=b, and an empty list adds none.
   */
  @GET("api/Catalog/Therapists")
  io.reactivex.Observable<TherapistResponse> getTherapists(@Query("request.centerId") String centerId, @Query("request.serviceIds") ArrayList<String> selectedServiceId, @Query("request.UserMembershipId") String userMembershipId, @Query("request.size") int size);

  /**
   * The three expand arguments each add their own expand parameter in argument order, and this
   * path sits under v1 rather than api.
   */
  @GET("v1/Centers")
  io.reactivex.Observable<CenterResponseModel> getCenters(@Query("catalog_enabled") boolean catalog_enabled, @Query("expand") String operating_hours, @Query("expand") String center, @Query("expand") String subdomain, @Query("services") String DineIn);

  @GET("api/Catalog/GiftCards/Occasions")
  io.reactivex.Observable<GetGiftCardOccasions> getGiftCardOccasions(@Query("expand") String gift_card_type_ids);

  @DELETE("api/Guests/{guest_id}/RemoveCreditCardOnFile/{account_id}")
  io.reactivex.Observable<RemoveCreditCardOnFileResponse> removeCreditCardOnFile(@Path("guest_id") String guest_id, @Path("account_id") String account_id, @Query("center_id") String center_id);

  @POST("api/catalog/invoices/{InvoiceId}/Cancel")
  io.reactivex.Observable<CancelInvoiceResponse> cancelInvoice(@Path("InvoiceId") String InvoiceId);

  @POST("api/Catalog/Invoices/GiftCard/{InvoiceId}/SendMail")
  io.reactivex.Observable<GiftCardSendMailResponse> sendGiftCardMail(@Path("InvoiceId") String invoiceId);

  /**
   * The packageId argument fills the {PackageUserId} segment, because the binding follows the
   * annotation value, not the parameter name.
   */
  @GET("api/Catalog/Guests/SeriesPackage/{PackageUserId}/PackageDetails")
  io.reactivex.Observable<PackageDetailsResponse> getPackageDetails(@Path("PackageUserId") String packageId);
}
