/*
 * Lists the variants of a service as selectable rows. Each row shows a name, an optional price
 * (with a struck-through regular price for member discounts), an optional duration and an
 * expandable description. Tapping an unselected row clears the flag of every variant with a
 * different id through markOnlySelected, redraws the list and reports the change to the
 * VariantActionListener with the bookedModel given at construction. The Variant objects hold both
 * the selected and the description-expanded state, so a recycled row is redrawn as the user left
 * it. Prices and durations depend on FeatureToggles and on string flags in the session's
 * organization template.
 */
package com.cytevik.customer.screen.service.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.screen.customview.ExpandableTextView;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListVarientAdapter extends RecyclerView.Adapter implements ExpandableTextView.ExpandStateListener {


    int selectedPosition = -1;
    private List<Variant> variants = new ArrayList<>();
    private VariantActionListener listener;
    private Context context;
    /**
     * Only handed back unchanged to the listener with each selection change.
     */
    private ServiceBookedModel bookedModel;

    public ServiceListVarientAdapter(List<Variant> variants, int selectedPositionIn, Context context, ServiceBookedModel bookedModel, VariantActionListener listener) {
        this.variants = variants;
        this.selectedPosition = selectedPositionIn;
        this.listener = listener;
        this.context = context;
        this.bookedModel = bookedModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cat_service_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Variant variant = variants.get(position);
        viewHolder.catDetailsServName.setText(variant.getName());
        if (variant.getName() != null) {
            // A row collapsed to 0×0 for a nameless variant may be recycled for a named one, so
            // the params captured when the holder was created are put back.
            viewHolder.varientLtyFull.setLayoutParams(viewHolder.defaultFullParams);
            viewHolder.varientLtyFull.setVisibility(View.VISIBLE);
        } else {
            viewHolder.varientLtyFull.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }

        // The price starts hidden on every bind and updatePriceLayout shows it again only when
        // pricing applies, so a recycled row never keeps another variant's price.
        viewHolder.catDetailsServPrice.setVisibility(View.GONE);
        updatePriceLayout(viewHolder, variant);

        // The template flag is a string, and only "true" in any letter case shows the duration.
        // For example, a duration of 45 goes into the R.string._min format as "45".
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getDisplayServiceDuration() != null && SessionData.peekInstance().getOrganizationTemplate().getDisplayServiceDuration().equalsIgnoreCase("true")) {
            viewHolder.variantDuration.setVisibility(View.VISIBLE);
            viewHolder.variantDuration.setText(String.format(context.getString(R.string._min), String.valueOf(variant.getDuration())));
        } else {
            // With a description the duration stays invisible but keeps its space; without one it
            // is removed from the layout.
            viewHolder.variantDuration.setVisibility(variant.getDescription() != null ? View.INVISIBLE : View.GONE);
        }

        // The click reads the row's view state at tap time, not at bind time.
        viewHolder.varientLtyFull.setOnClickListener(view -> toggleVariant(viewHolder, variant, view));
        if (variant.isSelected()) {
            viewHolder.catDetailsServNameIv.setSelected(true);
        } else {
            viewHolder.catDetailsServNameIv.setSelected(false);
        }

        if (variant.getDescription() != null) {
            viewHolder.serviceDescMoreText.setExpandListener(this);
            // This restores the expanded state that onVariantExpandChanged saved in the variant's
            // loaded flag.
            viewHolder.serviceDescMoreText.setExpanded(variant.isLoaded());
            viewHolder.serviceDescMoreText.setVariantLoaded(variant);
            viewHolder.serviceDescMoreText.setVisibility(View.VISIBLE);
            viewHolder.serviceDescMoreText.setText(variant.getDescription());

        } else {
            viewHolder.serviceDescMoreText.setVisibility(View.GONE);
        }
    }

    /**
     * The icon's selected state, set from variant.isSelected while binding, decides the direction.
     * Deselecting clears only this variant and redraws nothing else. Selecting first clears the
     * others and redraws through markOnlySelected, then marks this row, and calls the listener
     * last, so the listener sees the updated flags.
     */
    private void toggleVariant(ViewHolder viewHolder, Variant variant, View view) {
        if (viewHolder.catDetailsServNameIv.isSelected()) {
            variant.setSelected(false);
            viewHolder.catDetailsServNameIv.setSelected(false);
            listener.onVariantDeselected(variant, bookedModel);
        } else {
            markOnlySelected(variant);
            viewHolder.catDetailsServNameIv.setSelected(true);
            variant.setSelected(true);
            listener.onVariantSelected(variant, bookedModel);
        }
    }

    /**
     * Layout params are changed in place on recycled views, so each branch undoes what the other
     * set. The priced branch puts the duration below the price and ends the name at the price. The
     * other branch drops the BELOW rule and ends the name at the duration. addRule with START_OF
     * replaces the earlier anchor rather than adding one.
     */
    private void updatePriceLayout(ViewHolder viewHolder, Variant variant) {
        if (FeatureToggles.isServicePricingEnabled && variant.getShowPrice()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.variantDuration.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.cat_details_serv_price);
            viewHolder.variantDuration.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) viewHolder.catDetailsServName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.cat_details_serv_price);
            viewHolder.catDetailsServName.setLayoutParams(layoutParams);

            viewHolder.catDetailsServPrice.setVisibility(View.VISIBLE);
            viewHolder.strikeThroughServicePrice.setVisibility(View.GONE);
            // Tax-inclusive variants show getFinal1 and others show getSales.
            viewHolder.catDetailsServPrice.setText(AppUtils.formatCurrencyDouble(variant.isIncludesTax() ? variant.getPrice().getFinal1() : variant.getPrice().getSales()));
            if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice() != null && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice().equalsIgnoreCase("true")) {
                // With the therapist-price flag, the same amount is shown again with a trailing
                // plus sign.
                viewHolder.catDetailsServPrice.setText(AppUtils.formatCurrencyDouble(variant.isIncludesTax() ? variant.getPrice().getFinal1() : variant.getPrice().getSales()) + "+");
            }
            if (FeatureToggles.memberPriceEnabled) {
                if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled().equalsIgnoreCase("true")) {
                    // The display switches only when a discounted price exists. For example, a
                    // tax-inclusive variant with final1 50 and discounted price 40 shows 40 as its
                    // price and 50 struck through.
                    if (variant.getPrice().getDiscountedPrice() != null) {
                        viewHolder.strikeThroughServicePrice.setVisibility(View.VISIBLE);
                        viewHolder.catDetailsServPrice.setText(AppUtils.formatCurrencyDouble(variant.getPrice().getDiscountedPrice()));
                        viewHolder.strikeThroughServicePrice.setText(AppUtils.formatCurrencyDouble(variant.isIncludesTax() ? variant.getPrice().getFinal1() : variant.getPrice().getSales()));
                        viewHolder.strikeThroughServicePrice.setPaintFlags(viewHolder.strikeThroughServicePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            }
        } else {
            viewHolder.strikeThroughServicePrice.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.variantDuration.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            viewHolder.variantDuration.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) viewHolder.catDetailsServName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.variant_duration);
            viewHolder.catDetailsServName.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ids are compared ignoring case, so every variant whose id matches is marked and all others
     * are cleared. The full redraw then refreshes every row's icon. A list entry with a null id
     * throws NullPointerException here.
     */
    private void markOnlySelected(Variant variant) {
        for (int i = 0; i < variants.size(); i++) {
            if (variants.get(i).getId().equalsIgnoreCase(variant.getId())) {
                variants.get(i).setSelected(true);
            } else {
                variants.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return variants.size();
    }

    /**
     * Selects from outside without a listener call; the redraw sets the row icons.
     */
    public void selectVariant(Variant variant) {
        markOnlySelected(variant);
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it appear on the next
     * redraw.
     */
    public void setVariants(List<Variant> variants) {
        this.variants = variants;
        notifyDataSetChanged();
    }

    @Override
    public void onVariantExpandChanged(Variant variant, boolean isExpanded) {
        // Storing the state in the variant lets onBindViewHolder restore it after recycling.
        variant.setLoaded(isExpanded);
    }

    @Override
    public void onServiceExpandChanged(Service service, boolean isExpanded) {

    }

   public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.varient_lty_full)
        RelativeLayout varientLtyFull;
        @BindView(R.id.cat_details_serv_name)
        TextView catDetailsServName;
        @BindView(R.id.cat_details_serv_price)
        TextView catDetailsServPrice;
        @BindView(R.id.cat_details_serv_name_iv)
        ImageView catDetailsServNameIv;
        @BindView(R.id.service_desc_more_text)
        ExpandableTextView serviceDescMoreText;
        @BindView(R.id.variant_duration)
        TextView variantDuration;
        @BindView(R.id.cat_details_strike_through_price)
        TextView strikeThroughServicePrice;
        /**
         * The params the row had when inflated, kept so onBindViewHolder can undo the 0×0
         * collapse.
         */
        ViewGroup.LayoutParams defaultFullParams;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            defaultFullParams = varientLtyFull.getLayoutParams();
        }
    }

    /**
     * Listener used to send variant actions to activity or framgment
     * that is using this adapter
     */
    public interface VariantActionListener {

        /**
         * Called one variant gets selected
         *
         * @param variant Varaint
         * @param model   model
         */
        void onVariantSelected(Variant variant, ServiceBookedModel model);

        /**
         * Called when a varaint gets deselected
         *
         * @param variant Varaint
         * @param model   model
         */
        void onVariantDeselected(Variant variant, ServiceBookedModel model);
    }
}
