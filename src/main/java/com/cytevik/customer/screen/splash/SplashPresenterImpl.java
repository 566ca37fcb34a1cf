/*
 * Performs the splash screen's network calls with RxJava, each subscribed on the io scheduler with
 * results observed on the main thread, and reports each outcome through the contract's view
 * callbacks. Where a success stores data in Prefs or SessionData, it does so before telling the
 * view, so the view's next step can read it. Every subscription joins one CompositeSubscription,
 * which unsubscribe cancels all at once when the view is destroyed.
 */
package com.cytevik.customer.screen.splash;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.models.AppUpdateRespose;
import com.cytevik.customer.models.enums.DeviceType;
import com.cytevik.customer.models.enums.OsTypes;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import java.util.Calendar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenterImpl implements SplashContract.SplashPresenter {
	public static final String TAG = "b";

	/**
	 * Once unsubscribed, a CompositeSubscription immediately unsubscribes anything added later, so
	 * requests started after unsubscribe deliver nothing.
	 */
	private CompositeSubscription subscriptions;
	private final SplashContract.SplashView view;

	public SplashPresenterImpl(SplashContract.SplashView view) {
		this.view = view;
		this.subscriptions = new CompositeSubscription();
		// Hands itself to the view; SplashActivity's setPresenter is empty and keeps its own
		// reference instead.
		view.setPresenter(this);
	}
	
	@Override
	public void unsubscribe() {
		this.subscriptions.unsubscribe();
	}
	@Override
	public void refreshToken() {
		// The stored refresh token is sent as the refresh credential. When it is empty, no request
		// is made and the view goes straight to onRefreshFailed.
		String accessToken = Prefs.get("refresh_token", "");
		// The client id and the login app id and secret come from AppConfig, so they reflect
		// whatever the activity's config loading set.
		String clientId = AppConfig.clientId;
		String loginUrl = AppConfig.loginAppId;
		String loginAppSecret = AppConfig.loginAppSecret;
		if (!TextUtils.isEmpty(accessToken)) {
			view.showProgress(true);
			// Sends grant type "refresh_token" with the stored token and client credentials; a
			// successful reply replaces both the access token and the stored refresh token.
			Subscription subscription = ApiClient.getApi()
					.requestTokenWithRefresh("refresh_token", accessToken, clientId, loginUrl, loginAppSecret)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber<LoginResponseModel>() {

						@Override
						protected void handleResult(LoginResponseModel response) {
							// The auth header is rebuilt from the token type and access token, so
							// "Bearer" with "xyz" gives "Bearer xyz"; the view is called only
							// after Prefs and SessionData hold the new login, and the network
							// retry counter is reset after that call.
							Log.i(TAG, " Refreshtoken onSuccess new call");
							Prefs.put("login_time", AppUtils.getCurrentTimeMillis() + "");
							Gson gson1 = new Gson();
							Prefs.put("login_response", gson1.toJson(response));
							AppConfig.activeApiKeyHeader = response.getTokenType() + " " + response.getAccessToken();
							Prefs.put("access_token", response.getAccessToken());
							Prefs.put("refresh_token", response.getRefreshToken());
							SessionData.peekInstance().setLoginResponse(response);
							SessionData.peekInstance().setCenterCode(response.getCenterId());
							SessionData.peekInstance().setLastSearch(response.getCenterName());
							view.onLoginLoaded(response);
							AppUtils.resetNetworkRetry();
						}

						@Override
						protected void handleFailure(Throwable e) {
							Log.e(TAG, "cancelReservation failure: " + e.getLocalizedMessage());
							view.onRefreshFailed();
							view.showProgress(false);
						}
					});
			subscriptions.add(subscription);
		} else {
			view.onRefreshFailed();
		}
	}
	@Override
	public void checkAppUpdate() {
		view.showProgress(true);
		// Identifies the install by device type, app version name, OS version, OS type and package
		// name; the reply carries the force-update flag and update message.
		Subscription subscription = ApiClient.getApi()
				.fetchAppSettings(DeviceType.PHONE.getValue(), AppUtils.getAppVersionName(CmaApplication.getInstance()), AppUtils.getOsVersion(),
						OsTypes.ANDROID.getValue(), "com.cytevik.demoanz")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<AppUpdateRespose>() {

					@Override
					protected void handleResult(AppUpdateRespose response) {
						// Settings are cached only when the force flag is present, and
						// booleanValue below relies on that check so a null flag is never unboxed.
						if (response != null && response.getAppForceUpdate() != null) {
							SessionData.peekInstance().setAppUpdate(response);
							Prefs.put("app_force_update", response.getAppForceUpdate().booleanValue());
							Prefs.put("appupdateMessage", response.getAppUpdateMessage());
						}
						// The view counts a missing flag as "no forced update" and goes on.
						view.onAppUpdateLoaded(response);
						Gson gson = new Gson();
						Log.i(TAG, "onSuccess checkAppUpdateCall new call: " + gson.toJson(response));
					}

					@Override
					protected void handleFailure(Throwable e) {
						Log.e(TAG, "failure: checkAppUpdateCall " + e.getLocalizedMessage());
						// The failure message goes to the view, which in this package ignores it
						// and continues without a login.
						view.onAppUpdateFailed(e.getLocalizedMessage());
						view.showProgress(false);
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void getCatalogue() {
		// The catalog is requested under the app-level apiKeyHeader rather than a user token.
		AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
		Subscription subscription = ApiClient.getApi()
				.fetchOrganizationCatalog()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<OrganisationCatalogResModel>() {

					@Override
					protected void handleResult(OrganisationCatalogResModel organisationCatalog) {
						// refreshToken, started from the view callback, may report synchronously,
						// so the writes below complete before the view is told.
						// Epoch milliseconds of the last catalog fetch.
						Prefs.put("catalog_api_last_called_time", Calendar.getInstance().getTimeInMillis());
                        Prefs.put("default_center_id", organisationCatalog.getOrganization().getDefaultCenterId());
                        // The organization's default center becomes the session's current center,
                        // built from its id alone.
                        SessionData.peekInstance().setCenter(AppUtils.createCenterWithId(organisationCatalog.getOrganization().getDefaultCenterId()));
						SessionData.peekInstance().setOrganisationCatalog(organisationCatalog);
						view.onCatalogLoaded(organisationCatalog);
						Gson gson = new Gson();
						Log.i(TAG, "onSuccess getCatalogueCall new call: " + gson.toJson(organisationCatalog));
					}

					@Override
					protected void handleFailure(Throwable e) {
						view.onCatalogFailed();
						Log.e(TAG, "failure: getCatalogueCall " + e.getLocalizedMessage());
					}
				});
		subscriptions.add(subscription);
	}
	@Override
	public void getCenterSettings(String centerId) {

		// On success the view navigates before the bar is hidden; on failure the bar is hidden
		// first.
		view.showProgress(true);
		Subscription subscription = ApiClient.getApi()
				.fetchCenterSettings(centerId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<GetCenterSettingResponse>() {

					@Override
					protected void handleResult(GetCenterSettingResponse centerSettings) {
						view.onCenterSettingsLoaded(centerSettings);
						view.showProgress(false);
					}

					@Override
					protected void handleFailure(Throwable e) {
						Log.e(TAG, "failure: " + e.getLocalizedMessage());
						view.showProgress(false);
						view.onCenterFailed();
					}
				});
		subscriptions.add(subscription);

	}
	@Override
	public void getAutoPayDetails(String userId) {
		// Success only stores the response in SessionData and failure is only logged; the view is
		// never told, so navigation does not wait, and if the activity finishes first, unsubscribe
		// cancels the request.
		Subscription subscription = ApiClient.getApi()
				.fetchAutoPayConfiguration(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<AutoPayGetResponse>() {

					@Override
					protected void handleResult(AutoPayGetResponse autoPayGetResponse) {
						SessionData.peekInstance().setAutoPayResponse(autoPayGetResponse);
					}

					@Override
					protected void handleFailure(Throwable e) {
						Log.e(TAG, "failure: " + e.getLocalizedMessage());
					}
				});
		subscriptions.add(subscription);
	}

}
