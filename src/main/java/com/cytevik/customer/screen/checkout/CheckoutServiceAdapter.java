/*
 * Shows the checkout list as four kinds of rows: headers, booked services with their add-ons, an
 * applied-membership row and a row for picking a credit membership. getItemViewType picks a row
 * kind from each CheckoutItem's flags, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the holder to one bind method. The picker row nests a
 * HorizontalRecyclerViewCreditMembershipAdapter that reports taps back through
 * onMembershipSelected; the pick waits in selectedMembership until the apply text passes it to the
 * MembershipActionListener. Service rows with add-ons host a MultipleAddonsFragment, committed
 * through the activity's fragment manager into a container that gets a fresh id on each bind.
 */
package com.cytevik.customer.screen.checkout;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.models.appointment.AppliedMembership;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.models.appointment.PaymentOption;
import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.appointment.ServiceBookedModel;
import com.cytevik.customer.screen.addon.MultipleAddonsFragment;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HorizontalRecyclerViewCreditMembershipAdapter.MembershipSelectListener {
    /**
     * Rows in display order; each item's flags decide its view type. The constructor stores the
     * caller's list itself, not a copy.
     */
    private List<CheckoutItem> items = new ArrayList<>();
    /**
     * Add-on services keyed by a service item's getServiceId(); a non-empty entry makes
     * bindService show the add-on area for that row.
     */
    private HashMap<String, List<AppointmentService>> addOnsByServiceId = new HashMap<>();
    /**
     * Gives strings and layout managers; the fragment code also casts it to FragmentActivity.
     */
    private Context context;
    /**
     * Card picked in the picker and not yet applied; null means the apply text does nothing.
     */
    private Membership selectedMembership = null;
    /**
     * Holder of the picker row bound last. The picker's click handlers and onMembershipSelected
     * read it from this field, so onBindViewHolder must have set it before any of them runs.
     */
    private SelectMembershipViewHolder selectMembershipHolder;
    /**
     * Receives apply and unapply requests; the adapter only passes them on.
     */
    private MembershipActionListener listener;

    /**
     * Header row holder; item_header_checkout must contain both ids, or creating the holder
     * throws.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_checkout_service_name)
        TextView itemCheckoutServiceName;
        @BindView(R.id.lyt_service)
        LinearLayout lytService;

        HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Service row holder: name and prices, applied-membership label, add-on area and the container
     * that hosts the add-on fragment.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_checkout_service_name)
        TextView itemCheckoutServiceName;
        @BindView(R.id.item_checkout_service_price)
        TextView itemCheckoutServicePrice;
        @BindView(R.id.item_checkout_service_finalprice)
        TextView itemCheckoutServiceFinalprice;
        @BindView(R.id.lyt_service)
        LinearLayout lytService;
        @BindView(R.id.item_checkout_membership)
        TextView itemCheckoutMembership;
        @BindView(R.id.item_checkout_addon_name)
        TextView itemCheckoutAddonName;
        @BindView(R.id.item_checkout_addon_price)
        TextView itemCheckoutAddonPrice;
        @BindView(R.id.item_checkout_addon_finalprice)
        TextView itemCheckoutAddonFinalprice;
        @BindView(R.id.lyt_addons)
        LinearLayout lytAddons;
        @BindView(R.id.item_checkout_full)
        RelativeLayout itemCheckoutFull;
        @BindView(R.id.multiple_addon_checkout_container)
        RelativeLayout rlMultiAddonContainer;

        ServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MembershipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_applied_membership_name)
        TextView tvAppliedMembershipName;

        @BindView(R.id.tv_applied_Credit_membership_name)
        TextView tvAppliedCreditMembership;

        @BindView(R.id.appliedMembershipLayout)
        RelativeLayout appliedMembershipLayout;

        @BindView(R.id.unapply_credit_membership)
        TextView unapplyCreditMembership;

        MembershipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class SelectMembershipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_select_credit_membership)
        TextView tvSelectCreditMembership;

        @BindView(R.id.apply_credit_membership)
        TextView tvApplyCreditMembership;

        @BindView(R.id.rv_credit_memberships)
        RecyclerView rvCreditMemberships;

        SelectMembershipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Neither items nor addOnsByServiceId may be null: getItemCount and bindService dereference
     * them. Both are kept as given.
     */
    CheckoutServiceAdapter(Context context, HashMap<String, List<AppointmentService>> addOnsByServiceId,
                           List<CheckoutItem> items, MembershipActionListener listener) {
        this.context = context;
        this.items = items;
        this.addOnsByServiceId = addOnsByServiceId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; any value other than the three checked here, HEADER
        // included, gets the header layout.
        if (viewType == CheckoutItem.CheckoutItemType.SERVICES.getValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkout_services, parent, false);
            return new ServiceViewHolder(v);
        } else if (viewType == CheckoutItem.CheckoutItemType.MEMBERSHIP.getValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkout_membership, parent, false);
            return new MembershipViewHolder(v);
        } else if (viewType == CheckoutItem.CheckoutItemType.MEMBERSHIP_SELECT.getValue()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_credit_select_apply_layout, parent, false);
            return new SelectMembershipViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_checkout, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewType() returns the type the holder was created for, so each cast matches the
        // class built in onCreateViewHolder.
        if (holder != null) {
            if (holder.getItemViewType() == CheckoutItem.CheckoutItemType.SERVICES.getValue()) {
                bindService((ServiceViewHolder) holder, position);
            } else if (holder.getItemViewType() == CheckoutItem.CheckoutItemType.MEMBERSHIP.getValue()) {
                bindMembership((MembershipViewHolder) holder, position);
            } else if (holder.getItemViewType() == CheckoutItem.CheckoutItemType.MEMBERSHIP_SELECT.getValue()) {
                // Cached before binding because bindSelectMembership and the later callbacks read
                // the holder from the field. With more than one picker row, the last one bound
                // wins.
                selectMembershipHolder = (SelectMembershipViewHolder) holder;
                bindSelectMembership(position);
            } else {
                bindHeader((HeaderViewHolder) holder, position);
            }
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        holder.itemCheckoutServiceName.setText(items.get(position).getName());
    }

    private void bindMembership(final MembershipViewHolder holder, final int position) {
        // The two parts are independent. The action text shows whenever an applied membership
        // exists; the card-number block shows only when the applied credit membership has a
        // payment option. E.g. a credit membership with no payment option hides
        // appliedMembershipLayout, while the action text still shows if set.
        if (items.get(position).getAppliedMembership() != null) {
            holder.tvAppliedMembershipName.setVisibility(View.VISIBLE);
            holder.tvAppliedMembershipName.setText(items.get(position).getAppliedMembership().getAction());
        } else {
            holder.tvAppliedMembershipName.setVisibility(View.GONE);
        }
        if (items.get(position).getAppliedCreditMembership() != null) {
            PaymentOption paymentOption = items.get(position).getAppliedCreditMembership().getPaymentOption();
            if (paymentOption != null) {
                holder.appliedMembershipLayout.setVisibility(View.VISIBLE);
                holder.tvAppliedCreditMembership.setText(paymentOption.getCardNumber());
            } else {
                holder.appliedMembershipLayout.setVisibility(View.GONE);
            }
        } else {
            holder.appliedMembershipLayout.setVisibility(View.GONE);
        }

        // Reset on every bind. The position is read again on click because the one passed to this
        // bind can be stale after inserts or removals; NO_POSITION means the row is no longer in
        // the adapter.
        holder.unapplyCreditMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                CheckoutItem current = items.get(position);
                // With no credit membership applied there is no transaction id, so nothing is
                // sent.
                if (current.getAppliedCreditMembership() == null) {
                    return;
                }
                String transactionId = current.getAppliedCreditMembership().getTransactionId();
                listener.onMembershipUnapply(transactionId);
            }
        });
    }

    private void bindSelectMembership(final int position) {
        // The description is the two strings, a colon and the holder's adapter position; at
        // position 3 it ends in ":3".
        selectMembershipHolder.tvApplyCreditMembership.setContentDescription("" +
                context.getText(R.string.membership_credit_description) + context.getText(R.string.apply) + ":" +
                selectMembershipHolder.getAdapterPosition());
        List<Membership> memberships = items.get(position).getMemberships();
        // With no memberships the inner list keeps whatever layout manager and adapter it had
        // before; the click handlers below are still set.
        if (memberships != null && memberships.size() > 0) {
            selectMembershipHolder.rvCreditMemberships.setLayoutManager(
                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            selectMembershipHolder.rvCreditMemberships.setHasFixedSize(true);
            // this is the select listener, so a tapped card calls onMembershipSelected here. A new
            // card adapter on each bind also starts with no card marked.
            HorizontalRecyclerViewCreditMembershipAdapter horizontalAdapter =
                    new HorizontalRecyclerViewCreditMembershipAdapter(context, memberships, this);
            selectMembershipHolder.rvCreditMemberships.setAdapter(horizontalAdapter);
            // Rows are rebound often, and LinearSnapHelper.attachToRecyclerView throws
            // IllegalStateException when the RecyclerView already has an OnFlingListener, so a
            // helper is attached only on the first bind.
            if (selectMembershipHolder.rvCreditMemberships.getOnFlingListener() == null) {
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(selectMembershipHolder.rvCreditMemberships);
                selectMembershipHolder.rvCreditMemberships.setOnFlingListener(snapHelper);
            }
        }

        selectMembershipHolder.tvSelectCreditMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the card list. Collapsing it resets the label and drops the pending
                // pick, so apply does nothing until a card is tapped again.
                selectMembershipHolder.rvCreditMemberships.setVisibility(selectMembershipHolder.rvCreditMemberships.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (selectMembershipHolder.rvCreditMemberships.getVisibility() == View.GONE) {
                    selectMembershipHolder.tvSelectCreditMembership.setText(context.getText(R.string.select_and_apply));
                    selectedMembership = null;
                }
            }
        });

        selectMembershipHolder.tvApplyCreditMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a card picked since the last collapse is applied; with none, the tap is
                // ignored.
                if (selectedMembership != null) {
                    listener.onMembershipApply(selectedMembership);
                }
            }
        });
    }

    private void bindService(ServiceViewHolder holder, int position) {
        CheckoutItem item = items.get(position);
        AppliedMembership membership = item.getAppliedMembership();

        holder.itemCheckoutServiceName.setText(item.getName());
        holder.itemCheckoutServicePrice.setText(item.getPrice());
        holder.itemCheckoutServiceFinalprice.setText(item.getFinalPrice());
        // The label can still be hidden below when the service itself is hidden.
        if (membership != null) {
            holder.itemCheckoutMembership.setVisibility(View.VISIBLE);
            holder.itemCheckoutMembership.setText(membership.getAction());
        } else {
            holder.itemCheckoutMembership.setVisibility(View.GONE);
        }

        // A null service id or a missing map entry hides the add-on area, the same as an empty
        // list.
        if (item.getServiceId() != null && addOnsByServiceId.get(item.getServiceId()) != null &&
                addOnsByServiceId.get(item.getServiceId()).size() > 0) {
            holder.lytAddons.setVisibility(View.VISIBLE);
            holder.rlMultiAddonContainer.setVisibility(View.VISIBLE);
            // The fragment is replaced on every bind, so a recycled row shows the add-ons of the
            // service it now holds.
            ServiceBookedModel bookedModel = buildBookedModel(item);
            if (bookedModel != null) {
                showAddonsFragment(bookedModel, holder);
            }
        } else {
            holder.lytAddons.setVisibility(View.GONE);
            holder.rlMultiAddonContainer.setVisibility(View.GONE);
        }
        // Runs after the add-on block and leaves it alone, so a hidden service can still show
        // add-ons: isServiceHidden true with two add-ons hides the name, prices and membership
        // label but keeps lytAddons and the container visible.
        if (item.isServiceHidden()) {
            holder.itemCheckoutFull.setVisibility(View.GONE);
            holder.lytService.setVisibility(View.GONE);
            holder.itemCheckoutMembership.setVisibility(View.GONE);
        } else {
            holder.itemCheckoutFull.setVisibility(View.VISIBLE);
            holder.lytService.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order, so an item flagged as both header and membership shows as a
        // header; an item with none of the three flags is a service.
        if (items.get(position).isHeader()) {
            return CheckoutItem.CheckoutItemType.HEADER.getValue();
        } else if (items.get(position).isMembership()) {
            return CheckoutItem.CheckoutItemType.MEMBERSHIP.getValue();
        } else if (items.get(position).isMembershipSelect()) {
            return CheckoutItem.CheckoutItemType.MEMBERSHIP_SELECT.getValue();
        } else {
            return CheckoutItem.CheckoutItemType.SERVICES.getValue();
        }
    }

    /**
     * Called by the card adapter on a tap. The label shows the picked name and the list scrolls to
     * that card; the pick waits in selectedMembership until apply is tapped.
     */
    @Override
    public void onMembershipSelected(Membership membership, int position) {
        selectMembershipHolder.tvSelectCreditMembership.setText(membership.getMembershipName());
        selectedMembership = membership;
        selectMembershipHolder.rvCreditMemberships.smoothScrollToPosition(position);
    }

    /**
     * Turns the row's add-on entries into AddOn objects for the fragment. Entries with no service
     * or an empty name are skipped, the display name wins over the name when set, and each add-on
     * is marked not mandatory. E.g. three entries where one has an empty name give two AddOns. It
     * never returns null; when the map has no entries, the model comes back with neither add-ons
     * nor service set.
     */
    private ServiceBookedModel buildBookedModel(CheckoutItem item) {
        ServiceBookedModel bookedModel = new ServiceBookedModel();
        ArrayList<AddOn> addOnList = new ArrayList<>();
        List<AppointmentService> addOnServiceList = addOnsByServiceId.get(item.getServiceId());
        if (addOnServiceList != null && addOnServiceList.size() > 0) {
            for (AppointmentService service : addOnServiceList) {

                if (service != null && service.getService() != null &&
                        !TextUtils.isEmpty(service.getService().getName())) {
                    AddOn addOn = new AddOn();
                    addOn.setId(service.getService().getId());
                    addOn.setName(service.getService().getDisplayName() != null ?
                            service.getService().getDisplayName() : service.getService().getName());
                    addOn.setPrice(service.getPrice());
                    addOn.setDuration(service.getService().getDuration());
                    addOn.setMandatory(false);
                    addOnList.add(addOn);
                }
            }

            // Only the name is set on the Service; showAddonsFragment uses it as the fragment tag.
            Service service = new Service();
            service.setName(item.getName());
            bookedModel.setAddOn(addOnList);
            bookedModel.setService(service);
        }
        return bookedModel;
    }

    /**
     * Requests passed out of the adapter: apply carries the picked Membership, unapply the
     * transaction id of the applied credit membership.
     */
    interface MembershipActionListener {
        void onMembershipApply(Membership membership);

        void onMembershipUnapply(String transactionId);
    }

    /**
     * getService() is non-null here only because bindService calls this for non-empty add-on
     * lists. The fragment this holder's container still shows from its previous bind is removed
     * first. The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private void showAddonsFragment(ServiceBookedModel bookedAddOns, ServiceViewHolder holder) {
        removeFragmentById(holder.rlMultiAddonContainer.getId());

        // Each row gets its own container id so its add-on fragment attaches to that row.
        int id = View.generateViewId();
        // On the next bind, getId() returns this id, which is how removeFragmentById finds the
        // fragment placed here.
        holder.rlMultiAddonContainer.setId(id);
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in the container, and the service name becomes the
        // tag. commit is asynchronous, so the fragment appears once the manager runs the
        // transaction.
        fragmentTransaction.replace(id, MultipleAddonsFragment.newInstance(bookedAddOns, 132), bookedAddOns.getService().getName());
        fragmentTransaction.commit();
    }

    /**
     * The context must be a FragmentActivity. Nothing is done when no fragment is found in the
     * container.
     */
    private void removeFragmentById(int containerId) {
        // The container id is the generated one from this row's previous bind, or the layout id on
        // its first bind.
        Fragment fragmentById = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(containerId);
        if (fragmentById != null)
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(fragmentById).commit();
    }
}
