/*
 * Turns the amount handed to newInstance into one cart entry. onCreateView binds the views and
 * shows the amount, banner and confirmation text. onViewCreated observes a GiftCardViewModel for
 * loading, errors and occasions, then asks it to load them. showOccasions fills the spinner and
 * selectOccasion fills the design row, both restoring earlier choices from selectedOccasion and
 * selectedImage. onClick handles quantity, send time and the two finishing actions, which both go
 * through addToCart before returning or opening GiftCardPreviewSummaryFragment.
 */
package com.cytevik.customer.screen.giftcard;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.giftcard.Amount;
import com.cytevik.customer.models.giftcard.GetGiftCardOccasions;
import com.cytevik.customer.models.giftcard.GiftCardAmount;
import com.cytevik.customer.models.giftcard.GiftCardCartModel;
import com.cytevik.customer.screen.common.DatePickerFragment;
import com.cytevik.customer.screen.giftcard.adapter.GiftCardAmountAdapter;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.ImageLoader2;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Second step of the flow: occasion and design, recipient, message, quantity and send date for the
 * amount picked in the first step. Preview, or adding another gift card, puts this gift card in
 * the SessionData cart.
 */
public class GiftCardSelectionFragment extends BaseFragment {

    EditText edRecipientName;
    EditText edRecipientEmail;
    TextInputLayout tilRecipientName;
    TextInputLayout tilRecipientEmail;
    Spinner spinnerOccasion;
    RecyclerView rvOccasions;
    RecyclerView rvAmountSelection;
    Button btnPreview;
    TextView tvGCQuantity;
    EditText edMessage;
    TextView tvGCConfirmMessage;
    ImageView ivAddQuantity;
    RadioButton btnSendNow;
    RadioButton btnSendLater;
    TextView tvGCDateLabel;
    TextView tvAddAnotherGC;
    NestedScrollView parent;
    TextView tvSendLater;
    ImageView ivGiftCard;

    /**
     * Read from the arguments in onCreateView, and copied onto each cart entry and the preview.
     */
    private String centerId;
    private Amount amount;
    private GiftCardListener listener;
    private ToggleListener toggleListener;
    private GiftCardViewModel viewModel;
    /**
     * A field, so it survives the view being rebuilt. The remove control never takes it below 1.
     */
    private int quantity = 1;
    /**
     * Replaced by each occasions response. The spinner listener indexes into it by position.
     */
    private List<GetGiftCardOccasions.Occasion> occasions = new ArrayList<>();
    private GetGiftCardOccasions.Occasion selectedOccasion;
    private GetGiftCardOccasions.Image selectedImage;
    /**
     * Null sends the gift card now.
     */
    private String scheduleTime;
    /**
     * The cart entry this screen made; a later preview replaces it rather than adding another.
     */
    private GiftCardCartModel cartItem;

    /**
     * The amount is held by the fragment, not parcelled.
     */
    public static GiftCardSelectionFragment newInstance(String centerId, Amount amount, String centerName) {
        Bundle arguments = new Bundle();
        arguments.putString("center_id", centerId);
        arguments.putString("center_name", centerName);
        GiftCardSelectionFragment fragment = new GiftCardSelectionFragment();
        fragment.setArguments(arguments);
        // Set directly on the instance, so it is lost if the system recreates the fragment.
        // onCreateView handles that case.
        fragment.amount = amount;
        return fragment;
    }

    public void setListener(GiftCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toggleListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gc_selection, container, false);
        ButterKnife.bind(this, view);
        if (amount == null) {
            // Recreated without the amount: go back to the amount step.
            getFragmentManager().popBackStack();
            // Returns before showConfirmMessage, which reads amount.
            return view;
        }
        centerId = getArguments().getString("center_id");
        // The host sets the listener through setListener and may not have done so, so the title is
        // updated only when it is present.
        if (listener != null) {
            listener.updateTitle(getString(R.string.gift_card));
        }
        // The banner is hidden when there is no template or its URL is empty.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && !TextUtils.isEmpty(SessionData.peekInstance().getOrganizationTemplate().getGcBannerUrl())) {
            ImageLoader2.loadImage(getActivity(), SessionData.peekInstance().getOrganizationTemplate().getGcBannerUrl(), ivGiftCard);
        } else {
            ivGiftCard.setVisibility(View.GONE);
        }
        // Wraps the chosen amount in a one-item list for the amount-step adapter. Its selection
        // callback does nothing here.
        List<Amount> amounts = new ArrayList<>();
        amounts.add(amount);
        rvAmountSelection.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAmountSelection.setAdapter(new GiftCardAmountAdapter(amounts, getActivity(), selected -> {
        }));
        tvGCQuantity.setText(String.valueOf(quantity));
        // Send now is the default: the send date shows once a later date is chosen.
        tvGCDateLabel.setVisibility(scheduleTime != null ? View.VISIBLE : View.GONE);
        tvSendLater.setVisibility(scheduleTime != null ? View.VISIBLE : View.GONE);
        // The confirmation text includes the typed email, so it is rebuilt after every edit.
        edRecipientEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showConfirmMessage();
            }
        });
        showConfirmMessage();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(GiftCardViewModel.class);
        // A null loading value counts as not loading.
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> toggleListener.onExpandChanged(loading != null && loading));
        viewModel.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null && error) {
                AppUtils.showShortSnackbar(parent, getString(R.string.something_wrong));
            }
        });
        viewModel.getOccasions().observe(getViewLifecycleOwner(), this::showOccasions);
        // Runs on every view creation, so coming back to this screen loads the occasions again.
        viewModel.loadOccasions();
    }

    private void showOccasions(GetGiftCardOccasions response) {
        // A null response or null list is ignored, and the spinner keeps what it had.
        if (response == null || response.getOccasions() == null) {
            return;
        }
        occasions = response.getOccasions();
        List<String> names = new ArrayList<>();
        // Position of the earlier choice in the new list, or 0 if there was none or it is gone.
        // Example: if the earlier occasion is third in the response, kept is 2.
        int kept = 0;
        for (GetGiftCardOccasions.Occasion occasion : occasions) {
            // Compares ids, so a reloaded response with new objects still finds the earlier
            // choice.
            if (selectedOccasion != null && occasion.getId().equals(selectedOccasion.getId())) {
                kept = names.size();
            }
            names.add(occasion.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOccasion.setAdapter(adapter);
        // Spinner may also call onItemSelected for this selection after layout. That runs
        // selectOccasion again for the same occasion, which keeps selectedImage because the match
        // is by id.
        spinnerOccasion.setSelection(kept);
        spinnerOccasion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectOccasion(occasions.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Selecting directly shows the designs without waiting for the spinner. The empty check
        // stops occasions.get(kept) from throwing.
        if (!occasions.isEmpty()) {
            selectOccasion(occasions.get(kept));
        }
    }

    /**
     * Shows the occasion's designs; the one chosen before stays selected (the view is built again
     * on coming back from the preview), else the first until another is tapped. Unselected
     * designs are dimmed.
     */
    private void selectOccasion(GetGiftCardOccasions.Occasion occasion) {
        selectedOccasion = occasion;
        // An occasion without images gets an empty list, so chosen stays null and addToCart
        // refuses later.
        final List<GetGiftCardOccasions.Image> images = occasion.getImages() != null ? occasion.getImages() : new ArrayList<>();
        GetGiftCardOccasions.Image chosen = images.isEmpty() ? null : images.get(0);
        for (GetGiftCardOccasions.Image image : images) {
            // Matched by id again. An occasion that lacks the earlier design falls back to its
            // first image.
            if (selectedImage != null && image.getId().equals(selectedImage.getId())) {
                chosen = image;
            }
        }
        selectedImage = chosen;
        rvOccasions.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rvOccasions.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                ImageView imageView = new ImageView(viewGroup.getContext());
                // Each design is 160 dp wide, converted to pixels with the screen density. For
                // example, at density 2 it is 320 px.
                imageView.setLayoutParams(new RecyclerView.LayoutParams((int) (160 * viewGroup.getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setPadding(8, 8, 8, 8);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                GetGiftCardOccasions.Image image = images.get(position);
                ImageLoader2.loadImage(getActivity(), image.getUrl(), (ImageView) holder.itemView);
                // The reference comparison works because selectedImage is taken from this same
                // list, either by the loop above or by a tap.
                holder.itemView.setAlpha(image == selectedImage ? 1f : 0.4f);
                holder.itemView.setOnClickListener(v -> {
                    selectedImage = image;
                    // Rebinds every row, so both the old and the new choice update their dimming.
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }

    private void showConfirmMessage() {
        // Placeholders are filled in order: the gift card label, the formatted price, then the
        // current email, which may be empty.
        tvGCConfirmMessage.setText(String.format(getString(R.string.gc_email_confirmation), getString(R.string.gift_card),
                AppUtils.formatCurrencyDouble(amount.getPrice()), edRecipientEmail.getText().toString()));
    }

    public void onClick(View view) {
        // Any view id without a case here is ignored.
        switch (view.getId()) {
            case R.id.iv_gc_quantity_add:
                // Quantity has no upper limit.
                quantity++;
                tvGCQuantity.setText(String.valueOf(quantity));
                break;
            case R.id.iv_gc_quantity_remove:
                if (quantity > 1) {
                    quantity--;
                }
                tvGCQuantity.setText(String.valueOf(quantity));
                break;
            case R.id.radio_btn_gc_send_now:
                // Null means send now. The earlier date text is only hidden, not cleared.
                scheduleTime = null;
                tvGCDateLabel.setVisibility(View.GONE);
                tvSendLater.setVisibility(View.GONE);
                break;
            case R.id.radio_btn_gc_send_later:
            case R.id.tv_gc_send_later:
                showDatePicker();
                break;
            case R.id.tv_add_another_gc:
                // Back to the amount step; the cart keeps this gift card.
                if (addToCart()) {
                    // If this same instance is shown again, cartItem is still set, so its next
                    // addToCart replaces the entry instead of adding a second one.
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.btn_gc_preview:
                if (addToCart()) {
                    openPreview();
                }
                break;
        }
    }

    /**
     * The send date can be today or later; the gift card goes out at midnight of that day.
     */
    private void showDatePicker() {
        // Today opens the picker and also sets its minimum. The minimum is the current instant,
        // which still allows picking today.
        Calendar calendar = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        args.putLong("min_date", calendar.getTimeInMillis());
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setArguments(args);
        datePicker.setOnDateSetListener((picker, year, month, day) -> {
            Calendar date = Calendar.getInstance();
            // Seconds are set to 0, but milliseconds keep their current value, which the format
            // below drops. Example: day 5 with month index 2 gives the 5th of March at 00:00:00.
            date.set(year, month, day, 0, 0, 0);
            // Locale.ENGLISH keeps digits and month names out of the device language. No time zone
            // is written, so the string is in local time.
            scheduleTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(date.getTime());
            tvSendLater.setText(new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH).format(date.getTime()));
            tvGCDateLabel.setVisibility(View.VISIBLE);
            tvSendLater.setVisibility(View.VISIBLE);
        });
        datePicker.show(getFragmentManager(), "date_picker");
    }

    /**
     * Needs a recipient name, a valid recipient email and a design; otherwise the field errors or
     * a message show and nothing is added.
     */
    private boolean addToCart() {
        String name = edRecipientName.getText().toString().trim();
        String email = edRecipientEmail.getText().toString().trim();
        // Both errors are set before the check, so each field shows or clears its own error on
        // every attempt.
        tilRecipientName.setError(TextUtils.isEmpty(name) ? String.format(getString(R.string.please_enter), getString(R.string.name)) : null);
        tilRecipientEmail.setError(AppUtils.isValidEmail(email) ? null : getString(R.string.emailErrorMessage));
        if (TextUtils.isEmpty(name) || !AppUtils.isValidEmail(email)) {
            return false;
        }
        // The design is checked only after both fields pass, so this snackbar appears only once
        // name and email are valid.
        if (selectedOccasion == null || selectedImage == null) {
            AppUtils.showShortSnackbar(parent, getString(R.string.mandatoryFieldsMessage));
            return false;
        }
        GiftCardAmount.Recipient recipient = new GiftCardAmount.Recipient();
        recipient.setName(name);
        recipient.setEmail(email);
        // Dropping the earlier entry means going back and forth through the preview never leaves
        // duplicates in the cart.
        if (cartItem != null) {
            SessionData.peekInstance().getGiftCardCart().remove(cartItem);
        }
        cartItem = new GiftCardCartModel();
        cartItem.setCenterId(centerId);
        cartItem.setAmount(amount);
        // Quantity is stored as text.
        cartItem.setQuantity(String.valueOf(quantity));
        cartItem.setOccasion(selectedOccasion);
        cartItem.setImage(selectedImage);
        cartItem.setRecipient(recipient);
        cartItem.setMessage(edMessage.getText().toString());
        // Null here means send now.
        cartItem.setScheduleTime(scheduleTime);
        SessionData.peekInstance().getGiftCardCart().add(cartItem);
        return true;
    }

    private void openPreview() {
        GiftCardPreviewSummaryFragment fragment = GiftCardPreviewSummaryFragment.newInstance(centerId);
        // The preview gets the same title host, which may be null.
        fragment.setTitleHost(listener);
        // Added to the back stack, so back returns here and onCreateView rebuilds the views from
        // the choices held in fields.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.gc_container, fragment, "fragment_gift_card_preview")
                .addToBackStack("fragment_gift_card_preview")
                .commit();
    }
}
