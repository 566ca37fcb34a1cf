/*
 * Defines the contract between the home screen view and its presenter: the presenter starts
 * network loads, and the view receives each result or failure through its own callback. The
 * presenter calls show methods as responses arrive, so the view must accept them in any order and
 * possibly more than once. showLoading is used only around some of the loads.
 */
package com.cytevik.customer.screen.home;

import com.cytevik.customer.common.BasePresenter;
import com.cytevik.customer.common.BaseView;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.QuickbookAppointmentResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.AuthorizationResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;

public interface HomeContract {
  /**
   * The view gets its presenter through setPresenter from BaseView, which HomePresenterImpl calls
   * in its constructor.
   */
  interface HomeView extends BaseView<HomePresenter> {
    void showUpcomingAppointments(UpcomingAppointmentResponse response);

    void showPastAppointments(PastAppointmentResponse response);

    void showCatalog(CatalogServiceCategoryResponse catalogResponse);

    void showQuickbook(QuickbookAppointmentResponse response);

    void showGuestDetails(GuestDetailsResponse response);

    void showOrganisationCatalog(OrganisationCatalogResModel response);

    void showCenterSettings(GetCenterSettingResponse response);

    /**
     * HomePresenterImpl also calls this with null when the auto-pay request fails, so
     * implementations treat null as the failure case.
     */
    void showAutoPay(AutoPayGetResponse autopayResponse);

    void showAuthorization(
        AuthorizationResponseModel authorizationResponseModel);

    void showCenter(CenterResponseModel centerResponse);

    /**
     * Reports failures of the upcoming-appointments load only, and is kept apart from the generic
     * showError.
     */
    void showUpcomingError();

    void showError(String message);

    void showLoading(boolean show);

    /**
     * Shown when the initial batch or the past-appointments load fails.
     */
    void showEmptyState();
  }

  interface HomePresenter extends BasePresenter {
    /**
     * centerCode is used for the quickbook request and homeCenterCode for the catalog request.
     */
    void loadInitialData(String centerCode, String homeCenterCode);

    void loadAutoPay(String appointmentId);

    void loadCatalog(String centerCode);

    void loadCenterSettings(String centerId);

    void loadMembership();

    void loadUpcomingAppointments();

    void loadPastAppointments(int totalAppointments);

    void loadGuestDetails();

    void loadOrganisationCatalog();

    void loadCenter(boolean isFetchServiceGroup, String orgCode, String centerCode, String orgId, String centerId);

    void authorizePayment(String appointmentId);
  }
}
