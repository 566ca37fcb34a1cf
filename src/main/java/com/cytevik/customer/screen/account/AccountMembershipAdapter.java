/*
 * Adapts a list of membership balance responses to a RecyclerView. Each item inflates
 * item_membership into one ViewHolder, and every item uses the same holder class. Binding sets the
 * card's title from the first balance's membership name. It then rebuilds the holder layout with
 * one item_balace_membership row per Balance.
 */
package com.cytevik.customer.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.membership.Balance;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * Shows one card per membership, with one inflated row per benefit balance. Memberships must be
 * set before the list is laid out, since it is not checked for null.
 */
public class AccountMembershipAdapter extends RecyclerView.Adapter {

    /**
     * No constructor or setter here fills this list, so callers assign it directly before the list
     * is shown.
     */
    List<MembershipBalanceResponse> memberships;
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindMembershipViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createMembershipViewHolder(parent, viewType);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.membership_lyt_full)
        LinearLayout membershipLytFull;
        @BindView(R.id.account_membership_header)
        TextView accountMembershipHeader;
        @BindView(R.id.holder_balace)
        LinearLayout holderBalace;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createMembershipViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membership, parent, false);
        ViewHolder pvh = new ViewHolder(view);
        return pvh;
    }

    public void bindMembershipViewHolder(ViewHolder holder, int position) {
        context = holder.itemView.getContext();
        // Uses the first Balance's membership name, so a membership whose balance list is empty
        // throws here.
        holder.accountMembershipHeader.setText(memberships.get(position).getBalance().get(0).getMembershipName());
        // Recycled holders still carry rows from their previous position; clearing first keeps
        // rows from earlier bindings from piling up.
        holder.holderBalace.removeAllViews();
        // One row per benefit balance of the membership.
        for (Balance balance : memberships.get(position).getBalance()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_balace_membership, holder.holderBalace, false);
            TextView membershipserivcename = (TextView) view.findViewById(R.id.membership_ser_name);
            TextView membershipserivceBal = (TextView) view.findViewById(R.id.membership_ser_bal);
            membershipserivcename.setText(balance.getBenefitName());
            // Concatenating with "" turns each value into text for balance_txt; for example, a
            // balance of 3 and quantity 10 are passed as "3" and "10".
            membershipserivceBal.setText(String.format(context.getResources().getString(R.string.balance_txt), "" + balance.getBalance(), "" + balance.getQuantity()));
            holder.holderBalace.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return memberships.size();
    }
}
