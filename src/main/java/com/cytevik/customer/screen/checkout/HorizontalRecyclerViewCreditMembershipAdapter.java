/*
 * Feeds the horizontal strip of credit-membership cards in the checkout picker. Each card shows
 * the name, balance, end date and total credits of one Membership. Tapping a card stores its
 * position in selectedPosition, rebinds every card so only that one shows the check mark, and
 * reports the Membership and position to the MembershipSelectListener.
 */
package com.cytevik.customer.screen.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.Membership;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRecyclerViewCreditMembershipAdapter extends RecyclerView.Adapter {
    private List<Membership> memberships = new ArrayList<>();
    private Context context;
    private MembershipSelectListener listener;
    /**
     * -1 before any tap, so no card is marked. CheckoutServiceAdapter builds a new adapter on each
     * bind of the picker row, so the mark starts over then.
     */
    private int selectedPosition = -1;

    interface MembershipSelectListener {
        void onMembershipSelected(Membership membership, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_credit_membership_name)
        TextView tvCreditMembershipName;
        @BindView(R.id.tv_available_amount)
        TextView tvAvailableAmount;
        @BindView(R.id.tv_membership_expire_date)
        TextView tvMembershipExpireDate;
        @BindView(R.id.tv_total_amount)
        TextView tvTotalAmount;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * memberships is kept as given and must not be null, since getItemCount reads its size.
     */
    HorizontalRecyclerViewCreditMembershipAdapter(Context context, List<Membership> memberships, MembershipSelectListener listener) {
        this.context = context;
        this.memberships = memberships;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateCard(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((MyViewHolder) holder, position);
    }

    public MyViewHolder inflateCard(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_card_list, parent, false);
        return new MyViewHolder(v);
    }

    public void bindCard(final MyViewHolder holder, final int position) {
        holder.tvCreditMembershipName.setText(memberships.get(position).getMembershipName());
        // The balance must be a numeric string: Float.parseFloat throws NumberFormatException on
        // other text and NullPointerException on null. The same holds for total credits below.
        holder.tvAvailableAmount.setText(AppUtils.formatCurrencyFloat(Float.parseFloat(memberships.get(position).getMembershipBalance())));

        // Reformats the end date from yyyy-MM-dd HH:mm:ss into d MMM, yyyy for display.
        String formattedDate = DateTimeUtils.reformatDate(memberships.get(position).getMembershipEndD(),
                "yyyy-MM-dd HH:mm:ss", "d MMM, yyyy");
        // A missing or empty end date, or one that reformats to null or empty, puts the
        // never-expires text into the expire template.
        if (memberships.get(position).getMembershipEndD() == null || memberships.get(position).getMembershipEndD().equals("") ||
                formattedDate == null || formattedDate.equals("")) {
            holder.tvMembershipExpireDate.setText(String.format(context.getString(R.string.expire),
                    context.getString(R.string.never_expires)));
        } else {
            holder.tvMembershipExpireDate.setText(String.format(context.getString(R.string.expire), formattedDate));
        }

        holder.tvTotalAmount.setText(context.getString(R.string.total,
                AppUtils.formatCurrencyFloat(Float.parseFloat(memberships.get(position).getMembershipTotalCredits()))));
        // Only the card at selectedPosition is marked; with -1, none is.
        holder.ivSelected.setVisibility((selectedPosition != position) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used; notifyDataSetChanged rebinds every
                // card, which gives each listener a fresh position.
                selectedPosition = position;
                // Rebinding all cards hides the mark on the previous card and shows it on this one
                // before the listener runs.
                notifyDataSetChanged();
                listener.onMembershipSelected(memberships.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberships.size();
    }
}
