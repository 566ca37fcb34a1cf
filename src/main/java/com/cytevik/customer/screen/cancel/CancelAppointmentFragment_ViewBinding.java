/*
 * Copies the cancel form's views into the fragment's fields and wires the submit view to the
 * fragment's onClick, then undoes both on unbind. Every lookup is required, so a layout missing
 * any of these ids fails when the binding is constructed. The submit view is kept in a field so
 * its listener can be removed later.
 */
package com.cytevik.customer.screen.cancel;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class CancelAppointmentFragment_ViewBinding implements Unbinder {
    private CancelAppointmentFragment target;
    private View submitView;

    public CancelAppointmentFragment_ViewBinding(final CancelAppointmentFragment target, View view) {
        this.target = target;

        target.addcancelEdttxt = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.addcancel_edttxt, "field 'addcancelEdttxt'", EditText.class);
        target.cancelLytFull = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.cancel_lyt_full, "field 'cancelLytFull'", LinearLayout.class);
        target.cancellationPolicy = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.addcancel_cancellation_policy, "field 'cancellationPolicy'", TextView.class);
        target.radioGroup = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
        target.otherText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.other_text, "field 'otherText'", EditText.class);

        // The submit view is looked up once and serves both as the fragment's submit field and as
        // the click source.
        View submitButton = butterknife.internal.Utils.findRequiredView(view, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = butterknife.internal.Utils.castView(submitButton, R.id.submit, "field 'submit'", TextView.class);
        submitView = submitButton;
        // ButterKnife's debouncing listener filters repeat clicks delivered back-to-back before
        // forwarding to the fragment's onClick.
        submitView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.cancellationServicesInfo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.cancellation_appointment_services, "field 'cancellationServicesInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        CancelAppointmentFragment target = this.target;
        // A second unbind throws because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addcancelEdttxt = null;
        target.cancelLytFull = null;
        target.cancellationPolicy = null;
        target.radioGroup = null;
        target.otherText = null;
        target.submit = null;
        target.cancellationServicesInfo = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
