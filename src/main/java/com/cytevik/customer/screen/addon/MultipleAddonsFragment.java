/*
 * Shows the add-ons attached to one booked service passed in as a parcelable. The user can open
 * AddonSelectionActivity to change them, and the result is applied according to the request code
 * given at creation. With 103, the returned list replaces the add-ons of the matching booked
 * service in the session. With 104, the difference between the old and newly chosen add-ons is
 * posted on the EventBus as a CatalogAddOnRequest for the appointment. Removing a row through the
 * adapter's dialog posts a request for that one add-on and then rebuilds the list. The request
 * code also passes to the adapter as its screen type and controls the add button and header.
 */
package com.cytevik.customer.screen.addon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.analytics.CatalogAddOnRequest;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;
import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MultipleAddonsFragment extends BaseFragment implements MultipleAddonsAdapter.OnAddonRemoveListener {

    @BindView(R.id.rvMultipleAddons)
    RecyclerView rvMultipleAddons;

    @BindView(R.id.tvAddAddon)
    TextView tvAddAddon;

    @BindView(R.id.add_elevation_rl)
    RelativeLayout rlAddAddon;

    @BindView(R.id.addon_header)
    TextView tvAddHeader;

    /**
     * The list on display and sent to the selection screen as "selected_addons". It starts empty,
     * takes the service's list when that is non-empty, is replaced by a 103 result, and shrinks on
     * removal.
     */
    private ArrayList<AddOn> addOns = new ArrayList<>();
    private ServiceBookedModel serviceBookedModel;
    /**
     * Stays null until a service model is read; every CatalogAddOnRequest posted from here carries
     * it.
     */
    private String appointmentId = null;
    /**
     * Stays 0 if there are no arguments. It is passed to the adapter as screenType and used as the
     * startActivityForResult code.
     */
    private int requestCode;

    public static MultipleAddonsFragment newInstance(ServiceBookedModel serviceBookedModel, int requestCode) {

        Bundle args = new Bundle();
        args.putParcelable("service_booked_model", serviceBookedModel);
        args.putInt("request_code", requestCode);
        MultipleAddonsFragment fragment = new MultipleAddonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multiple_addons, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            serviceBookedModel = getArguments().getParcelable("service_booked_model");
            requestCode = getArguments().getInt("request_code");
        }

        if (serviceBookedModel != null) {
            // If the service has no add-ons, no adapter is set, so the list stays empty until a
            // 103 result or a later showAddons call.
            if (serviceBookedModel.getAddOn() != null && serviceBookedModel.getAddOn().size() > 0) {
                // Shares the model's list object, so later removals from addOns also change the
                // model's list.
                addOns = serviceBookedModel.getAddOn();
                showAddons(serviceBookedModel.getAddOn());
            }
            appointmentId = serviceBookedModel.getAppointmentId();
        }

        configureAddButton();

        return view;
    }

    private void configureAddButton() {
        // On 131, 132 and 104 the add button's container is hidden, but its label is still set
        // below.
        if (requestCode == 131 ||
                requestCode == 132 ||
                requestCode == 104) {
            rlAddAddon.setVisibility(View.GONE);
        }
        String addAddonLabelString = String.format(getResources().getString(R.string.elevation_add),
                CatalogLabelHelper.getAddOnLabel());
        tvAddAddon.setText(addAddonLabelString);
    }

    private void showAddons(ArrayList<AddOn> addOns) {
        try {
            // The header appears only when there are add-ons and the code is neither 132 nor 104.
            if (addOns.size() > 0 && requestCode != 132
                    && requestCode != 104) {
                tvAddHeader.setVisibility(View.VISIBLE);
                String header = String.format(getResources().getString(R.string.elevation_added),
                        CatalogLabelHelper.getAddOnLabel());
                tvAddHeader.setText(header);
            } else {
                tvAddHeader.setVisibility(View.GONE);
            }
            // A new adapter is built on every call rather than notifying the old one, so positions
            // always match the current list.
            MultipleAddonsAdapter addonsAdapter = new MultipleAddonsAdapter(getActivity(), addOns, this, requestCode);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvMultipleAddons.setLayoutManager(layoutManager);
            rvMultipleAddons.setAdapter(addonsAdapter);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvAddAddon)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddAddon:
                openAddonSelection();
                break;
        }
    }

    private void openAddonSelection() {
        // Uses the variant name, falling back to the service name when the variant name is null.
        String selectedServiceName = serviceBookedModel.getVariant().getName();
        if (serviceBookedModel.getVariant().getName() == null) {
            selectedServiceName = serviceBookedModel.getService().getName();
        }
        Intent intent = new Intent(getActivity(), AddonSelectionActivity.class);
        intent.putExtra("service_booked_model", serviceBookedModel);
        intent.putExtra("service_selected_name", selectedServiceName);
        intent.putExtra("requested_therapist", serviceBookedModel.getRequestedTherapist());
        intent.putExtra("is_mandatory", false);
        intent.putExtra("selected_addons", addOns);
        // The selection screen is told it came from price review only when the code is 104.
        intent.putExtra("from_review_price", requestCode == 104);
        // Passing this fragment's request code here means onActivityResult receives the same 103
        // or 104 value that chose its branch.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored, even with RESULT_OK.
        if (data == null)
            return;

        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            addOns = data.getParcelableArrayListExtra("addon_selected");
            ServiceCatDetails serviceCatDetails = data.getParcelableExtra("service_cat_data");
            showAddons(addOns);
            // indexOf uses ServiceBookedModel.equals, so this probe model, which holds only the
            // returned ServiceCatDetails, finds the booked service that equals it.
            ServiceBookedModel selected = new ServiceBookedModel();
            selected.setServiceCatDetails(serviceCatDetails);
            int index = SessionData.peekInstance().getBookedServices().indexOf(selected);
            SessionData.peekInstance().getBookedServices().get(index).setAddOn(addOns);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            ArrayList<AddOn> addOnSelected = data.getParcelableArrayListExtra("addon_selected");
            // The difference is taken against addOns, which this branch does not update; the
            // displayed list stays as it was.
            CatalogAddOnServiceRequest catalogAddOnServiceRequest = buildRequest(addOns, addOnSelected);
            EventBus.getDefault().post(new CatalogAddOnRequest(appointmentId, catalogAddOnServiceRequest));
        }
    }

    /**
     * If there were no add-ons, every selected id is sent as added and no removed list is set.
     * Otherwise, added means selected but not current, and removed means current but not selected,
     * both using AddOn.equals. Removed items are sent by appointment id, added ones by id.
     * Example: current {A, B} and selected {B, C} give removed [A's appointment id] and added [C's
     * id].
     */
    private CatalogAddOnServiceRequest buildRequest(ArrayList<AddOn> addOns, ArrayList<AddOn> addOnSelected) {
        CatalogAddOnServiceRequest catalogAddOnServiceRequest = new CatalogAddOnServiceRequest();
        ArrayList<AddOn> addedAddons = new ArrayList<>();
        ArrayList<AddOn> removedAddons = new ArrayList<>();
        if (addOns.size() == 0) {
            catalogAddOnServiceRequest.setAddedServiceIds(collectIds(addOnSelected, false));
        } else {
            for (AddOn addon : addOnSelected) {
                if (!addOns.contains(addon)) {
                    addedAddons.add(addon);
                }
            }
            for (AddOn addon : addOns) {
                if (!addOnSelected.contains(addon)) {
                    removedAddons.add(addon);
                }
            }
            catalogAddOnServiceRequest.setRemovedAddOnAppointmentIds(collectIds(removedAddons, true));
            catalogAddOnServiceRequest.setAddedServiceIds(collectIds(addedAddons, false));
        }
        return catalogAddOnServiceRequest;
    }

    /**
     * Keeps the input order; the flag picks each add-on's appointment id instead of its catalog
     * id.
     */
    private List<String> collectIds(ArrayList<AddOn> addons, boolean isAppointmentId) {
        List<String> addonAppointmentIds = new ArrayList<>();
        for (AddOn addon : addons) {
            if (isAppointmentId) {
                addonAppointmentIds.add(addon.getAppointmentId());
            } else {
                addonAppointmentIds.add(addon.getId());
            }
        }
        return addonAppointmentIds;
    }

    @Override
    public void onAddonRemoveConfirmed(int position) {
        // get runs first, so an out-of-range position throws before anything is posted; it is only
        // logged and nothing changes.
        try {
            AddOn addOn = addOns.get(position);
            ArrayList<AddOn> addOnArrayList = new ArrayList<>();
            addOnArrayList.add(addOn);
            CatalogAddOnServiceRequest catalogAddOnServiceRequest = new CatalogAddOnServiceRequest();
            catalogAddOnServiceRequest.setRemovedAddOnAppointmentIds(collectIds(addOnArrayList, true));
            // The removal request is posted before the local list changes, so the list is already
            // shorter when the view rebuilds.
            EventBus.getDefault().post(new CatalogAddOnRequest(appointmentId, catalogAddOnServiceRequest));
            addOns.remove(position);
            // addOns may already be the model's own list; setting it keeps the model and the
            // display the same either way.
            serviceBookedModel.setAddOn(addOns);
            showAddons(addOns);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
