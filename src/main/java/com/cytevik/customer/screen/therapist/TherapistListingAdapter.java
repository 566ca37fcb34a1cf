/*
 * Shows the therapists that can be chosen for one booked service as a RecyclerView list, one row
 * per therapist with a name, an optional price, a gender icon and a selection tick. Each bind
 * reads the session's booked service at serviceIndex to find the therapist already requested,
 * storing an "any therapist" placeholder there when none is set, and ticks the row whose id
 * matches. Price display depends on the organization template held by SessionData and on
 * FeatureToggles flags. Taps are passed to the TherapistSelectionListener with the row's therapist
 * and the service index; the adapter itself does not change the stored selection.
 */
package com.cytevik.customer.screen.therapist;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.RequestedTherapist;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class TherapistListingAdapter extends RecyclerView.Adapter<TherapistListingAdapter.ViewHolder> {
    /**
     * Scratch value overwritten on every bind and every click, so it holds the name of whichever
     * row was last touched, not a per-row name.
     */
    String therapistName = "";
    String serviceName = "";
    /**
     * Position in SessionData's booked services that this list reads and writes; it is fixed for
     * the adapter's lifetime.
     */
    int serviceIndex;
    private List<RequestedTherapist> therapists = new ArrayList<>();
    private Context context;
    private TherapistSelectionListener listener;

    public TherapistListingAdapter(List<RequestedTherapist> therapists, String serviceName, int serviceIndex, Context context, TherapistSelectionListener listener) {
        this.therapists = therapists;
        this.serviceName = serviceName;
        this.serviceIndex = serviceIndex;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_therapist_name, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final RequestedTherapist therapist = therapists.get(i);
        // Runs on every bind, so the first bind may write the placeholder into the session as a
        // side effect.
        RequestedTherapist requestedTherapist = getOrCreateRequestedTherapist(serviceIndex);

        // A non-empty display name wins; otherwise the first name is shown as it is.
        if (therapist.getDisplayName() != null && !TextUtils.isEmpty(therapist.getDisplayName())) {
            therapistName = therapist.getDisplayName();
        } else {
            therapistName = therapist.getFirstName();
        }
        viewHolder.tickTherapistNameTxt.setText(therapistName);
        // parsedGenderColor becomes the name text colour at the end of the bind; memberColor is a
        // working value that the gender branches below feed into it.
        int parsedGenderColor = R.color.all_gender_female;
        int memberColor = R.color.all_gender_male;

        // Prices show only when the template's therapistPrice string equals "true" in any case and
        // the therapist has a price; otherwise both price views are hidden.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice() != null && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice().equalsIgnoreCase("true") && therapist.getPrice() != null) {
            // The generic "any male", "any female" and "any" entries, matched by name against the
            // localized strings, never show a price even when one is set.
            if (therapist.getName().equalsIgnoreCase(context.getString(R.string.any_male)) || therapist.getName().equalsIgnoreCase(context.getString(R.string.any_female)) || therapist.getName().equalsIgnoreCase(context.getString(R.string.any))) {
                viewHolder.therapistPricetxt.setVisibility(View.GONE);
                viewHolder.strikeThroughPrice.setVisibility(View.GONE);
            } else {
                viewHolder.therapistPricetxt.setVisibility(View.VISIBLE);
                viewHolder.therapistPricetxt.setText(AppUtils.formatCurrencyDouble(therapist.getPrice()));
                // With member pricing on in both the toggle and the template, the regular price
                // moves to the struck-through view and the discounted price takes the main view:
                // price 80 and discount 65 show 80 struck out beside 65. A null or zero discount
                // keeps the single regular price.
                if (FeatureToggles.memberPriceEnabled && SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled().equalsIgnoreCase("true")
                        && therapist.getDiscountedPrice() != null && therapist.getDiscountedPrice() > 0) {
                    viewHolder.strikeThroughPrice.setVisibility(View.VISIBLE);
                    viewHolder.strikeThroughPrice.setText(AppUtils.formatCurrencyDouble(therapist.getPrice()));
                    viewHolder.therapistPricetxt.setText(AppUtils.formatCurrencyDouble(therapist.getDiscountedPrice()));
                    // The strike flag is OR-ed into the existing paint flags so the view's other
                    // flags stay set.
                    viewHolder.strikeThroughPrice.setPaintFlags(viewHolder.strikeThroughPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.strikeThroughPrice.setVisibility(View.GONE);
                }
                if (therapist.getGender() == Gender.MALE.getValue() && FeatureToggles.therapistGenderColorEnabled) {
                    viewHolder.therapistPricetxt.setTextColor(context.getResources().getColor(R.color.all_gender_male));
                } else if (therapist.getGender() == Gender.FEMALE.getValue() && FeatureToggles.therapistGenderColorEnabled) {
                    viewHolder.therapistPricetxt.setTextColor(context.getResources().getColor(R.color.all_gender_female));
                }
            }
        } else {
            viewHolder.therapistPricetxt.setVisibility(View.GONE);
            viewHolder.strikeThroughPrice.setVisibility(View.GONE);
        }
        // Ticks the row when its therapist id equals the requested therapist's id and sets the
        // unticked image otherwise, which also resets recycled rows.
        setSelectedTherapistStatus(viewHolder, therapists.get(i).getId().equals(requestedTherapist.getId()));
        if (FeatureToggles.showGenderIcon) {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.genderIcon.setVisibility(View.GONE);
        }
        // Name colour trace: a male with the colour toggle on keeps memberColor as the male
        // colour, then the failed female check copies it into parsedGenderColor; with the toggle
        // off, or for any other gender, both fall to body_text_color. A female with the toggle on
        // keeps the female default.
        if (therapist.getGender() == Gender.MALE.getValue()) {
            viewHolder.genderIcon.setImageResource(R.drawable.male);
            viewHolder.genderIcon.setColorFilter(context.getResources().getColor(R.color.body_text_color));
            if (FeatureToggles.therapistGenderColorEnabled) {
                viewHolder.genderIcon.setColorFilter(context.getResources().getColor(R.color.all_gender_male));
                viewHolder.tickTherapistNameIv.setColorFilter(context.getResources().getColor(memberColor));
            } else {
                memberColor = R.color.body_text_color;
            }
        } else {
            memberColor = R.color.body_text_color;
        }

        if (therapist.getGender() == Gender.FEMALE.getValue()) {
            viewHolder.genderIcon.setImageResource(R.drawable.female);
            viewHolder.genderIcon.setColorFilter(context.getResources().getColor(memberColor));
            if (FeatureToggles.therapistGenderColorEnabled) {
                viewHolder.genderIcon.setColorFilter(context.getResources().getColor(R.color.all_gender_female));
                viewHolder.tickTherapistNameIv.setColorFilter(context.getResources().getColor(R.color.all_gender_female), PorterDuff.Mode.SRC_IN);
            } else {
                parsedGenderColor = memberColor;
            }
        } else {
            parsedGenderColor = memberColor;
        }
        // Gender ANY only swaps the icon image; its name colour is the body_text_color left by the
        // branches above.
        if (therapist.getGender() == Gender.ANY.getValue()) {
            viewHolder.genderIcon.setImageResource(R.drawable.agender);
        }

        viewHolder.tickTherapistNameTxt.setTextColor(context.getResources().getColor(parsedGenderColor));
        // The handler captures this bind's position i and holder and reads therapists.get(i) at
        // click time.
        viewHolder.itemTherapistlytFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTherapistSelected(therapists.get(i), serviceIndex);

                if (therapist.getDisplayName() != null && !TextUtils.isEmpty(therapist.getDisplayName())) {
                    therapistName = therapist.getDisplayName();
                } else {
                    therapistName = therapist.getFirstName();
                }
                // The accessibility description is set only after a tap, naming the tapped
                // therapist and the service.
                viewHolder.itemTherapistlytFull.setContentDescription(therapistName + " is Selected  for " + serviceName);
            }
        });
    }

    /**
     * Returns the therapist already requested for the booked service, or builds an "any therapist"
     * entry labelled with the catalog's therapist label, with gender ANY and marked selected, and
     * stores it on the booked service at index i before returning it.
     */
    private RequestedTherapist getOrCreateRequestedTherapist(int i) {
        RequestedTherapist requestedTherapist = SessionData.peekInstance().getBookedServices().get(serviceIndex).getRequestedTherapist();
        if (requestedTherapist == null) {
            requestedTherapist = new RequestedTherapist();
            requestedTherapist.setName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            requestedTherapist.setDisplayName(String.format(context.getString(R.string.any_therapist), CatalogLabelHelper.getTherapistLabel()));
            requestedTherapist.setGender(Gender.ANY.getValue());
            requestedTherapist.setSelected(true);
            SessionData.peekInstance().getBookedServices().get(i).setRequestedTherapist(requestedTherapist);
        }
        return requestedTherapist;
    }

    /**
     * The selected image is ic_selected_female for every gender; any gender tint is applied to the
     * same ImageView separately during bind.
     */
    private void setSelectedTherapistStatus(ViewHolder viewHolder, boolean isTherapistSelected) {
        int resId;
        if (isTherapistSelected) {
            resId = R.drawable.ic_selected_female;
        } else {
            resId = R.drawable.ic_circle_unselected;
        }
        viewHolder.tickTherapistNameIv.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return therapists != null ? therapists.size() : 0;
    }

    public interface TherapistSelectionListener {
        void onTherapistSelected(RequestedTherapist therapist, int serviceIndex);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so each id must exist in
     * item_therapist_name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tick_therapist_name_iv)
        ImageView tickTherapistNameIv;
        @BindView(R.id.tick_therapist_name_txt)
        TextView tickTherapistNameTxt;
        @BindView(R.id.item_therapistlyt_full)
        RelativeLayout itemTherapistlytFull;
        @BindView(R.id.item_therapist_price_txt)
        TextView therapistPricetxt;
        @BindView(R.id.gender_image)
        ImageView genderIcon;
        @BindView(R.id.membership_strike_through_price)
        TextView strikeThroughPrice;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
