/*
 * Lists the services of one category for booking and lets the user pick services and variants.
 * onCreateView asks a ServiceCatalogViewModel for the catalog, whose LiveData results return
 * through four observers. Catalog responses fill a sorted list that is marked against the
 * session's booked services. Variant responses either book a variant through the host or expand
 * the chosen service in the adapter. Tapping a service and tapping a variant both call
 * loadVariants, and the selected* fields carry that choice until the answer arrives. Deselecting a
 * variant removes it from the session's booked list and tells the pager fragment to refresh.
 */
package com.cytevik.customer.screen.service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ServiceCatalogListener;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.CatalogServiceResponse;
import com.cytevik.customer.models.appointment.Category;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.screen.service.adapter.ServiceCategoryListAdapter;
import com.cytevik.customer.screen.service.adapter.ServiceListVarientAdapter;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ServiceCatogoryListFragment extends BaseFragment implements ServiceCategoryListAdapter.ServiceSelectionListener, ServiceListVarientAdapter.VariantActionListener {

    @BindView(R.id.recyclerViewServiceCategory)
    RecyclerView recyclerViewServiceCategory;

    @BindView(R.id.nodataText)
    TextView noDataText;
    @BindView(R.id.memvership_lable_message)
    TextView membershipLabelMessage;
    private ServiceCategoryListAdapter adapter;
    private ToggleListener progressListener;
    private VariantBookingListener navigator;
    private LinearLayoutManager layoutManager;
    private List<Service> services;
    private ServiceCatalogListener serviceCatalogListener;
    private Service selectedService;
    /**
     * Set in onVariantSelected and read in showVariantListing when the response is a variant; null
     * until a variant has been picked.
     */
    private Variant selectedVariant;
    /**
     * Position of the tapped service in services; -1 means none, which is also the position
     * populateServices gives a fresh adapter.
     */
    private int selectedPosition = -1;
    private ServiceBookedModel selectedBookedModel;
    /**
     * Comes from the newInstance arguments; when true, onVariantDeselected refuses to remove the
     * last booked service.
     */
    private boolean isSecondCall;

    private ServiceCatalogViewModel viewModel;

    private Observer<CatalogServiceResponse> catalogObserver;
    private Observer<ServiceVariantListingResponse> variantObserver;
    private Observer<Boolean> refreshObserver;
    private Observer<Boolean> progressObserver;

    /**
     * category is stored as a Parcelable and isSecondCall as a boolean, under the keys that
     * onCreateView reads back.
     */
    public static ServiceCatogoryListFragment newInstance(Category category, boolean isSecondCall) {
        Bundle args = new Bundle();
        ServiceCatogoryListFragment fragment = new ServiceCatogoryListFragment();
        args.putParcelable("service_cat_individual_data", category);
        args.putBoolean("service_cat_is_sec_call", isSecondCall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ToggleListener, ServiceCatalogListener and
        // VariantBookingListener; if it lacks any of them, the cast throws ClassCastException when
        // the fragment attaches.
        this.progressListener = (ToggleListener) context;
        this.serviceCatalogListener = (ServiceCatalogListener) context;
        this.navigator = (VariantBookingListener) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_category, container, false);
        ButterKnife.bind(this, view);
        // ViewModelProviders.of(this) scopes the view model to the fragment, so it outlives view
        // recreation, while setupObservers makes new observer instances on every onCreateView.
        viewModel = ViewModelProviders.of(this).get(ServiceCatalogViewModel.class);
        setupObservers();

        if (getArguments() != null) {
            final Category category = getArguments().getParcelable("service_cat_individual_data");
            // The catalog is requested only when both the category id and the current center id
            // exist; otherwise nothing is loaded.
            if (category != null
                    && category.getId() != null
                    && SessionData.peekInstance().getCenter() != null
                    && SessionData.peekInstance().getCenter().getId() != null) {
                viewModel.loadCatalog(SessionData.peekInstance().getCenter().getId(), category.getId());
            }
            isSecondCall = getArguments().getBoolean("service_cat_is_sec_call", false);
        }


        // The membership hint takes precedence over the therapist price hint. The price hint shows
        // only when there are no memberships and the template's therapist price is the string
        // "true" in any letter case. With neither, the label is left as the layout defines it.
        if (SessionData.peekInstance().getGuestEmployee() != null
                && SessionData.peekInstance().getGuestEmployee().getMemberships() != null
                && SessionData.peekInstance().getGuestEmployee().getMemberships().size() > 0)
        {
            membershipLabelMessage.setVisibility(View.VISIBLE);
            membershipLabelMessage.setText(getString(R.string.service_helptext));
        }
        else if (SessionData.peekInstance().getOrganizationTemplate() != null
                && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice() != null &&
                SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice().equalsIgnoreCase("true"))
        {
            membershipLabelMessage.setVisibility(View.VISIBLE);
            membershipLabelMessage.setText(getString(R.string.therapist_price_helptext));
        }
        // Observers are attached after the request has started; LiveData still delivers a value
        // that was set before observe, once the fragment is at least started.
        observeViewModel();

        return view;
    }

    /**
     * Going by the code: refreshObserver runs onDataRefreshed for true refresh events, and
     * progressObserver forwards the loading state to setProgress.
     */
    private void setupObservers() {
        catalogObserver = response -> {
            if (response != null) {
                onCatalogLoaded(response);
            }
        };
        variantObserver = response -> {
            if (response != null) {
                showVariantListing(response);
            }
        };
        refreshObserver = refresh -> {
            if (refresh != null && refresh) {
                onDataRefreshed();
            }
        };
        progressObserver = progress -> {
            if (progress != null) {
                setProgress(progress);
            }
        };
    }

    private void observeViewModel() {
        // Each observe uses the fragment itself as lifecycle owner, and the fragment outlives its
        // view. removeObservers in onDestroyView detaches them so that old observers tied to
        // dropped views do not stay registered next to the new ones.
        viewModel.getCatalogResponse().observe(this, catalogObserver);
        viewModel.getVariantResponse().observe(this, variantObserver);
        // The failure stream feeds refreshObserver, so a failure value of true ends in
        // onDataRefreshed.
        viewModel.getFailure().observe(this, refreshObserver);
        viewModel.getLoading().observe(this, progressObserver);
    }

    private void removeObservers() {
        viewModel.getCatalogResponse().removeObserver(catalogObserver);
        viewModel.getVariantResponse().removeObserver(variantObserver);
        viewModel.getLoading().removeObserver(progressObserver);
        viewModel.getFailure().removeObserver(refreshObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.i("called");
    }

    public void onDataRefreshed() {
    }

    public void onCatalogLoaded(CatalogServiceResponse catalog) {
        populateServices(catalog);
    }

    public void showVariantListing(ServiceVariantListingResponse response) {
        // A response whose service is a variant means a variant was picked: its details go into
        // selectedBookedModel and the host books it. This depends on onVariantSelected having set
        // selectedBookedModel and selectedVariant before the request.
        if (response != null && response.getService() != null
                && response.getService().isVariant()) {
            selectedBookedModel.setServiceVariantCatDetails(response.getService());
            navigator.onVariantBooked(selectedVariant, selectedBookedModel);
        } else {
            // Any other non-null response is reported to the host together with the service chosen
            // in onServiceSelected, then shown in the list as that service's variants.
            if (response != null)
                serviceCatalogListener.onServiceSelected(selectedService, response.getService());

            // A new adapter is built only when none exists yet. Otherwise updateData refreshes the
            // current adapter with the stored position, and a response without a service leaves
            // the list unchanged.
            if (adapter == null && response != null && response.getService() != null) {
                adapter = new ServiceCategoryListAdapter(getActivity(),
                        this, services,
                        response.getService(),
                        response.getService().getVariants(),
                        selectedPosition, this);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerViewServiceCategory.setLayoutManager(layoutManager);
                recyclerViewServiceCategory.setAdapter(adapter);

            } else if (response == null || response.getService() == null) {
                // Do nothing

            } else {
                adapter.updateData(services, selectedPosition, response.getService(),
                        response.getService().getVariants());
            }
        }
    }

    public void setProgress(boolean isVisible) {
        // Progress reaches the host through ToggleListener.onExpandChanged rather than through a
        // view of this fragment.
        progressListener.onExpandChanged(isVisible);
    }

    private void populateServices(CatalogServiceResponse response) {

        // A null or empty services list shows noDataText and leaves services and any existing
        // adapter as they were.
        if (response.getServices() != null && response.getServices().size() > 0) {
            noDataText.setVisibility(View.GONE);
            services = response.getServices();

            // Sorts in place by Service's natural order, so both the list shown and the positions
            // passed to onServiceSelected follow that order.
            Collections.sort(services);

            markSelectedServices();

            // The fresh adapter gets an empty ServiceCatDetails, an empty variant list and
            // position -1, so no service starts expanded.
            adapter = new ServiceCategoryListAdapter(getActivity(),
                    this,
                    services, new ServiceCatDetails(), new ArrayList(), -1, this);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerViewServiceCategory.setLayoutManager(layoutManager);
            recyclerViewServiceCategory.setAdapter(adapter);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    private void markSelectedServices() {
        // Compares every service with every booked model by id, ignoring case, and only ever sets
        // flags. For example, services A and B with one booked model whose service id is "b" leave
        // B selected and A unchanged. Booked models without a service are skipped.
        for (int i = 0; i < services.size(); i++) {
            for (ServiceBookedModel bookedModel : SessionData.peekInstance().getBookedServices()) {
                Service service = services.get(i);
                Service booedService = bookedModel.getService();
                if (booedService != null
                        && booedService.getId().equalsIgnoreCase(service.getId())) {
                    services.get(i).setSelected(true);
                }
            }
        }
    }

    @Override
    public void onServiceSelected(Service service, int position) {
        // Marks every service whose id matches the tapped one, ignoring case, and never clears the
        // flags of other services.
        for (int i = 0; i < services.size(); i++) {
            Service bookedServices = services.get(i);
            if (service.getId().equalsIgnoreCase(bookedServices.getId())) {
                services.get(i).setSelected(true);
            }
        }
        adapter.setServices(services);

        this.selectedService = service;
        this.selectedPosition = position;
        // The variants answer arrives later through variantObserver in showVariantListing, which
        // reads the selectedService and selectedPosition set just above.
        viewModel.loadVariants(service.getId(), SessionData.peekInstance().getCenter().getId());
    }

    public void clearAdapter() {
        timber.log.Timber.i("Ser cat delete");
        if (adapter != null) {
            adapter.refreshVariants();
        }
    }

    public void refreshSelection() {
        // Does nothing until a catalog with services has been loaded.
        if (services != null) {

            // First clears every flag, then sets it again for each service whose id matches one
            // from AppUtils.getBookedServices, ignoring case. With services A, B and C and only B
            // booked, B alone ends up selected, even if A was selected before.
            for (int i = 0; i < services.size(); i++) {
                services.get(i).setSelected(false);
            }

            for (int i = 0; i < services.size(); i++) {
                Service bookedServices = services.get(i);
                for (Service servicesHere : AppUtils.getBookedServices()) {
                    if (bookedServices.getId().equalsIgnoreCase(servicesHere.getId())) {
                        services.get(i).setSelected(true);
                        timber.log.Timber.d("selected service " + servicesHere.getName() + " <<>>" + bookedServices.getName());
                    }
                }

            }

            adapter.setServices(services);
        }
    }

    @Override
    public void onVariantSelected(Variant variant, ServiceBookedModel bookedModel) {
        // The variant is stored before the request so that showVariantListing can hand it to the
        // host when the response marks a variant.
        selectedVariant = variant;
        adapter.updateVariant(selectedVariant);
        selectedBookedModel = bookedModel;
        // The variant id is sent in the same argument that onServiceSelected fills with a service
        // id.
        viewModel.loadVariants(variant.getId(), SessionData.peekInstance().getCenter().getId());
    }

    @Override
    public void onVariantDeselected(Variant prevSelectedVariant, ServiceBookedModel bookedModel) {

        // indexOf relies on ServiceBookedModel equality; -1 means the model is not in the session
        // list, and nothing is removed.
        int index = SessionData.peekInstance().getBookedServices().indexOf(bookedModel);
        // The last booked service cannot be removed on the second call
        if (this.isSecondCall && SessionData.peekInstance().getBookedServices().size() == 1) {
            Toast.makeText(getActivity(), getString(R.string.service_remove_warning),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (index != -1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("From", "servicelist");
                // The removal event is tracked with From set to "servicelist" before the entry
                // leaves the session list.
                AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent.SERVICE_REMOVED, params);
                SessionData.peekInstance().getBookedServices().remove(index);
            }
        }

        // The pager is found by the tag "service_selection_fragment" and refreshed whether or not
        // anything was removed, so its lists and cart reread the session state. The cast assumes a
        // fragment exists under that tag.
        ServicePagerFragment pager = (ServicePagerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("service_selection_fragment");
        pager.refreshAll();
        pager.refreshCart();
    }

}
