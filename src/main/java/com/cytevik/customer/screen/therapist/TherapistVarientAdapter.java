/*
 * Lists each booked service from SessionData with its chosen therapist; tapping a row asks to
 * change the therapist, and rows with add-ons show a nested add-ons fragment. The item count comes
 * from SessionData's booked services, and the services list passed in only limits which positions
 * get bound. For each row the adapter finds the id that keys its therapist list and checks the
 * booked entry's requested therapist against that list. It then labels and colors the row. Taps
 * pass the resolved id, the shown service name and the position to OnTherapistClickListener.
 */
package com.cytevik.customer.screen.therapist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.screen.addon.MultipleAddonsFragment;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TherapistVarientAdapter extends RecyclerView.Adapter<TherapistVarientAdapter.ViewHolder> {
    private Context context;
    private OnTherapistClickListener listener;
    /**
     * Name of the row being bound; bindItem sets it and showAddonFragment uses it as the fragment
     * tag, so it only holds for the bind in progress.
     */
    private String currentName;
    private List<AppointmentService> services = new ArrayList<>();
    /**
     * Therapist lists keyed by service id, or by variant id when the booked service has variants,
     * matching how bindItem resolves selectedId.
     */
    private HashMap<String, List<RequestedTherapist>> therapistsByServiceId = new HashMap<>();

    public interface OnTherapistClickListener {
        void onTherapistClick(String serviceId, String serviceName, int position);
    }

    /**
     * The list and map are stored by reference, so entries the caller adds to them later are seen
     * on the next bind.
     */
    public TherapistVarientAdapter(List<AppointmentService> services, HashMap<String, List<RequestedTherapist>> therapistsByServiceId, Context context, OnTherapistClickListener listener) {
        this.services = services;
        this.therapistsByServiceId = therapistsByServiceId;
        this.context = context;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_therpist_picker_ser_name)
        TextView itemTherpistPickerSerName;
        @BindView(R.id.item_therpist_picker_thrapistname)
        TextView itemTherpistPickerThrapistname;
        @BindView(R.id.item_therapist_arrow)
        ImageView itemTherapistArrow;
        @BindView(R.id.item_therpist_picker_line_sep)
        View itemTherpistPickerLineSep;
        @BindView(R.id.multiple_addon_container)
        RelativeLayout rlMultiAddonContainer;
        @BindView(R.id.therapist_rl)
        RelativeLayout therapistRl;
        @BindView(R.id.tick_mark)
        ImageView tickTherapistSelected;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields from this row's view; the lookup fails if the item layout
            // lacks any of them.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public TherapistVarientAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TherapistVarientAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public TherapistVarientAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_therapist_picker_varient, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Positions at or past the services list size are left unbound, yet getItemCount uses the
     * booked services size, so both lists should have the same length.
     */
    public void bindItem(TherapistVarientAdapter.ViewHolder holder, int position) {
        if (position >= services.size()) {
            return;
        }
        services.get(position).getService();
        // Label falls back from variant name to service display name to service name; for example,
        // a booking with no variant name and no display name shows the service's plain name.
        currentName = SessionData.peekInstance().getBookedServices().get(position).getVariant().getName();
        if (SessionData.peekInstance().getBookedServices().get(position).getVariant().getName() == null) {
            currentName = SessionData.peekInstance().getBookedServices().get(position).getService().getDisplayName() != null ? SessionData.peekInstance().getBookedServices().get(position).getService().getDisplayName() : SessionData.peekInstance().getBookedServices().get(position).getService().getName();
        }
        holder.itemTherpistPickerSerName.setText(currentName);
        String selectedId;
        ServiceBookedModel bookedService = SessionData.peekInstance().getBookedServices().get(position);
        // A service without variants is keyed by its own id; otherwise, including when
        // getService() is null, the variant id is used.
        if(bookedService.getService()!=null && !bookedService.getService().getHasVariant()) {
            selectedId= bookedService.getService().getId();
        }else{
            selectedId= bookedService.getVariant().getId();
        }

        List<RequestedTherapist> therapists = therapistsByServiceId.get(selectedId);
        // May replace the booked entry's requested therapist, which is why it is read again on the
        // next line instead of being reused from before.
        selectMatchingTherapist(SessionData.peekInstance().getBookedServices().get(position).getRequestedTherapist(),position, therapists);
        RequestedTherapist requestedTherapist = SessionData.peekInstance().getBookedServices().get(position).getRequestedTherapist();
        // Both the text and the content description need a requested therapist on the booked
        // entry; the description appends the position, for example "Name:2".
        holder.itemTherpistPickerThrapistname.setText(requestedTherapist.getDisplayName());
        holder.itemTherpistPickerThrapistname.setContentDescription(requestedTherapist.getDisplayName()+":"+position);
        // With gender colors on, a therapist whose gender matches none of the three values keeps
        // whatever colors the recycled view had before.
        if (FeatureToggles.therapistGenderColorEnabled) {
            if (requestedTherapist.getGender() == Gender.MALE.getValue()) {
                holder.tickTherapistSelected.setColorFilter(context.getResources().getColor(R.color.all_gender_male), PorterDuff.Mode.SRC_IN);
                holder.itemTherpistPickerThrapistname.setTextColor(context.getResources().getColor(R.color.all_gender_male));
            } else if (requestedTherapist.getGender() == Gender.FEMALE.getValue()) {
                holder.tickTherapistSelected.setColorFilter(context.getResources().getColor(R.color.all_gender_female), PorterDuff.Mode.SRC_IN);
                holder.itemTherpistPickerThrapistname.setTextColor(context.getResources().getColor(R.color.all_gender_female));
            } else if (requestedTherapist.getGender() == Gender.ANY.getValue()) {
                holder.tickTherapistSelected.setColorFilter(context.getResources().getColor(R.color.icon_fixed_color), PorterDuff.Mode.SRC_IN);
                holder.itemTherpistPickerThrapistname.setTextColor(context.getResources().getColor(R.color.body_text_color));
            }
        } else {
            holder.itemTherpistPickerThrapistname.setTextColor(context.getResources().getColor(R.color.body_text_color));
            holder.tickTherapistSelected.setColorFilter(context.getResources().getColor(R.color.icon_fixed_color));
        }
        holder.itemTherpistPickerThrapistname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedId and position are captured when the row is bound, so a tap reports the
                // values from that bind.
                listener.onTherapistClick(selectedId, holder.itemTherpistPickerSerName.getText().toString(), position);
            }
        });
        // The therapist row is only ever hidden here; nothing sets it visible again, so it stays
        // hidden unless both multiple and preferred selection are enabled.
        if (!FeatureToggles.allowMultipleTherapistSelection || !FeatureToggles.allowPreferredTherapistSelection) {
            holder.therapistRl.setVisibility(View.GONE);
        }
        if (hasAddOns(position)) {
            holder.rlMultiAddonContainer.setVisibility(View.VISIBLE);
            showAddonFragment(SessionData.peekInstance().getBookedServices().get(position), holder);
        } else {
            holder.rlMultiAddonContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the add-on list from the variant details when AppUtils.hasVariant says the booking has
     * a variant, otherwise from the service details; that list must not be null.
     */
    private boolean hasAddOns(int position) {
        ServiceBookedModel selectedServiceItem = SessionData.peekInstance().getBookedServices().get(position);
        List<?> addOn;
        if (AppUtils.hasVariant(selectedServiceItem)) {
            addOn = selectedServiceItem.getServiceVariantCatDetails().getAddOns();
        } else {
            addOn = selectedServiceItem.getServiceCatDetails().getAddOns();
        }
        return addOn.size() > 0;
    }

    /**
     * Every listed therapist with a non-null id either matches and ends the search, or resets the
     * booked entry to a fresh "any" therapist. For example, with items [Any, T1, T2] and T2
     * requested, the first two misses store "any" and then T2 is stored. With no match, "any"
     * remains; with a null list, the booked entry is unchanged.
     */
    private void selectMatchingTherapist(RequestedTherapist requestedTherapist, int clickedSubItemIndex, List<RequestedTherapist> items) {
        if (items != null) {
            for (RequestedTherapist therapist : items) {
                if (therapist.getId()!=null) {
                    // Compares against the argument, not the booked entry, so the "any" written by
                    // earlier misses does not affect later matches.
                    if (therapist.getId().equalsIgnoreCase(requestedTherapist.getId())) {
                        therapist.setSelected(true);
                        SessionData.peekInstance().getBookedServices().get(clickedSubItemIndex).setRequestedTherapist(therapist);
                        return;
                    } else {
                        RequestedTherapist therapist1 = new RequestedTherapist();
                        therapist1.setName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                        therapist1.setDisplayName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
                        therapist1.setGender(Gender.ANY.getValue());
                        therapist1.setId("" + Gender.ANY.getValue());
                        therapist1.setSelected(true);
                        SessionData.peekInstance().getBookedServices().get(clickedSubItemIndex).setRequestedTherapist(therapist1);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Row count follows the session's booked services, not the services list given to the
        // constructor.
        return SessionData.peekInstance().getBookedServices().size();
    }

    /**
     * The context must be a FragmentActivity, since it is cast to one to reach the fragment
     * manager.
     */
    private void showAddonFragment(ServiceBookedModel selectedServiceItem, ViewHolder holder) {
        // Any fragment already tagged with this row's name is removed before a new one is added
        // under the same tag.
        removeAddonFragment(currentName);
        // The previous fragment is looked up under the container's current id, before that id is
        // replaced on the following lines.
        Fragment previousAddon = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(holder.rlMultiAddonContainer.getId());
        // Each bind gives the container a fresh view id, so the replace below targets only this
        // row's container, even when holders are recycled.
        int mViewId = View.generateViewId();
        holder.rlMultiAddonContainer.setId(mViewId);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (previousAddon != null) {
            fragmentTransaction.remove(previousAddon);
        }
        // The new add-ons fragment is tagged with currentName, which is how removeAddonFragment
        // finds it on a later bind.
        fragmentTransaction.replace(mViewId, MultipleAddonsFragment.newInstance(selectedServiceItem, 103), currentName);
        fragmentTransaction.commit();

    }

    private void removeAddonFragment(String currentName) {
        // A fragment is found only if it was added with this exact name as its tag.
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(currentName);
        if (fragment != null) {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

}
