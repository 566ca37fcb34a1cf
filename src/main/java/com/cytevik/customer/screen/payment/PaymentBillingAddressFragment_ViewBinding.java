/*
 * Assigns PaymentBillingAddressFragment's @BindView fields from the inflated layout and routes
 * clicks on the next button and the country row to the fragment's onClick. unbind clears the
 * fields and detaches both listeners. ButterKnife's required lookups throw when a view id is
 * missing or the view has the wrong type, and the quoted description appears in that error.
 */
package com.cytevik.customer.screen.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class PaymentBillingAddressFragment_ViewBinding implements Unbinder {
    private PaymentBillingAddressFragment target;

    /**
     * The two clickable views are kept here so that unbind can remove their listeners.
     */
    private View btnNextView;
    private View countryView;

    public PaymentBillingAddressFragment_ViewBinding(PaymentBillingAddressFragment target, View source) {
        this.target = target;

        View view;
        // A plain lookup followed by a cast, because the same view feeds both the field and the
        // click listener; the description names both so that a failure points at either use.
        view = Utils.findRequiredView(source, R.id.btn_gc_payment_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_gc_payment_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all debounced
        // views. After a tap, further taps on either view are dropped until the main thread runs
        // the re-enable step that the first tap posted.
        btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both listeners call the same onClick, which tells the two views apart by id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gc_country, "field 'tvCountryName' and method 'onClick'");
        target.tvCountryName = Utils.castView(view, R.id.tv_gc_country, "field 'tvCountryName'", TextView.class);
        countryView = view;
        countryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The remaining fields are plain lookups with no listeners attached.
        target.edCity = Utils.findRequiredViewAsType(source, R.id.ed_city, "field 'edCity'", TextInputEditText.class);
        target.edZip = Utils.findRequiredViewAsType(source, R.id.ed_zip, "field 'edZip'", TextInputEditText.class);
        target.edState = Utils.findRequiredViewAsType(source, R.id.ed_state, "field 'edState'", TextInputEditText.class);
        target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'edAddress'", TextInputEditText.class);
        target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name_label, "field 'tilName'", TextInputLayout.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email_label, "field 'tilEmail'", TextInputLayout.class);
        target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone_label, "field 'tilPhone'", TextInputLayout.class);
        target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", TextInputEditText.class);
        target.edEmail = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'edEmail'", TextInputEditText.class);
        target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", TextInputEditText.class);
        target.tilZip = Utils.findRequiredViewAsType(source, R.id.til_zip_label, "field 'tilZip'", TextInputLayout.class);
        target.tilAddress = Utils.findRequiredViewAsType(source, R.id.til_address_label, "field 'tilAddress'", TextInputLayout.class);
        target.cardPreview = Utils.findRequiredViewAsType(source, R.id.cv_preview_parent, "field 'cardPreview'", CardView.class);

    }

    @Override
    public void unbind() {
        PaymentBillingAddressFragment target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding on to views after its view is gone.
        target.btnNext = null;
        target.tvCountryName = null;
        target.edCity = null;
        target.edZip = null;
        target.edState = null;
        target.edAddress = null;
        target.tilName = null;
        target.tilEmail = null;
        target.tilPhone = null;
        target.edName = null;
        target.edEmail = null;
        target.edPhone = null;
        target.tilZip = null;
        target.tilAddress = null;
        target.cardPreview = null;

        // Each listener holds the fragment, so removing it releases that reference; the stored
        // views are then dropped as well.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        countryView.setOnClickListener(null);
        countryView = null;
    }
}
