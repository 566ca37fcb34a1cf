/*
 * Drives the home screen by sending API requests on the io scheduler and delivering every result
 * on the Android main thread. Each outcome becomes a call on the HomeView or a value stored in
 * session data or preferences. loadInitialData sends several requests together and shows them only
 * after all of them have answered. The other loads run independently, each with its own success
 * and failure handling. Every subscription goes into one CompositeSubscription, so unsubscribe
 * cancels all work in progress, and any load started afterwards is cancelled as soon as it is
 * added.
 */
package com.cytevik.customer.screen.home;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.QuickbookAppointmentResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.enums.AutoPayStatus;
import com.cytevik.customer.models.membership.GetUserMembershipResponse;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomePresenterImpl implements HomeContract.HomePresenter {
  /**
   * Log tag passed to every Log call in this class.
   */
  public static final String TAG = "b";
  /**
   * Fixed for the presenter's lifetime; every callback goes to this one view.
   */
  private final HomeContract.HomeView view;

  /**
   * Collects every subscription made here so that unsubscribe can cancel them together.
   */
  private CompositeSubscription disposables;

  public HomePresenterImpl(HomeContract.HomeView view) {
    this.view = view;
    this.disposables = new CompositeSubscription();
    // Registers this presenter with the view during construction, so the view can call back into
    // it before any load runs.
    view.setPresenter(this);
  }

  @Override public void unsubscribe() {
    // An RxJava 1 CompositeSubscription stays unsubscribed. Loads started after this call are
    // cancelled at once and never reach the view.
    disposables.unsubscribe();
  }

  @Override public void loadInitialData(String centerCode, String homeCenterCode) {
    // Hidden again only by onBatchSuccess or onBatchError.
    view.showLoading(true);
    // Past appointments, catalog and (when enabled) quickbook are zipped into one request
    List<rx.Observable<?>> requests = new ArrayList<>();
    // Uses the fixed arguments 0 and 3; loadPastAppointments makes the same call with the caller's
    // number in place of 3.
    requests.add(ApiClient.getApi()
        .fetchPastAppointments(0, 3)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()));
    requests.add(ApiClient.getApi()
        .fetchServiceCategories(homeCenterCode, "")
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()));
    // With the toggle off, only two requests are zipped and showQuickbook is never called.
    if (FeatureToggles.quickBookEnabled) requests.add(ApiClient.getApi().fetchQuickBookAppointments(centerCode).subscribeOn(
        rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()));
    // zip waits for one item from every request before running the combiner, so nothing from the
    // batch reaches the view until all requests have answered. If any request fails, the combiner
    // never runs and none of the results are shown. Each source is observed on the main thread, so
    // the combiner runs there too.
    Subscription subscription = rx.Observable.zip(requests, new FuncN() {
          @Override
          public Object call(Object... objs) {
            // Responses are dispatched by type, not by position, so the order of the list above
            // does not matter and a missing quickbook entry needs no special case.
            for (Object obj : objs) {
              if (obj instanceof PastAppointmentResponse) {
                PastAppointmentResponse pastRes = (PastAppointmentResponse) obj;
                view.showPastAppointments(pastRes);
              } else if (obj instanceof CatalogServiceCategoryResponse) {
                CatalogServiceCategoryResponse catalogResponse = (CatalogServiceCategoryResponse) obj;
                view.showCatalog(catalogResponse);
              } else if (obj instanceof QuickbookAppointmentResponse) {
                QuickbookAppointmentResponse quickbookAppt = (QuickbookAppointmentResponse) obj;
                view.showQuickbook(quickbookAppt);
              }
            }
            // The combined value is never used; onBatchSuccess ignores its argument.
            return null;
          }
        })
        .subscribe(this::onBatchSuccess, this::onBatchError);
    disposables.add(subscription);
  }

  private void onBatchSuccess(Object object) {
    view.showLoading(false);
  }

  private void onBatchError(Object object) {
    view.showLoading(false);
    // A failure of any single request in the batch arrives here, so the empty state replaces the
    // whole batch.
    view.showEmptyState();
  }

  @Override public void loadPastAppointments(int totalAppointments) {
    Subscription subscription = ApiClient.getApi()
        .fetchPastAppointments(0, totalAppointments)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<PastAppointmentResponse>() {
          // Leaves the loading indicator alone, unlike loadCatalog.
          @Override protected void handleResult(PastAppointmentResponse pastAppts) {
            view.showPastAppointments(pastAppts);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            // A failure here shows the same empty state as a failed initial batch.
            view.showEmptyState();
          }
        });
    disposables.add(subscription);
  }

  @Override public void loadCatalog(String code) {
    // Both callbacks below hide the indicator before reporting.
    view.showLoading(true);
    Subscription subscription = ApiClient.getApi()
        .fetchServiceCategories(code, "")
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<CatalogServiceCategoryResponse>() {
          @Override protected void handleResult(CatalogServiceCategoryResponse catalogResponse) {
            view.showLoading(false);
            view.showCatalog(catalogResponse);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showLoading(false);
            view.showError(error.getLocalizedMessage());
          }
        });
    disposables.add(subscription);
  }

  @Override public void loadUpcomingAppointments() {
    Subscription subscription = ApiClient.getApi()
        .fetchUpcomingAppointments(0, 2)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<UpcomingAppointmentResponse>() {
          @Override protected void handleResult(UpcomingAppointmentResponse upcomingAppts) {
            view.showUpcomingAppointments(upcomingAppts);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            view.showUpcomingError();
          }
        });
    disposables.add(subscription);
  }

  @Override public void loadGuestDetails() {
    // TextUtils.isEmpty treats null and an empty string alike. Without a temp code no request is
    // made and the view gets no callback.
    if (!TextUtils.isEmpty(SessionData.peekInstance().getTempCode())) {
      Subscription subscription = ApiClient.getApi()
          .fetchGuestDetails(SessionData.peekInstance().getTempCode())
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new ResponseSubscriber<GuestDetailsResponse>() {
            @Override protected void handleResult(GuestDetailsResponse response) {
              // The guest is stored in the session before the view is told, so view code can
              // already read it from SessionData.
              SessionData.peekInstance().setGuestEmployee(response.getGuest());
              view.showGuestDetails(response);
            }

            // The failure is only logged; the view is not notified.
            @Override protected void handleFailure(Throwable error) {
              Log.e(TAG, "guestdetails failure: " + error.getLocalizedMessage());
            }
          });
      disposables.add(subscription);
    }
  }

  @Override public void loadMembership() {
    Subscription subscription = ApiClient.getApi()
            .fetchMemberships()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResponseSubscriber<GetUserMembershipResponse>() {
              @Override protected void handleResult(GetUserMembershipResponse membershipResponse) {
                // Only the first membership's id is kept. A null response, a null list or an empty
                // list sets the note to an empty string. Neither outcome calls the view.
                if (membershipResponse != null && membershipResponse.getUserMemberships() != null && membershipResponse.getUserMemberships().size() > 0) {
                  SessionData.peekInstance().setSessionNote(membershipResponse.getUserMemberships().get(0).getUserMembershipId());
                }else {
                  SessionData.peekInstance().setSessionNote("");
                }
              }

              @Override protected void handleFailure(Throwable error) {

              }
            });
    disposables.add(subscription);
  }

  @Override
  public void loadOrganisationCatalog() {
    // Switches the active API key header before this request is created; this method does not
    // restore it afterwards.
    AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
    Subscription subscription = ApiClient.getApi().fetchOrganizationCatalog()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<OrganisationCatalogResModel>() {
          @Override
          protected void handleResult(OrganisationCatalogResModel orgCatelogDetailsModel) {
            // Records the time of the successful call, in milliseconds since the epoch, under this
            // key.
            Prefs.putLong("catalog_api_last_called_time",Calendar.getInstance().getTimeInMillis());
            Prefs.putString("default_center_id", orgCatelogDetailsModel.getOrganization().getDefaultCenterId());
            // Prefs and SessionData are written before the view callback, so the view can read the
            // stored catalog and default center id.
            SessionData.peekInstance().setOrganisationCatalog(orgCatelogDetailsModel);
            view.showOrganisationCatalog(orgCatelogDetailsModel);
            // On every success the whole response is serialised with Gson for this log line.
            Log.i(TAG, "onSuccess getCatalogueCall new call: "+new Gson().toJson(orgCatelogDetailsModel));
          }

          @Override
          protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: getCatalogueCall " + error.getLocalizedMessage());
          }
        });
    disposables.add(subscription);
  }

  @Override public void loadAutoPay(String appointmentId) {
    Subscription subscription = ApiClient.getApi()
        .fetchAutoPayConfiguration(appointmentId)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<AutoPayGetResponse>() {
          @Override protected void handleResult(AutoPayGetResponse autopayResponse) {
            view.showAutoPay(autopayResponse);
          }

          @Override protected void handleFailure(Throwable error) {
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
            // This null is how the view learns that the auto-pay lookup failed.
            view.showAutoPay(null);
          }
        });
    disposables.add(subscription);
  }

  @Override public void authorizePayment(String appointmentId) {
    Subscription subscription = ApiClient.getApi()
        .fetchAuthorizations(appointmentId, AutoPayStatus.CAPTUREFAILED.getValue())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<AuthorizationResponseModel>() {
          @Override protected void handleResult(AuthorizationResponseModel response) {
            view.showAuthorization(response);
          }

          @Override protected void handleFailure(Throwable error) {
            // Only logged; showAuthorization is not called on failure.
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
          }
        });
    disposables.add(subscription);
  }

  @Override public void loadCenterSettings(String centerCode) {
    Subscription subscription = ApiClient.getApi()
        .fetchCenterSettings(centerCode)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResponseSubscriber<GetCenterSettingResponse>() {
          @Override protected void handleResult(GetCenterSettingResponse response) {
            view.showCenterSettings(response);
          }

          @Override protected void handleFailure(Throwable error) {
            // Only logged; showCenterSettings is not called on failure.
            Log.e(TAG, "failure: " + error.getLocalizedMessage());
          }
        });
    disposables.add(subscription);
  }

  /**
   * The request receives the first, second, third and fifth arguments, in that order.
   */
  @Override
  public void loadCenter(boolean isFetchServiceGroups, String orgCode, String centerId, String orgId, String memberId) {
    // orgId is not sent with the request
    Subscription subscription = ApiClient.getApi()
            .fetchCenters(isFetchServiceGroups, orgCode, centerId, memberId)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ResponseSubscriber<CenterResponseModel>() {
              @Override
              protected void handleResult(CenterResponseModel centerResponse) {
                view.showCenter(centerResponse);
              }

              @Override
              protected void handleFailure(Throwable error) {
                // Only logged; showCenter is not called on failure.
                Log.e(TAG, "failure: " + error.getLocalizedMessage());
              }
            });
    disposables.add(subscription);
  }

}
