/*
 * Shows saved payment cards in a RecyclerView, one row per PaymentAccount, with a card-ending
 * label, an expiry line and a brand icon. Rows are inflated from the saved-card layout, and their
 * views are bound through Butter Knife in the ViewHolder. onBindViewHolder fills each row from the
 * account at its position. When the adapter is built with showMoreOptions, the row's more-options
 * button is visible and a click passes that row's account to the listener. The list is kept by
 * reference, so getItemCount and clicks read its current contents.
 */
package com.cytevik.customer.screen.account;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.demoanz.R;

import java.util.List;
import java.util.Locale;

public class ManagePaymentCardsAdapter extends RecyclerView.Adapter<ManagePaymentCardsAdapter.ViewHolder> {

    /**
     * Maps card brand codes to icon drawables; SparseIntArray.get returns 0 for any code not put
     * here.
     */
    private static SparseIntArray cardBrandImages = new SparseIntArray();

    static {
        cardBrandImages.put(0, R.drawable.card_ic_visa);
        cardBrandImages.put(1, R.drawable.card_ic_master);
        cardBrandImages.put(2, R.drawable.card_ic_maestro);
        cardBrandImages.put(3, R.drawable.card_ic_amex);
        cardBrandImages.put(4, R.drawable.card_ic_dinars_club);
        cardBrandImages.put(5, R.drawable.card_ic_discover);
        cardBrandImages.put(9, R.drawable.card_ic_visa_electron);
        cardBrandImages.put(21, R.drawable.card_ic_other);
    }

    private List<PaymentAccount> accounts;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder, which RecyclerView calls only for a
     * holder it has already created.
     */
    private Context context;
    private boolean showMoreOptions;
    private OnMoreOptionsListener listener;

    public interface OnMoreOptionsListener {
        void onMoreOptionsClicked(PaymentAccount paymentAccount);
    }

    /**
     * The context is not set here; it is taken from the parent when the first row is created.
     */
    ManagePaymentCardsAdapter(List<PaymentAccount> accounts, OnMoreOptionsListener listener, boolean showMoreOptions) {
        this.accounts = accounts;
        this.listener = listener;
        this.showMoreOptions = showMoreOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_card, parent, false);

        ViewHolder holder = new ViewHolder(view);
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentAccount paymentAccount = accounts.get(position);

        // Locale.ENGLISH fixes how the last-four value is formatted, whatever the device locale.
        String ccEnding = String.format(Locale.ENGLISH, context.getString(R.string.card_ending_with),
                paymentAccount.getLastFour());
        holder.ccText.setText(ccEnding);

        int expirationYear = paymentAccount.getExpirationYear();
        String year = DateTimeUtils.formatYear(expirationYear);
        // The month goes in through String.valueOf, so March shows as "3", not "03"; the year text
        // comes from DateTimeUtils.formatYear.
        holder.ccExpiryText.setText(String.format(context.getString(R.string.expiry_label_for_card), String.valueOf(paymentAccount.getExpirationMonth()), year));

        holder.ccText.setContentDescription(ccEnding);

        if (showMoreOptions) {
            holder.moreOptions.setVisibility(View.VISIBLE);
            // The row position is appended to the more-info text, for example 2 for the third row,
            // so each button has a distinct description.
            holder.moreOptions.setContentDescription(holder.itemView.getContext().getString(R.string.more_info) + position);
        } else {
            holder.moreOptions.setVisibility(View.GONE);
        }
        // An unlisted brand code gives resource id 0 here.
        holder.icCardImage.setImageResource(cardBrandImages.get(paymentAccount.getCardBrand()));
        // The description is the position, a colon and the drawable's integer resource id, for
        // example "0:" followed by that id for the first row.
        holder.icCardImage.setContentDescription(position + ":" + cardBrandImages.get(paymentAccount.getCardBrand()));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * An inner class, so the click handler can reach the adapter's listener and accounts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_card_image)
        ImageView icCardImage;

        @BindView(R.id.ccText)
        TextView ccText;

        @BindView(R.id.ccExpiryText)
        TextView ccExpiryText;

        @BindView(R.id.more_options_for_card)
        ImageView moreOptions;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the listener is attached, because moreOptions stays null
            // until bound.
            ButterKnife.bind(this, itemView);
            moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the account matches the row's current
                    // place in the list. Clicks that yield NO_POSITION, when the holder is no
                    // longer tied to an item, are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onMoreOptionsClicked(accounts.get(position));
                    }
                }
            });
        }


    }
}
