/*
 * Builds a RecyclerView list of benefit balances in which the services of one selected category
 * are placed directly after that category's row. getItemCount, serviceIndex and categoryIndex turn
 * each adapter position into either a service index or a balance index, using selectedIndex and
 * the size of services. getItemViewType uses that mapping to choose a plain system text row for
 * services or the balance layout for categories, and onBindViewHolder repeats it to fill the row.
 * selectedIndex is final, so showing a different selection needs a new adapter.
 */
package com.cytevik.customer.screen.account.membership;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.Service;
import com.cytevik.customer.models.membership.Balance;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * One row per benefit category with its remaining and total credits. The services of the
 * selected category (selectedIndex, -1 for none) follow its row; tapping a category row asks
 * the listener for its services.
 */
public class MembershipServiceCategoryListAdapter extends RecyclerView.Adapter<MembershipServiceCategoryListAdapter.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategorySelected(String id, int index);
    }

    private final Context context;
    private final List<Balance> balances;
    private final List<Service> services;
    private final OnCategoryClickListener listener;
    private final int selectedIndex;

    public MembershipServiceCategoryListAdapter(Context context, List<Balance> balances, List<Service> services,
                                                OnCategoryClickListener listener, int selectedIndex) {
        this.context = context;
        this.balances = balances;
        this.services = services;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Services are shown only under a selected category, e.g. with 3 categories, the second
     * selected and 2 services, the rows are category 0, category 1, service 0, service 1, category 2.
     */
    @Override
    public int getItemCount() {
        return balances.size() + (selectedIndex >= 0 ? services.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a service row and 0 a category row; onCreateViewHolder and ViewHolder test
        // for the same number.
        return serviceIndex(position) >= 0 ? 1 : 0;
    }

    private int serviceIndex(int position) {
        // Only positions selectedIndex+1 through selectedIndex+services.size() are services. For
        // example, with selectedIndex 1 and 2 services, positions 2 and 3 give indices 0 and 1,
        // while position 1 (the category itself) and position 4 give -1.
        if (selectedIndex < 0 || position <= selectedIndex || position > selectedIndex + services.size()) {
            return -1;
        }
        return position - selectedIndex - 1;
    }

    private int categoryIndex(int position) {
        // Category rows after the selected one are shifted back by the service count, so with
        // selectedIndex 1 and 2 services, position 4 maps to category 2. The test is position >
        // selectedIndex, so this is only right for positions that serviceIndex has already
        // rejected.
        return selectedIndex >= 0 && position > selectedIndex ? position - services.size() : position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? android.R.layout.simple_list_item_1 : R.layout.item_balace_membership;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int serviceIndex = serviceIndex(position);
        if (serviceIndex >= 0) {
            holder.name.setText(services.get(serviceIndex).getName());
            // A recycled holder may still carry a category's click listener, so it is cleared to
            // keep service rows from selecting anything.
            holder.itemView.setOnClickListener(null);
            return;
        }
        final int index = categoryIndex(position);
        final Balance balance = balances.get(index);
        holder.name.setText(balance.getBenefitName());
        // The balance_txt format is filled with the remaining balance first and the total quantity
        // second.
        holder.balance.setText(String.format(context.getString(R.string.balance_txt), "" + balance.getBalance(), "" + balance.getQuantity()));
        // The listener receives the category index, not the adapter position, which matches what
        // selectedIndex counts.
        holder.itemView.setOnClickListener(v -> listener.onCategorySelected(balance.getBenefitId(), index));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView balance;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Service rows use the system layout's text1. That layout has no membership_ser_bal,
            // so balance is null there and is only set on category rows.
            name = itemView.findViewById(viewType == 1 ? android.R.id.text1 : R.id.membership_ser_name);
            balance = itemView.findViewById(R.id.membership_ser_bal);
        }
    }
}
