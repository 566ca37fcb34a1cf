/*
 * Lists one service's add-ons in one of two row layouts, chosen by screenType, which carries the
 * host fragment's request code. Code 132 uses the checkout row with sale and final prices; every
 * other value uses the editable add-on row. In that row, 104 shows a disabled checkmark plus any
 * membership and discount names, 131 hides the delete icon, and 103 hides the price. Tapping the
 * delete icon asks for confirmation, and on OK passes the row position to the
 * OnAddonRemoveListener, which does the actual removal.
 */
package com.cytevik.customer.screen.addon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.AddOn;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.demoanz.R;

import java.util.ArrayList;

public class MultipleAddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Holds the caller's list directly and reads it by position, so after a removal the caller
     * must supply a new list or adapter before rows are bound again.
     */
    private ArrayList<AddOn> addons;
    /**
     * The two view-type values that getItemViewType returns and the create and bind methods
     * compare against.
     */
    private int checkoutViewType = 1;
    private int addonViewType = 2;
    private int screenType;
    private OnAddonRemoveListener listener;

    public MultipleAddonsAdapter(Activity activity, ArrayList<AddOn> addons, OnAddonRemoveListener listener,
                                 int screenType) {
        this.activity = activity;
        this.addons = addons;
        this.listener = listener;
        this.screenType = screenType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than the checkout type gets the editable add-on row.
        if (viewType == checkoutViewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_multiple_checkout_addons,
                    viewGroup, false);
            return new ViewHolderCheckoutAddon(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_multiple_addons,
                    viewGroup, false);
            return new ViewHolderAddon(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AddOn addon = addons.get(position);
        if (viewHolder.getItemViewType() == addonViewType) {
            bindAddon((ViewHolderAddon) viewHolder, position, addon);
        } else if (viewHolder.getItemViewType() == checkoutViewType) {
            bindCheckoutAddon((ViewHolderCheckoutAddon) viewHolder, addon);
        }
    }

    private void bindCheckoutAddon(ViewHolderCheckoutAddon viewHolder, AddOn addon) {
        viewHolder.tvAddonName.setText(addon.getName());
        if (addon.getPrice() != null) {
            // Sale and final prices are cast to double before formatting. With no price, both
            // texts are set to empty so a reused row shows no old amount.
            viewHolder.tvAddonPrice.setText(AppUtils.formatCurrencyDouble((double) addon.getPrice().getSales()));
            viewHolder.tvAddonFinalPrice.setText(AppUtils.formatCurrencyDouble((double) addon.getPrice().getFinal1()));
        } else {
            viewHolder.tvAddonPrice.setText("");
            viewHolder.tvAddonFinalPrice.setText("");
        }
    }

    private void bindAddon(ViewHolderAddon viewHolder, int position, AddOn addon) {
        viewHolder.tvAddonName.setText(addon.getName());
        // Both extra texts are hidden first, so a reused row never keeps them. Only the 104 branch
        // shows them again, and only when each name is non-empty.
        viewHolder.tvAddonServiceCreditText.setVisibility(View.GONE);
        viewHolder.tvAddonServiceDiscountText.setVisibility(View.GONE);
        // On 104 the delete icon becomes a checkmark and is disabled, so the click listener set
        // below does not respond there.
        if (screenType == 104) {
            viewHolder.ivAddonDelete.setImageResource(R.drawable.ic_checkmark_blue_selected);
            viewHolder.ivAddonDelete.setEnabled(false);
            if (!TextUtils.isEmpty(addon.getMembershipEquivalenceName())) {
                viewHolder.tvAddonServiceCreditText.setVisibility(View.VISIBLE);
                viewHolder.tvAddonServiceCreditText.setText(addon.getMembershipEquivalenceName());
            }
            if (!TextUtils.isEmpty(addon.getServiceDiscountName())) {
                viewHolder.tvAddonServiceDiscountText.setVisibility(View.VISIBLE);
                viewHolder.tvAddonServiceDiscountText.setText(addon.getServiceDiscountName());
            }
        }

        if (addon.getPrice() != null) {
            viewHolder.tvAddonPrice.setText(AppUtils.formatCurrencyDouble((double) addon.getPrice().getSales()));
        } else {
            viewHolder.tvAddonPrice.setText("");
        }

        // Hiding only removes the icon from view; the dialog listener is still attached below.
        if (screenType == 131) {
            viewHolder.ivAddonDelete.setVisibility(View.GONE);
        }

        if (screenType == 103) {
            viewHolder.tvAddonPrice.setVisibility(View.GONE);
        }

        // The position is captured at bind time and is what the listener receives after
        // confirmation.
        viewHolder.ivAddonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String alert = String.format(activity.getResources().getString(R.string.remove_addon_lable),
                        CatalogLabelHelper.getAddOnLabel());
                DialogUtils.showTwoButtonDialog(activity,
                        activity.getResources().getString(R.string.are_you_sure_lable),
                        alert, activity.getResources().getString(R.string.ok_lable),
                        activity.getResources().getString(R.string.cancel_lable),
                        new DialogUtils.DialogClickListener() {
                            @Override
                            public void onClickDialog(boolean isClick) {
                                // Only the OK button removes; cancel leaves the list and the host
                                // unchanged.
                                if (isClick) {
                                    listener.onAddonRemoveConfirmed(position);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // request code 132 shows the checkout layout
        if (screenType == 132) {
            return checkoutViewType;
        }
        return addonViewType;
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }

    public class ViewHolderAddon extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAddonName)
        TextView tvAddonName;

        @BindView(R.id.ivAddonDelete)
        ImageView ivAddonDelete;

        @BindView(R.id.tvAddonPrice)
        TextView tvAddonPrice;

        @BindView(R.id.item_addon_service_credit_txt)
        TextView tvAddonServiceCreditText;

        @BindView(R.id.item_addon_service_discount_txt)
        TextView tvAddonServiceDiscountText;

        public ViewHolderAddon(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderCheckoutAddon extends RecyclerView.ViewHolder {

        @BindView(R.id.item_checkout_addon_name)
        TextView tvAddonName;

        @BindView(R.id.item_checkout_addon_price)
        TextView tvAddonPrice;

        @BindView(R.id.item_checkout_addon_finalprice)
        TextView tvAddonFinalPrice;

        public ViewHolderCheckoutAddon(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host fragment, which receives the confirmed row position and handles the
     * removal itself.
     */
    interface OnAddonRemoveListener {
        void onAddonRemoveConfirmed(int position);
    }
}
