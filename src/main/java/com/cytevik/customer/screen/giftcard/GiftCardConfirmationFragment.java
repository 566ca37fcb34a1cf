/*
 * Shows the receipt after a gift card purchase. When the view is ready, it asks the view model to
 * send the gift card mail for the invoice id from the arguments, then listens to three LiveData
 * streams. A successful mail response carries the invoice, and populateInvoice spreads it across
 * the bound views: totals and optional fee rows, center details, sender, one confirmation row per
 * card and a list adapter. Loading changes go to the host activity through the ToggleListener
 * taken in onAttach, and errors show a snackbar. The return-home button empties the gift card
 * selection in the session before opening home.
 */
package com.cytevik.customer.screen.giftcard;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.AppointmentGiftCard;
import com.cytevik.customer.models.appointment.Invoice;
import com.cytevik.customer.models.appointment.InvoiceGiftCard;
import com.cytevik.customer.models.giftcard.GiftCardSendMailResponse;
import com.cytevik.customer.screen.giftcard.adapter.GiftCardConfirmationAdapter;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftCardConfirmationFragment extends BaseFragment {
    @BindView(R.id.tv_confirm_sender_email)
    TextView tvSenderEmail;
    @BindView(R.id.tv_confirm_sender_name)
    TextView tvSenderName;
    /**
     * Built once in initObservers as method references, so removeObservers can detach the exact
     * instances that observeViewModel registered.
     */
    private Observer<GiftCardSendMailResponse> mailResponseObserver;
    private Observer<Boolean> progressObserver;
    private Observer<Boolean> errorObserver;

    @BindView(R.id.rv_gc_confirm)
    RecyclerView rvConfirm;
    @BindView(R.id.btn_gc_return_to_home)
    Button btnReturnHome;
    @BindView(R.id.tv_gc_invoice_number)
    TextView tvInvoiceNumber;

    @BindView(R.id.nsv_parent)
    NestedScrollView parent;
    @BindView(R.id.tv_gc_receipt_text)
    TextView tvInvoiceReceipt;
    private GiftCardViewModel viewModel;

    /**
     * Read from the "invoice_id" argument in onCreateView; stays null when the fragment has no
     * arguments and is then passed unchanged to sendGiftCardMail.
     */
    private String invoiceId;

    @BindView(R.id.tv_gc_sub_total)
    TextView tvSubTotal;
    @BindView(R.id.tv_gc_tax)
    TextView tvTax;
    @BindView(R.id.tv_gc_total)
    TextView tvTotal;
    @BindView(R.id.tv_gc_center_address)
    TextView tvCenterAddress;
    @BindView(R.id.tv_gc_center_name)
    TextView tvCenterName;
    @BindView(R.id.tv_gc_center_phone)
    TextView tvCenterPhone;

    @BindView(R.id.ll_confirm_mail)
    LinearLayout llConfirmMail;

    @BindView(R.id.tv_gc_env_fee_label)
    TextView tvEnvFeeLabel;
    @BindView(R.id.tv_gc_env_fee)
    TextView tvEnvFee;

    @BindView(R.id.tv_gc_ssg)
    TextView tvSSG;
    @BindView(R.id.tv_gc_ssg_label)
    TextView tvSSGLabel;

    /**
     * Set by casting the attaching Context, which throws ClassCastException if the activity does
     * not implement ToggleListener; only setProgressVisible uses it.
     */
    private ToggleListener host;

    /**
     * The id is stored under the same "invoice_id" key that onCreateView reads back, so it
     * survives the fragment being recreated from its arguments.
     */
    public static GiftCardConfirmationFragment newInstance(String invoiceId) {

        Bundle args = new Bundle();
        args.putString("invoice_id", invoiceId);
        GiftCardConfirmationFragment fragment = new GiftCardConfirmationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gc_confirmation, container, false);

        // Binding has to happen here, because onViewCreated runs after this returns and starts the
        // flow whose callbacks write to these views.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            invoiceId = getArguments().getString("invoice_id");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GiftCardViewModel.class);
        // Must run before observeViewModel, otherwise the observer fields would still be null when
        // they are registered.
        initObservers();
        // The send starts before the observers are attached, and LiveData hands its latest value
        // to a newly active observer, so a result posted in between is not lost.
        viewModel.sendGiftCardMail(invoiceId);
        observeViewModel();
    }

    private void populateInvoice(Invoice invoice) {
        // The analytics event is sent with an empty argument map.
        Map<String, String> arguments = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.ActionEvents.GIFT_CARD_CONFIRMATION, arguments);
        // Rows are appended to llConfirmMail without clearing it first, so each call to
        // populateInvoice adds another full set of card rows.
        populateGiftCards(invoice);
        tvInvoiceNumber.setText(String.format(getString(R.string.invoice_number), invoice.getInvoiceNumber()));
        tvSubTotal.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getSales()));
        // The content description repeats the formatted amount for screen readers, as the total
        // does below.
        tvSubTotal.setContentDescription(AppUtils.formatCurrencyDouble(invoice.getPrice().getSales()));
        // The label is replaced only when the invoice supplies a non-empty one; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(invoice.getPrice().getEnvironmentFeeLabel()))
            tvEnvFeeLabel.setText(invoice.getPrice().getEnvironmentFeeLabel());
        // The fee row appears only for a strictly positive fee: 2.5 shows both views, while 0.0 or
        // a negative value hides label and amount together.
        if (invoice.getPrice().getEnvironmentFee() > 0) {
            tvEnvFeeLabel.setVisibility(View.VISIBLE);
            tvEnvFee.setVisibility(View.VISIBLE);
            tvEnvFee.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getEnvironmentFee()));
        } else {
            tvEnvFeeLabel.setVisibility(View.GONE);
            tvEnvFee.setVisibility(View.GONE);
        }
        tvTax.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getTax()));
        // Same rule as the fee row, but the label text comes from CatalogLabelHelper instead of
        // the invoice.
        if (invoice.getPrice().getsSG() > 0) {
            tvSSGLabel.setVisibility(View.VISIBLE);
            tvSSGLabel.setText(CatalogLabelHelper.getSsgLabel());
            tvSSG.setVisibility(View.VISIBLE);
            tvSSG.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getsSG()));
        } else {
            tvSSGLabel.setVisibility(View.GONE);
            tvSSG.setVisibility(View.GONE);
        }
        tvTotal.setText(AppUtils.formatCurrencyDouble(invoice.getPrice().getFinal()));
        tvTotal.setContentDescription(AppUtils.formatCurrencyDouble(invoice.getPrice().getFinal()));

        populateCenter(invoice);
        populateSender(invoice);
        // The same invoice gift card list feeds both the hand-built rows in llConfirmMail and this
        // adapter.
        rvConfirm.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvConfirm.setHasFixedSize(true);
        GiftCardConfirmationAdapter adapter = new GiftCardConfirmationAdapter(getActivity(),
                invoice.getInvoiceGiftCards());
        rvConfirm.setAdapter(adapter);

    }

    /**
     * Joins whichever name parts are non-empty: first name alone gives just that name, last name
     * alone gives it with a leading space, and neither gives an empty string.
     */
    private void populateSender(Invoice invoice) {
        String name = "";
        if (invoice.getGuest() != null && !TextUtils.isEmpty(invoice.getGuest().getFirstName())) {
            name += invoice.getGuest().getFirstName();
        }
        if (invoice.getGuest() != null && !TextUtils.isEmpty(invoice.getGuest().getLastName())) {
            name += " " + invoice.getGuest().getLastName();
        }
        tvSenderName.setText(name);
        tvSenderEmail.setText(invoice.getGuest().getEmail());
    }

    private void populateCenter(Invoice invoice) {
        // Name and address are set together only when the center has a name; otherwise both keep
        // whatever the layout holds.
        if (invoice.getCenter() != null && invoice.getCenter().getName() != null) {
            tvCenterName.setText(invoice.getCenter().getName());
            tvCenterAddress.setText(AppUtils.formatCenterAddressFromCenter(invoice.getCenter(), true));
        }
        // Phone1's display number wins whenever it is non-null. An empty phone1 number is still
        // chosen and hides the row, without falling through to phone2.
        String numberToShow = "";
        if (invoice.getCenter() != null && invoice.getCenter().getPhone1() != null && invoice.getCenter().getPhone1().getDisplayNumber() != null) {
            numberToShow = invoice.getCenter().getPhone1().getDisplayNumber();
        } else if (invoice.getCenter() != null && invoice.getCenter().getPhone2() != null && invoice.getCenter().getPhone2().getDisplayNumber() != null) {
            numberToShow = invoice.getCenter().getPhone2().getDisplayNumber();
        }
        tvCenterPhone.setVisibility(TextUtils.isEmpty(numberToShow) ? View.GONE : View.VISIBLE);
        tvCenterPhone.setText(numberToShow);
    }

    private void populateGiftCards(Invoice invoice) {
        // The buyer's address goes into the receipt line after the loop, not into the per-card
        // rows.
        String userMail = invoice.getGuest().getEmail();
        String giftCardTextTypes = "";
        // Reset for each card: a card without a recipient shows an empty address
        String recipientEmail = "";
        // Becomes true once any card is a bonus card, and after the loop it switches the receipt
        // text to the combined wording.
        boolean showGCBonusMsg = false;
        for (InvoiceGiftCard giftCard : invoice.getInvoiceGiftCards()) {
            recipientEmail = "";
            AppointmentGiftCard appointmentGiftCard = giftCard.getAppointmentGiftCard();
            // Inflated with attachToRoot false, so layout params come from llConfirmMail but the
            // row joins it only through the explicit addView at the end of the iteration.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gc_confirm_mail_list, llConfirmMail, false);

            TextView tvEmailConfirm = itemView.findViewById(R.id.tv_gc_email_confirmation);
            TextView tvLocalRedemption = itemView.findViewById(R.id.tv_gc_local_redeem_text);
            if (appointmentGiftCard.getGiftCard() != null && appointmentGiftCard.getGiftCard().getRecipient() != null && appointmentGiftCard.getGiftCard().getRecipient().getEmail() != null) {
                recipientEmail = appointmentGiftCard.getGiftCard().getRecipient().getEmail();
            }
            // Runs after the recipient lookup, so for a bonus card the guest employee's email
            // wins. Because recipientEmail is reset for each card, that address does not carry
            // into later cards.
            if(appointmentGiftCard.isBonusGiftCard() && SessionData.peekInstance().getGuestEmployee() != null && !TextUtils.isEmpty(SessionData.peekInstance().getGuestEmployee().getEmail())){
                recipientEmail = SessionData.peekInstance().getGuestEmployee().getEmail();
            }
            if(appointmentGiftCard.isBonusGiftCard()){
                showGCBonusMsg = true;
            }
            String giftCardText = appointmentGiftCard.isBonusGiftCard() ? getString(R.string.bonus_gift_card) : getString(R.string.gift_card);
            String giftCardValue = AppUtils.formatCurrencyDouble(appointmentGiftCard.getGiftCard().getValue());
            // The format takes card type, formatted value and recipient address in that order, and
            // the result is parsed as HTML.
            String htmlString = String.format(getString(R.string.gc_email_confirmation),
                    giftCardText, giftCardValue, recipientEmail);

            tvEmailConfirm.setText(Html.fromHtml(htmlString));
            // Each card's own confirmation message is shown only when non-empty; otherwise the row
            // hides that line.
            if(!TextUtils.isEmpty(appointmentGiftCard.getGiftCard().getConfirmationMessage())) {
                tvLocalRedemption.setVisibility(View.VISIBLE);
                tvLocalRedemption.setText(appointmentGiftCard.getGiftCard().getConfirmationMessage());
            } else {
                tvLocalRedemption.setVisibility(View.GONE);
            }

            llConfirmMail.addView(itemView);
        }
        // For example, two regular cards and one bonus card give the combined string built from
        // both labels; with no bonus card only the plain gift card label is used.
        giftCardTextTypes = showGCBonusMsg ? String.format(getString(R.string.gift_card_and_bonus_gift_card), getString(R.string.gift_card), getString(R.string.bonus_gift_card)) : getString(R.string.gift_card);
        tvInvoiceReceipt.setText(Html.fromHtml(
                String.format(getString(R.string.gc_mail_copy), giftCardTextTypes
                        , userMail)));


    }

    private void initObservers() {
        // Stored in fields so that the instances passed to observe are the same ones later passed
        // to removeObserver.
        mailResponseObserver = this::onMailSent;
        errorObserver = this::onSendError;
        progressObserver = this::onProgressChanged;
    }

    private void onMailSent(GiftCardSendMailResponse data) {
        // Only a response that reports success and carries an invoice fills the screen; anything
        // else is ignored here, and failures are reported through the error stream instead.
        if (data != null && data.getMailSentSuccess() && data.getInvoice() != null) {
            populateInvoice(data.getInvoice());
        }
    }

    private void onSendError(Boolean error) {
        // A null or false value is ignored; only an explicit true shows the snackbar.
        if (error != null && error) {
            showErrorMessage();
        }
    }

    private void onProgressChanged(Boolean progress) {
        // Null is skipped; true and false are both passed through to the host.
        if (progress != null) {
            setProgressVisible(progress);
        }
    }


    private void observeViewModel() {
        // Registered with the fragment itself as lifecycle owner, so these observations are not
        // tied to the view's lifecycle.
        viewModel.getSendMailResponse().observe(this, mailResponseObserver);
        viewModel.getError().observe(this, errorObserver);
        viewModel.getLoading().observe(this, progressObserver);
    }

    /**
     * Needed because the fragment owner outlives its view; removing the observers in onDestroyView
     * stops callbacks from writing to views that are gone.
     */
    private void removeObservers() {
        viewModel.getSendMailResponse().removeObserver(mailResponseObserver);
        viewModel.getLoading().removeObserver(progressObserver);
        viewModel.getError().removeObserver(errorObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    @OnClick(R.id.btn_gc_return_to_home)
    public void onClick(View v) {
        // The button is the only view bound to this handler, so a single case covers it.
        switch (v.getId()) {
            case R.id.btn_gc_return_to_home:
                // The selection is emptied before navigating, so the home screen starts without
                // the purchased cart.
                clearSelection();
                AppUtils.openHome(getActivity());
                break;
        }
    }

    private void clearSelection() {
        // Both lists are replaced with new empty ones rather than cleared in place.
        SessionData.peekInstance().setGiftCardAmounts(new ArrayList<>());
        SessionData.peekInstance().setGiftCardCart(new ArrayList<>());
    }

    public void setProgressVisible(boolean visible) {
        // Passes the loading flag straight to the host, which decides how to show progress.
        host.onExpandChanged(visible);
    }



    private void showErrorMessage() {
        // The snackbar is anchored on the scroll view that holds the whole receipt.
        AppUtils.showShortSnackbar(parent, getString(R.string.something_wrong));
    }
}
