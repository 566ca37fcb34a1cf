/*
 * Lists the services of a confirmed booking in a RecyclerView, one row per AppointmentService, and
 * inflates the new or old row layout according to FeatureToggles.confirmApptUi. Each bind fills in
 * the name, therapist and sale price. For a service with add-ons, it then builds a
 * ServiceBookedModel from the services listed under the same appointment id in
 * servicesByAppointmentId. It shows that model in a MultipleAddonsFragment placed inside the row.
 * These fragments live in the activity's fragment manager, so the context must be a
 * FragmentActivity, and each rebind removes the row's previous fragment before adding a new one.
 */
package com.cytevik.customer.screen.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.enums.GenderAnotherDeprecated;
import com.cytevik.customer.screen.addon.MultipleAddonsFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmAppointmentAdapter extends RecyclerView.Adapter {

    private List<AppointmentService> appointmentServices = new ArrayList<>();
    /**
     * The context is also cast to FragmentActivity to host the add-on fragments, so it must be
     * one.
     */
    private Context context;
    /**
     * Maps an appointment id to the services booked as its add-ons. buildServiceBookedModel looks
     * it up with the row's appointment id, and a missing key simply gives no add-ons.
     */
    private HashMap<String, List<AppointmentService>> servicesByAppointmentId = new HashMap<>();

    public ConfirmAppointmentAdapter(List<AppointmentService> appointmentServices, List<String> extraDetail, HashMap<String, List<AppointmentService>> servicesByAppointmentId, Context context) {
        this.appointmentServices = appointmentServices;
        this.context = context;
        this.servicesByAppointmentId = servicesByAppointmentId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServiceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServiceViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return appointmentServices.size();
    }

    /**
     * viewType is ignored; every row uses the one layout picked by the toggle when the holder is
     * created.
     */
    public ViewHolder createServiceViewHolder(ViewGroup parent, int viewType) {
        View mView;
        if(FeatureToggles.confirmApptUi){
            mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_confirm_service, parent, false);
        }else{
            mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_confirm_service_old, parent, false);
        }
        return new ViewHolder(mView);
    }

    public void bindServiceViewHolder(ViewHolder holder, int position) {
        AppointmentService appointmentService = appointmentServices.get(position);
        Service service = appointmentService.getService();
        // The plain name is used when no display name is set.
        holder.confirmServiceName.setText(service.getDisplayName() != null ? service.getDisplayName() : service.getName());
        if(!FeatureToggles.confirmApptUi) {
            holder.confirmTherapistName.setText(getTherapistName(appointmentService));
        }else{
            // The new layout wraps the therapist text in the by_therapist format, even when
            // getTherapistName returns an empty string.
            holder.confirmTherapistName.setText(String.format(context.getString(R.string.by_therapist), getTherapistName(appointmentService)));
        }
        holder.confirmServicePay.setText(AppUtils.formatCurrencyDouble(appointmentService.getService().getPrice().getSales()));

        // Holders are recycled, so the add-on container is hidden on every bind and shown again
        // only for a row with add-ons.
        holder.rlMultiAddonContainer.setVisibility(View.GONE);
        if (appointmentService.getService().getAddOns() != null &&
                appointmentService.getService().getAddOns().size() > 0) {
            ServiceBookedModel serviceBookedModel = buildServiceBookedModel(appointmentService);
            // The model's service is set only when getHasAddOns is true, so a non-empty getAddOns
            // list alone does not show the section.
            if (serviceBookedModel != null && serviceBookedModel.getService() != null) {
                /*show addons section*/
                showMultipleAddons(serviceBookedModel, holder);
            }
        }
        // Rows for services that are themselves add-ons hide their service block. Other rows set
        // it back to visible, because a recycled holder may have had it hidden.
        if (appointmentService.getService().getAddOn()) {
            holder.confirmServiceLyt.setVisibility(View.GONE);
        } else {
            holder.confirmServiceLyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the requested therapist gender code to text. SPECIFIC gives the display name, or the
     * first name when the display name is empty. MALE and FEMALE give fixed strings, and ANY puts
     * the CatalogLabelHelper therapist label into any_therapist. With no requested therapist, or
     * any other code, it returns an empty string.
     */
    private String getTherapistName(AppointmentService service) {
        String therapistName = "";
        if (service != null && service.getRequestedTherapist() != null) {
            if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.SPECIFIC.getValue()) {
                therapistName = (!TextUtils.isEmpty(service.getRequestedTherapist().getDisplayName()) ?
                        service.getRequestedTherapist().getDisplayName() : service.getRequestedTherapist().getFirstName());
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.MALE.getValue()) {
                therapistName = context.getResources().getString(R.string.any_male);
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.FEMALE.getValue()) {
                therapistName = context.getResources().getString(R.string.any_female);
            } else if (service.getRequestedTherapistGender() == GenderAnotherDeprecated.ANY.getValue()) {
                therapistName = String.format(context.getResources().getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel());
            }
        }
        return therapistName;
    }

    /**
     * Always returns a model, but fills it only when getHasAddOns is true; otherwise its service
     * stays unset and the caller skips it. The add-ons come from servicesByAppointmentId, not from
     * the service's own add-on list.
     */
    private ServiceBookedModel buildServiceBookedModel(AppointmentService appointmentService) {
        ServiceBookedModel serviceBookedModel = new ServiceBookedModel();
        ArrayList<AddOn> addOns = new ArrayList<>();
        if (appointmentService.getService().getHasAddOns()) {
            List<AppointmentService> appointmentServiceAddonList = servicesByAppointmentId.get(appointmentService.getAppointmentId());
            if (appointmentServiceAddonList != null && appointmentServiceAddonList.size() > 0) {
                for (AppointmentService addonService : appointmentServiceAddonList) {
                    // An entry with no service or an empty name is skipped, and each kept add-on
                    // is marked not mandatory.
                    if (addonService != null
                            && addonService.getService() != null
                            && !TextUtils.isEmpty(addonService.getService().getName())) {
                        AddOn addOn = new AddOn();
                        addOn.setId(addonService.getService().getId());
                        addOn.setName(addonService.getService().getDisplayName() != null ? addonService.getService().getDisplayName() : addonService.getService().getName());
                        addOn.setPrice(addonService.getService().getPrice());
                        addOn.setDuration(addonService.getService().getDuration());
                        addOn.setMandatory(false);
                        addOns.add(addOn);
                    }
                }
                // The add-on list is set whenever the appointment has listed services, even if
                // every entry was skipped and the list is empty.
                serviceBookedModel.setAddOn(addOns);
            }
            ServiceCatDetails serviceCatDetails = new ServiceCatDetails();
            serviceCatDetails.setId(appointmentService.getService().getId());
            // The catalog details use the plain name, while the row title and add-on names prefer
            // the display name.
            serviceCatDetails.setName(appointmentService.getService().getName());
            serviceCatDetails.setPrice(appointmentService.getService().getPrice());
            serviceCatDetails.setDuration(appointmentService.getService().getDuration());
            serviceBookedModel.setServiceCatDetails(serviceCatDetails);
            serviceBookedModel.setRequestedTherapist(appointmentService.getRequestedTherapist());
            serviceBookedModel.setService(appointmentService.getService());
            serviceBookedModel.setAppointmentId(appointmentService.getAppointmentId());
        }
        return serviceBookedModel;
    }

    private void showMultipleAddons(ServiceBookedModel s, ViewHolder viewHolder) {
        // Removes the fragment this holder's container still shows from its previous bind before
        // a new one is placed. Rows whose services share a name still share a tag.
        removeAddonFragment(viewHolder.rlMultiAddonContainer.getId());
        viewHolder.rlMultiAddonContainer.setVisibility(View.VISIBLE);
        // Every row inflates its container with the same layout id, so a container looked up by
        // that id could resolve to another row's view. A fresh id on each bind gives this row's
        // fragment its own target. For example, rows 0 and 1 both start with
        // multiple_addon_confirm_apt_container, and after binding they hold two different ids.
        viewHolder.rlMultiAddonContainer.setId(View.generateViewId());
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.replace(viewHolder.rlMultiAddonContainer.getId(),
                MultipleAddonsFragment.newInstance(s, 131), s.getService().getName());
        // commit is asynchronous, so the fragment attaches after the bind has returned.
        ft.commit();
    }


    /**
     * This is called with the id the container had before the new id is assigned, which is the
     * container the previous fragment was placed in.
     */
    private void removeAddonFragment(int containerId) {
        Fragment multipleAddonsFragmentDialog =
                ((FragmentActivity) context).getSupportFragmentManager()
                        .findFragmentById(containerId);
        // Does nothing when the container holds no fragment.
        if (multipleAddonsFragmentDialog != null) {
            ((FragmentActivity) context).getSupportFragmentManager()
                    .beginTransaction()
                    .remove(multipleAddonsFragmentDialog)
                    .commit();
        }
    }

    /**
     * ButterKnife binds the six row views in the constructor; bindServiceViewHolder switches
     * confirmServiceLyt and rlMultiAddonContainer on or off on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.confirm_service_name)
        TextView confirmServiceName;
        @BindView(R.id.confirm_therapist_name)
        TextView confirmTherapistName;
        @BindView(R.id.confirm_varient_name)
        TextView confirmVarientName;
        @BindView(R.id.confirm_service_lyt)
        LinearLayout confirmServiceLyt;
        @BindView(R.id.multiple_addon_confirm_apt_container)
        RelativeLayout rlMultiAddonContainer;
        @BindView(R.id.confirm_service_pay_price_txt)
        TextView confirmServicePay;
    }
}
