/*
 * Shows a list of services, one row each. A service without variants is a checkable row with
 * optional price and duration. A service with variants is a header that can expand into a nested
 * list of its variants. Selection goes out through two callbacks: the constructor's
 * ServiceSelectionListener, for selecting or opening a service, and the context, which must
 * implement ServiceDeselectionListener, for unchecking one. Only the row at selectedPosition
 * builds a nested ServiceListVarientAdapter. updateVariant and refreshVariants act on the most
 * recently built nested adapter.
 */
package com.cytevik.customer.screen.service.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.ServiceDeselectionListener;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.models.appointment.ServiceCatDetails;
import com.cytevik.customer.models.appointment.Variant;
import com.cytevik.customer.screen.customview.ExpandableTextView;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ServiceCategoryListAdapter extends RecyclerView.Adapter<ServiceCategoryListAdapter.ViewHolder>
    implements ExpandableTextView.ExpandStateListener {

  private List<Service> services;
  private List<Variant> variants;
  private Context context;
  private ServiceSelectionListener listener;
  private ServiceDeselectionListener activityListener;
  /**
   * Index of the service whose variants are shown, or -1 when there is none. Only the constructor
   * and updateData set it; clicks here never change it.
   */
  private int selectedPosition = -1;
  private ServiceCatDetails catDetails;
  /**
   * A new adapter replaces this each time the selected row binds. It stays null until then, and
   * while it is null updateVariant does nothing and refreshVariants only re-marks the variants.
   */
  private ServiceListVarientAdapter variantAdapter;
  private ServiceListVarientAdapter.VariantActionListener varientListener;

  public interface ServiceSelectionListener {
    void onServiceSelected(Service service, int position);
  }

  public ServiceCategoryListAdapter(
      Context context, ServiceListVarientAdapter.VariantActionListener varientListener, List<Service>
      services, ServiceCatDetails catDetails, List<Variant> variants, int selectedPosition, ServiceSelectionListener listener
  ) {
    this.context = context;
    this.services = services;
    this.variants = variants;
    this.listener = listener;
    this.selectedPosition = selectedPosition;
    this.catDetails = catDetails;
    // The context must implement ServiceDeselectionListener, or this cast throws
    // ClassCastException when the adapter is constructed.
    this.activityListener = (ServiceDeselectionListener) context;
    this.varientListener = varientListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View viewStaff =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_category, parent, false);
    return new ViewHolder(viewStaff);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    ServiceCategoryListAdapter.ViewHolder holder = viewHolder;
    Service service = services.get(position);

    // Variant services get the expandable header. Plain services get the check row and are the
    // only ones that run bindPrice.
    if (service.getHasVariant()) {
      holder.itemServiceCatRlHead.setVisibility(View.VISIBLE);
      holder.itemServiceCatHeadCheckCl.setVisibility(View.GONE);
    } else {
      holder.itemServiceCatRlHead.setVisibility(View.GONE);
      holder.itemServiceCatHeadCheckCl.setVisibility(View.VISIBLE);
      // Both price views are hidden before bindPrice, so a recycled row does not keep a previous
      // service's price or strike-through. bindPrice shows them again only when its own conditions
      // hold.
      holder.strikeThroughServicePrice.setVisibility(View.GONE);
      holder.serviceCatDetailPrice.setVisibility(View.GONE);
      bindPrice(service, holder);
    }

    holder.itemServiceCatTxt.setText(service.getName());
    holder.itemServiceCatTxtSel.setText(service.getName());

    if (service.getDescription() != null) {
      Log.d("ServiceCategory", "Show more>>>>SerCatExp" + service.isLoaded());
      holder.serviceDescMoreText.setExpandListener(this);
      // Restores the description's expanded state, which onServiceExpandChanged stored on the
      // Service, so a recycled view shows this service's own state.
      holder.serviceDescMoreText.setExpanded(service.isLoaded());
      holder.serviceDescMoreText.setLoaded(service);
      holder.serviceDescMoreText.setVisibility(View.VISIBLE);
      holder.serviceDescMoreText.setText(service.getDescription());
    } else {
      holder.serviceDescMoreText.setVisibility(View.GONE);
    }

    // The check image's selected state decides the toggle, and the new state is written back to
    // the Service. Checking a row calls listener.onServiceSelected; unchecking it calls the
    // activity's onServiceDeselected with the current category details.
    holder.itemServiceCatHeadCheckCl.setOnClickListener(view -> {
      if (holder.itemServiceChevkImg.isSelected()) {
        services.get(position).setSelected(false);
        holder.itemServiceChevkImg.setSelected(false);
        activityListener.onServiceDeselected(service, catDetails);
      } else {
        holder.itemServiceChevkImg.setSelected(true);
        services.get(position).setSelected(true);
        listener.onServiceSelected(service, position);
      }
    });
    // Reapplied on every bind, because a recycled holder may still show another row's check state.
    holder.itemServiceChevkImg.setSelected(services.get(position).isSelected());
    if (services.get(position).isSelected()) {
      timber.log.Timber.i("selected position  " + position + "   value :  " + services.get(position).isSelected());
    }
    holder.itemServiceCatRlHead.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping another row's header asks the listener to select that row. Tapping the
        // already-selected header only toggles its nested list and arrow. For example, with
        // selectedPosition 2 and row 2's list visible, a tap hides the list and shows the down
        // arrow.
        if (selectedPosition != position) {
          listener.onServiceSelected(service, position);
        } else {
          if (holder.serviceCatDetailRv.getVisibility() == View.VISIBLE) {
            holder.serviceCatDetailDownArrow.setImageResource(R.drawable.down_arrow);
            holder.serviceCatDetailRv.setVisibility(View.GONE);
          } else {
            holder.serviceCatDetailDownArrow.setImageResource(R.drawable.up_arrow);
            holder.serviceCatDetailRv.setVisibility(View.VISIBLE);
          }
        }
      }
    });

    // Only the selected row rebuilds its nested adapter. Every other row hides its list, so a
    // recycled holder cannot show stale variants.
    if (selectedPosition != -1 && selectedPosition == position) {
      markSelectedVariants(false);
      ServiceBookedModel model = new ServiceBookedModel();
      model.setServiceCatDetails(catDetails);
      // Sorts the shared variants list in place by Variant's natural order, so the caller's list
      // is reordered as well.
      Collections.sort(variants);
      variantAdapter = new ServiceListVarientAdapter(variants, position, context, model, varientListener);
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      holder.serviceCatDetailRv.setLayoutManager(layoutManager);
      holder.serviceCatDetailRv.setAdapter(variantAdapter);
      // The arrow points up when there are variants and down for an empty list, even though the
      // list view is made visible either way.
      holder.serviceCatDetailDownArrow.setImageResource(
          variants.size() > 0 ? R.drawable.up_arrow : R.drawable.down_arrow
      );
      holder.serviceCatDetailRv.setVisibility(View.VISIBLE);
    } else {
      holder.serviceCatDetailRv.setVisibility(View.GONE);
    }
  }

  private void bindPrice(Service service, ViewHolder holder) {
    // Prices show only when both the global pricing toggle and the service's own showPrice flag
    // are set. Otherwise the layout is reset so that the name ends at the duration.
    if (FeatureToggles.isServicePricingEnabled && service.getShowPrice()) {
      applyPriceLayout(service, holder);

      // Member price
      if(FeatureToggles.memberPriceEnabled
          && SessionData.peekInstance().getOrganizationTemplate() != null
          && SessionData.peekInstance().getOrganizationTemplate().getMembershipPriceEnabled()
          .equalsIgnoreCase("true") && service.getPrice().getDiscountedPrice() != null){

        // The parameter map is empty, so the event records only that a member price was displayed.
        HashMap params = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.MemberPrice.DISPLAYED, params);
        holder.strikeThroughServicePrice.setVisibility(View.VISIBLE);
        // With a member price, the discounted amount takes the main price slot. The regular amount
        // is drawn struck through: final1 if the price includes tax, otherwise sales.
        holder.serviceCatDetailPrice.setText(AppUtils.formatCurrencyDouble(service.getPrice().getDiscountedPrice()));
        holder.strikeThroughServicePrice.setText(AppUtils.formatCurrencyDouble
            (service.isIncludesTax() ? service.getPrice().getFinal1() : service.getPrice().getSales()));
        // OR-ing in the flag keeps the view's other paint flags set.
        holder.strikeThroughServicePrice.setPaintFlags(holder.strikeThroughServicePrice
            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      }
    } else {
      resetPriceLayout(holder);
    }

    // Duration shows only when the template's displayServiceDuration equals "true" (ignoring case)
    // and the service has a duration. For example, a duration of 30 is passed as "30" into the
    // _min format string.
    if (SessionData.peekInstance().getOrganizationTemplate() != null
        && service.getDuration() != null
        && SessionData.peekInstance().getOrganizationTemplate().getDisplayServiceDuration()
        .equalsIgnoreCase("true")) {
      holder.serviceDuration.setVisibility(View.VISIBLE);
      holder.serviceDuration.setText(String.format(context.getString(
          R.string._min), String.valueOf(service.getDuration())
      ));
    } else {
      // With a description, the duration view keeps its space as INVISIBLE; without one it is
      // GONE.
      holder.serviceDuration.setVisibility(
          service.getDescription() != null ? View.INVISIBLE : View.GONE);
    }
  }

  /**
   * Reverses applyPriceLayout: the duration no longer sits below the price, and the name ends at
   * the duration. addRule on START_OF replaces the earlier price anchor, because a RelativeLayout
   * rule holds only one anchor.
   */
  private void resetPriceLayout(ViewHolder holder) {
    RelativeLayout.LayoutParams durationParams =
        (RelativeLayout.LayoutParams) holder.serviceDuration.getLayoutParams();
    durationParams.removeRule(RelativeLayout.BELOW);
    holder.serviceDuration.setLayoutParams(durationParams);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) holder.itemServiceCatTxtSel.getLayoutParams();
    params.addRule(RelativeLayout.START_OF, R.id.service_duration);
    holder.itemServiceCatTxtSel.setLayoutParams(params);
  }

  /**
   * Places the duration below the price and the name before the price, then shows the price:
   * final1 when the price includes tax, otherwise sales.
   */
  private void applyPriceLayout(Service service, ViewHolder holder) {
    RelativeLayout.LayoutParams durationParams =
        (RelativeLayout.LayoutParams) holder.serviceDuration.getLayoutParams();
    durationParams.addRule(RelativeLayout.BELOW, R.id.service_cat_detail_price);
    holder.serviceDuration.setLayoutParams(durationParams);
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) holder.itemServiceCatTxtSel.getLayoutParams();
    params.addRule(RelativeLayout.START_OF, R.id.service_cat_detail_price);
    holder.itemServiceCatTxtSel.setLayoutParams(params);
    holder.serviceCatDetailPrice.setVisibility(View.VISIBLE);
    holder.serviceCatDetailPrice.setText(AppUtils.formatCurrencyDouble
        (service.isIncludesTax() ? service.getPrice().getFinal1() : service.getPrice().getSales()));
    // When the template's therapist price flag equals "true" (ignoring case), the same amount is
    // shown again with a trailing "+".
    if (SessionData.peekInstance().getOrganizationTemplate() != null &&
        SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice() != null
        && SessionData.peekInstance().getOrganizationTemplate().getTherapistPrice()
        .equalsIgnoreCase("true")) {
      holder.serviceCatDetailPrice.setText
          (AppUtils.formatCurrencyDouble(service.isIncludesTax() ? service.getPrice().getFinal1() :
              service.getPrice().getSales()) + "+");
    }
  }

  /**
   * Resets each variant to unselected, then selects every variant whose id equals, ignoring case,
   * any variant id from the session's booked services. For example, booked ids [a1] and variants
   * A1 and b2 leave only A1 selected. A null or empty id list leaves all variants unselected.
   */
  private void markSelectedVariants(boolean clearData) {
    List<String> vids = AppUtils.getVariantIds(SessionData.peekInstance().getBookedServices());
    for (int i = 0; i < variants.size(); i++) {
      variants.get(i).setSelected(false);
      if (vids != null && vids.size() > 0) {
        for (String vid : vids) {
          if (vid.equalsIgnoreCase(variants.get(i).getId())) {
            variants.get(i).setSelected(true);
          }
        }
      }
    }
  }

  @Override
  public int getItemCount() {
    return services.size();
  }

  /**
   * Forwards to the nested adapter of the selected row. Before that row has been bound, this does
   * nothing.
   */
  public void updateVariant(Variant variant) {
    if (variantAdapter != null) {
      variantAdapter.selectVariant(variant);
    }
  }

  /**
   * Re-marks the variants from booked services and pushes the list into the nested adapter.
   * Selections made elsewhere then show up without rebinding the row.
   */
  public void refreshVariants() {
    markSelectedVariants(true);
    if (services != null && variantAdapter != null) {
      variantAdapter.setVariants(variants);
    }
  }

  public void setServices(List<Service> services) {
    this.services = services;
    // Rebinds every row; selectedPosition, the category details and the variants stay as they
    // were.
    notifyDataSetChanged();
  }

  public void updateData(
      List<Service> services, int selectedPosition, ServiceCatDetails catDetails,
      List<Variant> variants
  ) {
    this.services = services;
    this.catDetails = catDetails;
    this.variants = variants;
    this.selectedPosition = selectedPosition;
    // Only the row at the new selectedPosition is rebound. Other rows, including one that was
    // expanded before, keep their current views until they rebind.
    notifyItemChanged(selectedPosition);
  }

  @Override
  public void onServiceExpandChanged(Service service, boolean isExpanded) {
    // Stores the expanded state on the Service, so onBindViewHolder can restore it after the view
    // is recycled.
    service.setLoaded(isExpanded);
  }

  @Override
  public void onVariantExpandChanged(Variant variant, boolean isExpanded) {

  }

  /**
   * The fields are package-private so that the generated binding class in this package can assign
   * them.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_service_chevk_img)
    ImageView itemServiceChevkImg;
    @BindView(R.id.item_service_cat_txt_sel)
    TextView itemServiceCatTxtSel;
    @BindView(R.id.service_cat_detail_price)
    TextView serviceCatDetailPrice;
    @BindView(R.id.item_service_cat_head_check_rl)
    RelativeLayout itemServiceCatHeadCheckCl;
    @BindView(R.id.item_service_cat_txt)
    TextView itemServiceCatTxt;
    @BindView(R.id.service_cat_detail_down_arrow)
    ImageView serviceCatDetailDownArrow;
    @BindView(R.id.item_service_cat_rl_head)
    RelativeLayout itemServiceCatRlHead;
    @BindView(R.id.service_cat_detail_rv)
    RecyclerView serviceCatDetailRv;
    @BindView(R.id.service_cat_desc_more_text)
    ExpandableTextView serviceDescMoreText;
    @BindView(R.id.service_duration)
    TextView serviceDuration;
    @BindView(R.id.service_strike_through_price)
    TextView strikeThroughServicePrice;

    public ViewHolder(View view) {
      super(view);
      // Fills the @BindView fields through the generated ViewHolder binding. A missing or mistyped
      // view throws here, when the holder is created.
      ButterKnife.bind(this, view);
    }
  }
}
