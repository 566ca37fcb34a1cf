/*
 * Shows the therapists a customer can pick for one booked service and writes the choice back to
 * the shared SessionData booking. In onCreateView it reads its arguments, subscribes to a
 * fragment-scoped TherapistViewModel and requests therapists for the service and its booked
 * add-ons. The result gets an "any" entry, and with the gender toggle "any male" / "any female"
 * entries, put at the top before the RecyclerView is filled. Picking a row stores the therapist on
 * the booked service and in SessionData, then requests the service variant for that therapist.
 * When the variant arrives, the matching booked service's details are replaced and the host
 * activity finishes with RESULT_OK, while loading state is passed to the host through
 * ToggleListener.
 */
package com.cytevik.customer.screen.therapist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.TherapistResponse;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TherapistSelectionFragment extends BaseFragment implements TherapistListingAdapter.TherapistSelectionListener {
    private String serviceId;
    private String serviceSelectedName;
    /**
     * Row position passed by the caller; when it is -1, setupTherapistList builds no adapter, so
     * the list stays empty.
     */
    private int clickedPosition;
    private ToggleListener listener;
    @BindView(R.id.therapist_name_recyclerview)
    RecyclerView therapistNameRecyclerView;
    /**
     * Filled by addAnyOptions with the therapist list, including the prepended "any" options,
     * keyed by this fragment's serviceId.
     */
    private HashMap<String, ArrayList<RequestedTherapist>> therapistsByService = new HashMap<>();

    private TherapistViewModel viewModel;

    TherapistListingAdapter adapter;

    /**
     * The argument keys written here must match the ones onCreateView reads back; a missing
     * "pos_clicked" reads as 0, not -1.
     */
    public static TherapistSelectionFragment newInstance(String serviceId, ArrayList<String> allServiceIds, String serSelectedName, int clickPos) {
        Bundle bundle = new Bundle();
        bundle.putString("service_id", serviceId);
        bundle.putStringArrayList("service_id_list", allServiceIds);
        bundle.putString("service_selected_name", serSelectedName);
        bundle.putInt("pos_clicked", clickPos);
        TherapistSelectionFragment fragment = new TherapistSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement ToggleListener, otherwise this cast throws
        // ClassCastException as soon as the fragment attaches.
        listener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_therapist_selection, container, false);
        ButterKnife.bind(this, view);
        // The ViewModel is scoped to this fragment, so its pending requests are disposed when the
        // fragment is destroyed, not when the activity is.
        viewModel = ViewModelProviders.of(this).get(TherapistViewModel.class);

        // Without arguments, serviceId stays null and clickedPosition stays 0, and the request
        // below is still made.
        if (getArguments() != null) {
            serviceId = getArguments().getString("service_id");
            serviceSelectedName = getArguments().getString("service_selected_name");
            clickedPosition = getArguments().getInt("pos_clicked");
        }
        observeViewModel();
        // The request carries the session's center id, the id list from buildServiceIdList and
        // this serviceId, which the ViewModel echoes back inside TherapistResult.
        viewModel.loadTherapists(SessionData.peekInstance().getCenter().getId(), buildServiceIdList(), serviceId);
        return view;
    }

    private void observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop with the view even if the
        // fragment instance survives; each handler skips null values.
        viewModel.getTherapistsLiveData().observe(getViewLifecycleOwner(), therapistResult -> onTherapistDataChanged(therapistResult));
        viewModel.getVariantLiveData().observe(getViewLifecycleOwner(), serviceVariantListingResponse -> onServiceVariantLoaded(serviceVariantListingResponse));
        viewModel.getLoading().observe(getViewLifecycleOwner(), aBoolean -> onProgressChanged(aBoolean));
        viewModel.getFailure().observe(getViewLifecycleOwner(), aBoolean -> onFinishRequested(aBoolean));
    }

    private void onTherapistDataChanged(TherapistViewModel.TherapistResult therapistResult) {
        if (therapistResult != null) {
            onTherapistsReceived(therapistResult.getResponse(), therapistResult.getServiceId());
        }
    }

    private void onServiceVariantLoaded(ServiceVariantListingResponse serviceVariantListingResponse) {
        if (serviceVariantListingResponse != null) {
            updateBookedService(serviceVariantListingResponse);
        }
    }

    private void onProgressChanged(Boolean aBoolean) {
        if (aBoolean != null) {
            setProgressVisible(aBoolean);
        }
    }

    private void onFinishRequested(Boolean aBoolean) {
        // Only a true failure flag reaches onFinished, and that method's body is empty, so a
        // failed request leaves the screen as it is.
        if (aBoolean != null && aBoolean) {
            onFinished();
        }
    }

    /**
     * Returns this service's id followed by the ids of its booked add-ons; for example, service
     * "S1" booked with add-ons "A" and "B" gives ["S1", "A", "B"], and a service not found in the
     * booking gives ["S1"].
     */
    private ArrayList<String> buildServiceIdList() {
        ArrayList<String> allServiceIds = new ArrayList<>();
        allServiceIds.add(serviceId);
        ServiceBookedModel serviceBookedModel = new ServiceBookedModel();
        ServiceCatDetails serviceCatDetails = new ServiceCatDetails();
        serviceCatDetails.setId(serviceId);
        serviceBookedModel.setServiceCatDetails(serviceCatDetails);
        // The probe model carries only the service id, so whether indexOf finds the booked entry
        // depends on how ServiceBookedModel defines equality.
        int position = SessionData.peekInstance().getBookedServices().indexOf(serviceBookedModel);
        if (position != -1) {
            for (AddOn model : SessionData.peekInstance().getBookedServices().get(position).getAddOn()) {
                allServiceIds.add(model.getId());
            }
        }
        return allServiceIds;
    }

    private void setupTherapistList(List<RequestedTherapist> items) {
        if (clickedPosition != -1) {
            // The adapter receives the service name and the clicked position; the position is
            // handed back later as clickedItemIndex in onTherapistSelected.
            adapter = new TherapistListingAdapter(items, serviceSelectedName, clickedPosition, getActivity(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            therapistNameRecyclerView.setLayoutManager(layoutManager);
            therapistNameRecyclerView.setAdapter(adapter);
        }
    }

    public void onTherapistsReceived(TherapistResponse therapistResponse, String serviceId) {
        // The extra options are inserted into the list returned by getTherapists() before
        // setupTherapistList reads getTherapists() again to build the adapter.
        addAnyOptions(this.serviceId, therapistResponse);
        setupTherapistList(therapistResponse.getTherapists());
    }

    /**
     * Replaces the category details of every booked service whose id matches the returned service,
     * ignoring case, and then closes the screen even if nothing matched.
     */
    public void updateBookedService(ServiceVariantListingResponse serviceVariantListingResponse) {
        for (ServiceBookedModel serviceBookedModel : SessionData.peekInstance().getBookedServices()) {
            if (serviceBookedModel.getServiceCatDetails().getId().equalsIgnoreCase(serviceVariantListingResponse.getService().getId())) {
                int pos = SessionData.peekInstance().getBookedServices().indexOf(serviceBookedModel);
                SessionData.peekInstance().getBookedServices().get(pos).setServiceCatDetails(serviceVariantListingResponse.getService());
            }
        }
        finishWithResult();
    }

    private void finishWithResult() {
        // Guards against the fragment already being detached, in which case no result is set and
        // nothing is finished.
        if (getActivity() != null) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Prepends the pick-any options. For example, therapists [T1, T2] with both gender flags set
     * and the toggle on become [Any, Any male, Any female, T1, T2]; with only the female flag set
     * they become [Any, Any female, T1, T2].
     */
    private void addAnyOptions(String serviceId, TherapistResponse therapistResponse) {
        ArrayList<RequestedTherapist> therapists = therapistResponse.getTherapists();

        RequestedTherapist requestedTherapist = new RequestedTherapist();
        requestedTherapist.setName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
        requestedTherapist.setDisplayName(String.format(getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
        requestedTherapist.setGender(Gender.ANY.getValue());
        // The id is the gender value as a string; onTherapistSelected compares ids against these
        // same strings to tell generic choices from specific therapists.
        requestedTherapist.setId("" + Gender.ANY.getValue());
        // The "any" entry starts out selected, so it is the default row when the list first
        // appears.
        requestedTherapist.setSelected(true);
        therapists.add(0, requestedTherapist);
        if (FeatureToggles.therapistGenderSelection) {
            if (therapistResponse.getHasMaleTherapists()) {
                RequestedTherapist item = new RequestedTherapist();
                item.setName(getString(R.string.any_male));
                item.setDisplayName(getString(R.string.any_male));
                item.setGender(Gender.MALE.getValue());
                item.setId("" + Gender.MALE.getValue());
                therapists.add(1, item);
            }
            if (therapistResponse.getHasFemaleTherapists()) {
                RequestedTherapist item = new RequestedTherapist();
                item.setName(getString(R.string.any_female));
                item.setDisplayName(getString(R.string.any_female));
                item.setGender(Gender.FEMALE.getValue());
                item.setId("" + Gender.FEMALE.getValue());
                // The female option goes directly after the male one when that exists, otherwise
                // directly after "any", so the order stays any, male, female.
                if (therapistResponse.getHasMaleTherapists()) {
                    therapists.add(2, item);
                } else {
                    therapists.add(1, item);
                }
            }
        }

        therapistsByService.put(serviceId, therapists);
    }

    /**
     * The loading flag is forwarded to the host as onExpandChanged; before onAttach sets the
     * listener, it is dropped.
     */
    public void setProgressVisible(boolean visible) {
        if (listener != null) {
            listener.onExpandChanged(visible);
        }

    }

    /**
     * clickedItemIndex indexes SessionData's booked services, so it must be a valid position in
     * that list, or get throws IndexOutOfBoundsException.
     */
    @Override
    public void onTherapistSelected(RequestedTherapist therapist, int clickedItemIndex) {
        SessionData.peekInstance().getBookedServices().get(clickedItemIndex).setRequestedTherapist(therapist);
        SessionData.peekInstance().setTherapist(therapist);
        String therapistId;
        // An id of "-1" is sent to the variant request as an empty therapist id; any other id is
        // passed unchanged.
        if (therapist.getId().equalsIgnoreCase("-1")) {
            therapistId = "";
        } else {
            therapistId = therapist.getId();
        }
        // Starts the chain that ends the screen: the variant response reaches
        // onServiceVariantLoaded, then updateBookedService, then finishWithResult.
        viewModel.loadServiceVariant(serviceId, SessionData.peekInstance().getCenter().getId(), therapistId);
        // Analytics classifies the pick by id. The male, female and any gender strings log key
        // "Type" with "male", "female" or "any", and every other id, including the empty one, logs
        // key "From" with "specific".
        if (therapistId.equalsIgnoreCase(String.valueOf(Gender.MALE.getValue()))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Type", "male");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTED, params);
        } else if (therapistId.equalsIgnoreCase(String.valueOf(Gender.FEMALE.getValue()))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Type", "female");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTED, params);
        } else if (therapistId.equalsIgnoreCase(String.valueOf(Gender.ANY.getValue()))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Type", "any");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTED, params);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("From", "specific");
            AnalyticsTracker.trackEvent(AnalyticsEvents.EventNames.THERAPIST_SELECTED, params);
        }
    }

    /**
     * Called when the ViewModel reports a failure; the empty body means a failure triggers no
     * action here.
     */
    public void onFinished() {
    }
}
