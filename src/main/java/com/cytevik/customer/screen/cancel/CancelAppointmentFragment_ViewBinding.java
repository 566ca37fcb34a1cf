package com.cytevik.customer.screen.cancel;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

/**
 * Looks up each view by id and assigns the matching annotated field on the target. The quoted
 * names describe the field in lookup errors.
 */
public class CancelAppointmentFragment_ViewBinding implements Unbinder {
    private CancelAppointmentFragment target;
    private View submitView;

    public CancelAppointmentFragment_ViewBinding(final CancelAppointmentFragment target, View view) {
        this.target = target;

        target.addcancelEdttxt = butterknife.a.b_2.a(view, R.id.addcancel_edttxt, "field 'addcancelEdttxt'", EditText.class);
        target.cancelLytFull = butterknife.a.b_2.a(view, R.id.cancel_lyt_full, "field 'cancelLytFull'", LinearLayout.class);
        target.cancellationPolicy = butterknife.a.b_2.a(view, R.id.addcancel_cancellation_policy, "field 'cancellationPolicy'", TextView.class);
        target.radioGroup = butterknife.a.b_2.a(view, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
        target.otherText = butterknife.a.b_2.a(view, R.id.other_text, "field 'otherText'", EditText.class);

        // The submit view is stored in target.submit and also kept in submitView. Its click
        // listener forwards to target.onClick, which submits the cancellation.
        View submitButton = butterknife.a.b_2.a(view, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = butterknife.a.b_2.b(submitButton, R.id.submit, "field 'submit'", TextView.class);
        submitView = submitButton;
        submitView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });

        target.cancellationServicesInfo = butterknife.a.b_2.a(view, R.id.cancellation_appointment_services, "field 'cancellationServicesInfo'", TextView.class);
    }

}
