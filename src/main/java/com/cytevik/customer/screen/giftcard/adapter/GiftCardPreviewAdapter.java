/*
 * Renders the gift card cart as cards built in code rather than from a layout resource. Each card
 * stacks the design image, the price times quantity, the recipient's name and email, and the
 * message, in that order; onBindViewHolder only fills those views. The cart list is read as
 * passed, so edits to it need the adapter's notify calls.
 */
package com.cytevik.customer.screen.giftcard.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.models.giftcard.GiftCardCartModel;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.ImageLoader2;

import java.util.List;

/**
 * One card per cart item in the horizontal preview: the chosen design, then the amount and
 * quantity, the recipient and the message. Each card is as wide as the list.
 */
public class GiftCardPreviewAdapter extends RecyclerView.Adapter<GiftCardPreviewAdapter.ViewHolder> {

    private final Context context;
    private final List<GiftCardCartModel> cartItems;

    public GiftCardPreviewAdapter(Context context, List<GiftCardCartModel> cartItems, LinearLayoutManager layoutManager) {
        this.context = context;
        this.cartItems = cartItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams are used because the card is a direct child of the
        // RecyclerView.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftCardCartModel item = cartItems.get(position);
        // The image is fetched into holder.image only when the item has a design image.
        if (item.getImage() != null) {
            ImageLoader2.loadImage(context, item.getImage().getUrl(), holder.image);
        }
        // Shows the price formatted by AppUtils followed by " x 2" for a quantity of two.
        holder.amount.setText(AppUtils.formatCurrencyDouble(item.getAmount().getPrice()) + " x " + item.getQuantity());
        // Name and email go on two lines of the same TextView.
        holder.recipient.setText(item.getRecipient().getName() + "\n" + item.getRecipient().getEmail());
        holder.message.setText(item.getMessage());
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView amount;
        TextView recipient;
        TextView message;

        public ViewHolder(LinearLayout card) {
            super(card);
            image = new ImageView(card.getContext());
            image.setAdjustViewBounds(true);
            amount = new TextView(card.getContext());
            recipient = new TextView(card.getContext());
            message = new TextView(card.getContext());
            // The image height is 160 density-independent pixels turned into pixels, e.g. 320 px
            // on a screen with density 2.0; adjustViewBounds lets the image keep its aspect ratio
            // within that box.
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * card.getResources().getDisplayMetrics().density)));
            // The order of the addView calls sets the vertical order inside the card.
            card.addView(amount);
            card.addView(recipient);
            card.addView(message);
        }
    }
}
