/*
 * Loads and updates the signed-in guest's profile for an account view, running each network call
 * on an IO thread and delivering its result on the Android main thread. The constructor registers
 * the presenter with the view. subscribe fetches details for the stored user id and caches the
 * guest in the shared session before handing the response to the view. updateGuest sends the
 * changes and records an analytics event with the outcome. Both requests go into one composite
 * that unsubscribe clears, and each shows progress before it starts and hides it on result and on
 * failure.
 */
package com.cytevik.customer.screen.account;

import android.text.TextUtils;
import android.util.Log;

import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.GuestUpdateReq;
import com.cytevik.customer.models.appointment.GuestUpdateResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import rx.Subscription;

import java.util.HashMap;

public class GuestPresenter implements AccountContract.AccountPresenter {

	/**
	 * Log tag for the failure messages written by both requests.
	 */
	public static final String TAG = "c";

	private final AccountContract.AccountView view;
	private rx.subscriptions.CompositeSubscription disposables;

	public GuestPresenter(AccountContract.AccountView view)
	{
		this.view = view;
		this.disposables = new rx.subscriptions.CompositeSubscription();
		// Registration comes after disposables is created, so a view that calls subscribe from
		// setPresenter finds a usable composite.
		view.setPresenter(this);
	}

	@Override
	public void unsubscribe() {
		// Both the updateGuest and getGuestDetails subscriptions are added to disposables. Clearing
		// keeps it usable when subscribe is called again.
		disposables.clear();
	}

	@Override
	public void subscribe() 
	{

		String userId=Prefs.getString("user_id","");
		// With no stored user id no request is made and no progress is shown.
		if (userId!=null && !TextUtils.isEmpty(userId)) {
			view.showProgress(true);
			Subscription subscription = ApiClient.getApi().fetchGuestDetails(userId)
					.subscribeOn(rx.schedulers.Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber<GuestDetailsResponse>() {
						@Override
						protected void handleResult(GuestDetailsResponse result) {
							// The guest is cached in the session before the view is told, so later
							// session readers, such as PaymentCardsViewModel building its user id,
							// see this guest.
							SessionData.peekInstance().setGuestEmployee(result.getGuest());
							view.onGuestDetails(result);
							view.showProgress(false);
						}

						@Override
						protected void handleFailure(Throwable t) {
							// On failure the view gets no details callback; only the progress
							// indicator is hidden.
							Log.e(TAG, "guestdetails failure: " + t.getLocalizedMessage());
							view.showProgress(false);
						}
					});
			disposables.add(subscription);
		}
	}

	@Override
	public void updateGuest(GuestUpdateReq guestUpdateReq) 
	{

		view.showProgress(true);

		Subscription subscription = ApiClient.getApi().updateGuest(guestUpdateReq)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber<GuestUpdateResponse>() {
					@Override
					protected void handleResult(GuestUpdateResponse result) {

						view.onGuestUpdated(result);

						view.showProgress(false);
						HashMap<String,String> eventProperties=new HashMap<>();
						// A null success flag counts as failure, so the status is "success" only
						// when getSuccess is exactly true.
						if (result.getSuccess() != null && result.getSuccess()) {
							eventProperties.put("status", "success");
						}else{
							eventProperties.put("status", "failure");
						}
						AnalyticsTracker.trackEvent(AnalyticsEvents.Profile.UPDATE_PROFILE,eventProperties);

					}

					// A request that fails outright still records an UPDATE_PROFILE event with
					// status "failure", but the view gets no onGuestUpdated call.
					@Override
					protected void handleFailure(Throwable t) {
						HashMap<String,String> eventProperties=new HashMap<>();
						eventProperties.put("status", "failure");
						AnalyticsTracker.trackEvent(AnalyticsEvents.Profile.UPDATE_PROFILE,eventProperties);
						Log.e(TAG, "failure: " + t.getLocalizedMessage());

						view.showProgress(false);
					}
				});
		disposables.add(subscription);
	}

}
