/*
 * Defines the two halves of the splash screen's view-presenter split: the presenter issues
 * requests, and the view gets one callback per outcome. Each step has its own failure callback, so
 * the view can choose a separate fallback for each step.
 */
package com.cytevik.customer.screen.splash;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.AppUpdateRespose;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;

public interface SplashContract {
	interface SplashView extends BaseView<SplashPresenter> {
		
		void onRefreshFailed();

		void showProgress(boolean show);

		void onAppUpdateLoaded(AppUpdateRespose update);

		/**
		 * A null login is a possible outcome; the view in this package then continues without a
		 * session.
		 */
		void onLoginLoaded(LoginResponseModel login);

		void onCatalogLoaded(OrganisationCatalogResModel organisationCatalog);

		void onCenterSettingsLoaded(GetCenterSettingResponse centerSettings);

		void onAppUpdateFailed(String message);

		void onCatalogFailed();

		void onCenterFailed();
	}

	interface SplashPresenter extends BasePresenter {

		/**
		 * Returns nothing; the outcome arrives through onLoginLoaded or onRefreshFailed.
		 */
		void refreshToken();
		void getAutoPayDetails(String userId);
		void getCenterSettings(String centerId);

		void checkAppUpdate();

		void getCatalogue();
	}
}
