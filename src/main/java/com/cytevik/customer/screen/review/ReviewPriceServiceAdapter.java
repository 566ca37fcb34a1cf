/*
 * Shows the booked main services on the review screen. Each row gets a name, a therapist label and
 * a sale price, with a nested fragment below it listing that service's add-ons. onBindViewHolder
 * looks up the add-on list in servicesByItem by the row's appointment id. A non-empty list is
 * turned into a ServiceBookedModel and hosted in the row's container. A missing or empty list
 * removes any fragment left there by an earlier bind of the recycled row. All fragment work goes
 * through the activity cast to FragmentActivity, so any other Activity fails with a
 * ClassCastException.
 */
package com.cytevik.customer.screen.review;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.addon.MultipleAddonsFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per main service of the reservation, with its booked add-ons (from servicesByItem,
 * keyed by the parent appointment id) in a MultipleAddonsFragment of screen type 104. Rows use the
 * confirmation screen's service row.
 */
public class ReviewPriceServiceAdapter extends RecyclerView.Adapter<ReviewPriceServiceAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list only show after the adapter
     * is notified.
     */
    private final List<AppointmentService> appointmentServices;
    /**
     * May be null, in which case no row shows add-ons; each list belongs to the main service whose
     * appointment id is its key.
     */
    private final HashMap<String, List<AppointmentService>> servicesByItem;
    /**
     * Used for string resources and, cast to FragmentActivity, for fragment transactions.
     */
    private final Activity activity;

    public ReviewPriceServiceAdapter(List<AppointmentService> appointmentServices,
                                     HashMap<String, List<AppointmentService>> servicesByItem, Activity activity) {
        this.appointmentServices = appointmentServices;
        this.servicesByItem = servicesByItem;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_confirm_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppointmentService appointmentService = appointmentServices.get(position);
        Service service = appointmentService.getService();
        // Falls back to the plain name only when the display name is null, so an empty display
        // name shows as blank.
        holder.serviceName.setText(service.getDisplayName() != null ? service.getDisplayName() : service.getName());
        holder.therapistName.setText(getTherapistName(appointmentService));
        // A missing price object shows blank text; setting it explicitly keeps a recycled row from
        // showing the previous row's price.
        if (service.getPrice() != null) {
            holder.servicePrice.setText(AppUtils.formatCurrencyDouble(service.getPrice().getSales()));
        } else {
            holder.servicePrice.setText("");
        }
        // Both a null map and a missing key give null here, and both lead to removeAddons.
        List<AppointmentService> addOnServices = servicesByItem != null
                ? servicesByItem.get(appointmentService.getAppointmentId()) : null;
        // An empty list is treated like a missing one, so a recycled row never keeps an earlier
        // row's add-on fragment.
        if (addOnServices != null && addOnServices.size() > 0) {
            showAddons(buildServiceBookedModel(appointmentService, addOnServices), holder);
        } else {
            removeAddons(holder);
        }
    }

    @Override
    public int getItemCount() {
        return appointmentServices.size();
    }

    /**
     * A specific therapist shows by name; a gender or "any" request shows the matching label.
     */
    private String getTherapistName(AppointmentService service) {
        // Without a requested therapist the label is empty, whatever the gender value says.
        if (service.getRequestedTherapist() == null) {
            return "";
        }
        // The gender is an int compared against the enum's getValue; for a specific therapist the
        // first name is used when the display name is null or empty.
        if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
            return !TextUtils.isEmpty(service.getRequestedTherapist().getDisplayName())
                    ? service.getRequestedTherapist().getDisplayName() : service.getRequestedTherapist().getFirstName();
        } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
            return activity.getString(R.string.any_male);
        } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
            return activity.getString(R.string.any_female);
        }
        // Any other gender value, including an unknown one, lands here, with the catalog's
        // therapist label substituted into the format string.
        return String.format(activity.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
    }

    private ServiceBookedModel buildServiceBookedModel(AppointmentService appointmentService,
                                                       List<AppointmentService> addOnServices) {
        ServiceBookedModel serviceBookedModel = new ServiceBookedModel();
        ArrayList<AddOn> addOns = new ArrayList<>();
        // Entries that are null, have no service, or have a null or empty name are skipped. For
        // example, three entries with one nameless give two AddOns. Every AddOn built is marked
        // not mandatory.
        for (AppointmentService addonService : addOnServices) {
            if (addonService != null && addonService.getService() != null
                    && !TextUtils.isEmpty(addonService.getService().getName())) {
                AddOn addOn = new AddOn();
                addOn.setId(addonService.getService().getId());
                addOn.setName(addonService.getService().getDisplayName() != null
                        ? addonService.getService().getDisplayName() : addonService.getService().getName());
                addOn.setPrice(addonService.getService().getPrice());
                addOn.setDuration(addonService.getService().getDuration());
                addOn.setMandatory(false);
                addOns.add(addOn);
            }
        }
        serviceBookedModel.setAddOn(addOns);
        // Uses the plain service name, unlike the row title and add-on names, which prefer the
        // display name.
        ServiceCatDetails serviceCatDetails = new ServiceCatDetails();
        serviceCatDetails.setId(appointmentService.getService().getId());
        serviceCatDetails.setName(appointmentService.getService().getName());
        serviceCatDetails.setPrice(appointmentService.getService().getPrice());
        serviceCatDetails.setDuration(appointmentService.getService().getDuration());
        serviceBookedModel.setServiceCatDetails(serviceCatDetails);
        serviceBookedModel.setRequestedTherapist(appointmentService.getRequestedTherapist());
        serviceBookedModel.setService(appointmentService.getService());
        serviceBookedModel.setAppointmentId(appointmentService.getAppointmentId());
        return serviceBookedModel;
    }

    /**
     * Each bind drops the fragment hosted in the row's container and hosts a new one in a container
     * with a fresh id, as the confirmation screen does.
     */
    private void showAddons(ServiceBookedModel model, ViewHolder holder) {
        // The tag is only a label; removeAddons finds the old fragment by container id, not by
        // this tag.
        String tag = model.getService().getName();
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // Must run before setId, because removeAddons looks the fragment up by the container's
        // current id; after the id changes, the old fragment could no longer be found.
        removeAddons(holder);
        // Every row inflates the same layout and therefore the same container id, so a fresh id
        // makes the replace target only this row's container.
        holder.addonContainer.setId(View.generateViewId());
        // commit is asynchronous; the remove and this replace are separate transactions queued in
        // order.
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .replace(holder.addonContainer.getId(), MultipleAddonsFragment.newInstance(model, 104), tag)
                .commit();
    }

    /**
     * Does nothing when no fragment is in the container, as on a row's first bind.
     */
    private void removeAddons(ViewHolder holder) {
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        Fragment old = fragmentActivity.getSupportFragmentManager().findFragmentById(holder.addonContainer.getId());
        if (old != null) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().remove(old).commit();
        }
    }

    /**
     * addonContainer's id changes on each bind that shows add-ons, so the id from the layout only
     * holds until then.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView serviceName;
        TextView therapistName;
        TextView servicePrice;
        RelativeLayout addonContainer;

        public ViewHolder(View view) {
            super(view);
            serviceName = view.findViewById(R.id.confirm_service_name);
            therapistName = view.findViewById(R.id.confirm_therapist_name);
            servicePrice = view.findViewById(R.id.confirm_service_pay_price_txt);
            addonContainer = view.findViewById(R.id.multiple_addon_confirm_apt_container);
        }
    }
}
