/*
 * Shows a tappable list of gift card amounts in the platform's one-line row, with a fixed label in
 * place of the price for the custom entry, and reports the tapped Amount to the listener given at
 * construction. The list is held as passed, so changes to it need the adapter's notify calls to
 * show.
 */
package com.cytevik.customer.screen.giftcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.giftcard.Amount;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * One row per gift card amount: its price, or the custom amount entry. A tap passes the amount
 * to the listener.
 */
public class GiftCardAmountAdapter extends RecyclerView.Adapter<GiftCardAmountAdapter.ViewHolder> {

    public interface AmountSelectListener {
        void onAmountSelected(Amount amount);
    }

    private final List<Amount> amounts;
    private final Context context;
    private final AmountSelectListener listener;

    public GiftCardAmountAdapter(List<Amount> amounts, Context context, AmountSelectListener listener) {
        this.amounts = amounts;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Amount amount = amounts.get(position);
        // The custom entry shows the label string instead of a price; every other row shows its
        // price formatted by AppUtils.
        holder.amount.setText(amount.isCustom() ? context.getString(R.string.enter_cutom_amt_lable) : AppUtils.formatCurrencyDouble(amount.getPrice()));
        // The listener is set again on each bind so a recycled row reports the Amount now bound to
        // it, not the one it first showed.
        holder.itemView.setOnClickListener(v -> listener.onAmountSelected(amount));
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(android.R.id.text1);
        }
    }
}
