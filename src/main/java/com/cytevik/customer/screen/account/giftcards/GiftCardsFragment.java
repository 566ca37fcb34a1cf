/*
 * Builds its list in code, with no layout file: a RecyclerView whose adapter reads the fragment's
 * giftCards field at bind time. GiftCardViewModel fetches the cards and sends the resend emails;
 * onViewCreated observes its four LiveData values and then asks for the cards. The host activity
 * must implement ToggleListener, which receives the loading state, or onAttach throws
 * ClassCastException.
 */
package com.cytevik.customer.screen.account.giftcards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.GiftCard;
import com.cytevik.customer.screen.giftcard.GiftCardViewModel;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the guest's gift cards with their code, balance and recipient. A tap sends the card's
 * email to its recipient again.
 */
public class GiftCardsFragment extends BaseFragment {

    /**
     * The GiftCardType sent for the guest's own gift cards.
     */
    private static final int GIFT_CARD_TYPE = 1;

    private RecyclerView recyclerView;
    private GiftCardViewModel viewModel;
    private ToggleListener progressHost;
    /**
     * Starts empty, so the adapter shows no rows before the first reply; it is replaced, not
     * filled, when cards arrive.
     */
    private List<GiftCard> giftCards = new ArrayList<>();
    /**
     * The card most recently tapped for a resend; the resend observer reads its value and
     * recipient for the confirmation.
     */
    private GiftCard resentCard;

    public static GiftCardsFragment newInstance() {
        GiftCardsFragment fragment = new GiftCardsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        progressHost = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Read from the field at bind time, so replacing giftCards and calling
                // notifyDataSetChanged is enough to show new data.
                GiftCard giftCard = giftCards.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(giftCard.getCode() + "  "
                        + String.format(getString(R.string.balance_txt), AppUtils.formatCurrencyDouble(giftCard.getBalance()), AppUtils.formatCurrencyDouble(giftCard.getValue())));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(recipientEmail(giftCard));
                // Captures this row's card, so the tap acts on the card bound here.
                holder.itemView.setOnClickListener(v -> resendEmail(giftCard));
            }

            @Override
            public int getItemCount() {
                return giftCards.size();
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the fragment, so the model and its data outlive a view rebuild; the observers
        // use the view's lifecycle and are removed when the view is destroyed.
        viewModel = ViewModelProviders.of(this).get(GiftCardViewModel.class);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> progressHost.onExpandChanged(loading != null && loading));
        viewModel.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null && error) {
                AppUtils.showShortSnackbar(recyclerView, getString(R.string.something_wrong));
            }
        });
        viewModel.getGiftCards().observe(getViewLifecycleOwner(), response -> {
            // A null reply or null list keeps the rows already shown.
            if (response != null && response.getGiftCards() != null) {
                giftCards = response.getGiftCards();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        viewModel.getResendResponse().observe(getViewLifecycleOwner(), response -> {
            // A failed resend that carries an Error shows the server message; any other reply
            // shows the confirmation, but only once a card has been tapped.
            if (response != null && !response.getSuccess() && response.getError() != null) {
                AppUtils.showShortSnackbar(recyclerView, response.getError().getMessage());
            } else if (response != null && resentCard != null) {
                AppUtils.showShortSnackbar(recyclerView, String.format(getString(R.string.gc_email_confirmation),
                        getString(R.string.gift_card), AppUtils.formatCurrencyDouble(resentCard.getValue()), recipientEmail(resentCard)));
            }
        });
        // Runs on every view creation, so returning to this screen fetches the list again.
        viewModel.loadGiftCards(GIFT_CARD_TYPE);
    }

    private String recipientEmail(GiftCard giftCard) {
        // Returns "" when there is no recipient or no email, so the row shows an empty second line
        // and a tap does nothing.
        return giftCard.getRecipient() != null && giftCard.getRecipient().getEmail() != null ? giftCard.getRecipient().getEmail() : "";
    }

    /**
     * Cards without a recipient email are left alone.
     */
    private void resendEmail(GiftCard giftCard) {
        if (!recipientEmail(giftCard).isEmpty()) {
            // Set before the call so that the reply observer knows which card to confirm.
            resentCard = giftCard;
            viewModel.resendGiftCardEmail(giftCard.getCode(), recipientEmail(giftCard));
        }
    }
}
