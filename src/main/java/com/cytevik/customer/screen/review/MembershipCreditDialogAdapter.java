package com.cytevik.customer.screen.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.utils.AppUtils;

import java.util.List;

/**
 * Lists the memberships whose credits make up the review screen's credit total: name, then
 * balance.
 */
public class MembershipCreditDialogAdapter extends RecyclerView.Adapter<MembershipCreditDialogAdapter.ViewHolder> {

    private final List<Membership> memberships;

    public MembershipCreditDialogAdapter(List<Membership> memberships) {
        this.memberships = memberships;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The caller passes only memberships whose balance parses to a positive number.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Membership membership = memberships.get(position);
        holder.name.setText(membership.getMembershipName());
        holder.balance.setText(AppUtils.formatCurrencyDouble(Double.parseDouble(membership.getMembershipBalance())));
    }

    @Override
    public int getItemCount() {
        return memberships.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView balance;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            balance = view.findViewById(android.R.id.text2);
        }
    }
}
