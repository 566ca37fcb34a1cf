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
   * Paths have no leading slash, so Retrofit resolves each against the base URL's path; letter
   * case is sent as written.
   */
  @GET("api/Catalog/Guests/GiftCards")
  a.a.e_2<GiftCardResponse> getGiftCards(@Query("GiftCardType") int giftCardType);

  @POST("api/Catalog/Guests/v2/ForgottenPassword")
  a.a.e_2<ForgetPasswordResponseModel> forgotPassword(@Body ForgetPasswordReqModel forgetPasswordReqModel);

  @POST("api/Catalog/Appointments/AvailableTimes")
  a.a.e_2<AvailableTimeResponseModel> getAvailableTimes(@Body AvailableTimeRequestModel reqObject);

  @POST("api/Catalog/Appointments/ReserveSlots")
  a.a.e_2<ReserveSlotResponse> reserveSlots(@Body ReserveSlotRequest reqObject);

  @POST("api/Catalog/Invoices/GiftCard")
  a.a.e_2<CheckoutResponseModel> createGiftCardInvoice(@Body GiftCardInvoiceRequest reqObject);

  @POST("api/Catalog/Guests/Register")
  a.a.e_2<RegisterGuestResponse> registerGuest(@Body RegisterGuestRequest reqObject);

  @GET("api/Catalog/GiftCards/Amounts")
  a.a.e_2<GiftCardAmounts> getGiftCardAmounts(@Query("center_id") String center_id);

  /**
   * page and size are primitives, so both always appear in the query.
   */
  @GET("api/Catalog/Guests/{guestId}/SeriesPackages")
  a.a.e_2<PackagesResponse> getSeriesPackages(@Path("guestId") String guestId, @Query("request.page") int page, @Query("request.size") int size);

  /**
   * accountsFrom and source are always sent; either id is left out of the query when null.
   */
  @GET("api/Catalog/Payments/Guest/PaymentAccounts")
  a.a.e_2<GetUserPaymentAccountsResponse> getPaymentAccounts(@Query("GuestId") String guestId, @Query("CenterId") String center_id, @Query("AccountsFrom") int accountsFrom, @Query("Source") int source);

  /**
   * amount and validityDays are strings and go out as the caller formats them, with no numeric
   * conversion.
   */
  @GET("api/Catalog/GiftCards/CustomAmount")
  a.a.e_2<GiftCardCustomAmountResponse> getGiftCardCustomAmount(@Query("center_id") String center_id, @Query("amount") String amount, @Query("validityDays") String validityDays);

  /**
   * Any of the three string filters may be null and is then omitted; size is always sent.
   */
  @GET("api/Catalog/Services")
  a.a.e_2<CatalogServiceResponse> getCatalogServices(@Query("request.centerId") String centerId, @Query("request.categoryId") String categoryID, @Query("request.UserMembershipId") String userMembershipId, @Query("request.size") int size);

  @GET("api/Catalog/Services/{ServiceId}")
  a.a.e_2<ServiceVariantListingResponse> getServiceVariants(@Path("ServiceId") String serviceId, @Query("CenterId") String centerId, @Query("TherapistId") String therpistId, @Query("UserMembershipId") String userMembershipId);

  /**
   * The boolean goes out as true or false; a null copy_email is left out of the query.
   */
  @POST("api/Catalog/GiftCards/{GiftCardCode}/ResendEmail")
  a.a.e_2<GiftCardResendResponse> resendGiftCardEmail(@Path("GiftCardCode") String gitfcardcode, @Query("email") String email, @Query("send_a_copy") boolean send_a_copy, @Query("copy_email") String copy_email);

  /**
   * Retrofit repeats request.serviceIds once per list element, e.g. two ids give two
   * request.serviceIds pairs; an empty list sends none.
   */
  @GET("api/Catalog/Therapists")
  a.a.e_2<TherapistResponse> getTherapists(@Query("request.centerId") String centerId, @Query("request.serviceIds") ArrayList<String> selectedServiceId, @Query("request.UserMembershipId") String userMembershipId, @Query("request.size") int size);

  /**
   * All three expand parameters go out as separate expand pairs in one query; Retrofit leaves out
   * any passed as null.
   */
  @GET("v1/Centers")
  a.a.e_2<CenterResponseModel> getCenters(@Query("catalog_enabled") boolean catalog_enabled, @Query("expand") String operating_hours, @Query("expand") String center, @Query("expand") String subdomain, @Query("services") String DineIn);

  @GET("api/Catalog/GiftCards/Occasions")
  a.a.e_2<GetGiftCardOccasions> getGiftCardOccasions(@Query("expand") String gift_card_type_ids);

  /**
   * Path values are URL-encoded, so an id containing a slash stays a single path segment.
   */
  @DELETE("api/Guests/{guest_id}/RemoveCreditCardOnFile/{account_id}")
  a.a.e_2<RemoveCreditCardOnFileResponse> removeCreditCardOnFile(@Path("guest_id") String guest_id, @Path("account_id") String account_id, @Query("center_id") String center_id);

  @POST("api/catalog/invoices/{InvoiceId}/Cancel")
  a.a.e_2<CancelInvoiceResponse> cancelInvoice(@Path("InvoiceId") String InvoiceId);

  @POST("api/Catalog/Invoices/GiftCard/{InvoiceId}/SendMail")
  a.a.e_2<GiftCardSendMailResponse> sendGiftCardMail(@Path("InvoiceId") String invoiceId);

  @GET("api/Catalog/Guests/SeriesPackage/{PackageUserId}/PackageDetails")
  a.a.e_2<PackageDetailsResponse> getPackageDetails(@Path("PackageUserId") String packageId);
}
