/*
 * Lists the gift cards of a completed invoice in the platform's two-line row. Each row unwraps the
 * InvoiceGiftCard to its AppointmentGiftCard, builds a title from the card kind and its value, and
 * shows the recipient's email underneath.
 */
package com.cytevik.customer.screen.giftcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.appointment.AppointmentGiftCard;
import com.cytevik.customer.models.appointment.InvoiceGiftCard;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.List;

/**
 * One row per purchased gift card on the receipt: its kind and value, then the recipient's email.
 */
public class GiftCardConfirmationAdapter extends RecyclerView.Adapter<GiftCardConfirmationAdapter.ViewHolder> {

    private final Context context;
    private final List<InvoiceGiftCard> giftCards;

    public GiftCardConfirmationAdapter(Context context, List<InvoiceGiftCard> giftCards) {
        this.context = context;
        this.giftCards = giftCards;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppointmentGiftCard giftCard = giftCards.get(position).getAppointmentGiftCard();
        // Bonus cards get the bonus label string and all others the plain gift card label; the
        // formatted value follows after a single space.
        String kind = context.getString(giftCard.isBonusGiftCard() ? R.string.bonus_gift_card : R.string.gift_card);
        holder.title.setText(kind + " " + AppUtils.formatCurrencyDouble(giftCard.getGiftCard().getValue()));
        // With no recipient the email line is set to an empty string, so a recycled row does not
        // keep the previous card's email.
        holder.recipient.setText(giftCard.getGiftCard().getRecipient() != null ? giftCard.getGiftCard().getRecipient().getEmail() : "");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before the invoice's cards
        // are known and onBindViewHolder is then never called.
        return giftCards == null ? 0 : giftCards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView recipient;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            recipient = itemView.findViewById(android.R.id.text2);
        }
    }
}
