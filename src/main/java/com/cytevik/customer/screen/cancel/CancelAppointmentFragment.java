/*
 * Shows the cancel form for one appointment group: a heading with bold service and date parts, a
 * link to the cancellation policy, and either server-supplied reason radio buttons plus an Others
 * choice with its own text box, or a free comment box. onCreateView reads the arguments and starts
 * the center-settings and reasons requests through CancelAppointmentPresenterImpl, which calls
 * back into onSettingsLoaded, onReasonsLoaded and onCancelResult. The radio listeners fill
 * selectedReasonId and addCancelNote, which submitCancellation turns into the cancel request. The
 * outcome goes to the host activity through setResult before it is finished.
 */
package com.cytevik.customer.screen.cancel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.appointment.AppointmentCancelRequest;
import com.cytevik.customer.models.appointment.CancelAppointmentResponse;
import com.cytevik.customer.models.appointment.Reason;
import com.cytevik.customer.models.appointment.ReasonsResponseModel;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.models.enums.ReasonActionType;
import com.cytevik.customer.models.enums.ReasonObjectType;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.screen.cancellation.CancellationActivity;
import com.cytevik.customer.utils.ActivityNavigator;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class CancelAppointmentFragment extends BaseFragment implements CancelAppointmentContract.CancelAppointmentView {
    @BindView(R.id.addcancel_edttxt)
    EditText addcancelEdttxt;
    @BindView(R.id.cancel_lyt_full)
    LinearLayout cancelLytFull;
    @BindView(R.id.addcancel_cancellation_policy)
    TextView cancellationPolicy;
    @BindView(R.id.cancellation_appointment_services)
    TextView cancellationServicesInfo;
    @BindView(R.id.radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.other_text)
    EditText otherText;

    @BindView(R.id.submit)
    TextView submit;


    private CancelAppointmentContract.CancelAppointmentPresenter presenter;
    /**
     * The host context, cast in onAttach; attaching to a context that is not a ToggleListener
     * throws ClassCastException.
     */
    private ToggleListener progressView;
    /**
     * addCancelNote is the text sent as the comment: a passed-in note, the checked reason's label,
     * or what the visible text box holds at submit time.
     */
    private String appointmentGroupId, centerId, serviceName, startTime, addCancelNote, cancellationPolicyText;
    private int serviceCount = 0;
    /**
     * Character counts used to place the two bold spans in the heading; both are set in
     * onCreateView.
     */
    private int dateLength, headingSpanEnd;
    /**
     * Reason pk of the checked radio button, or -1 when Others is checked; it stays 0 until any
     * button is checked.
     */
    private int selectedReasonId;

    /**
     * Stores the five values under the same keys the activity read them from; onCreateView reads
     * them back.
     */
    public static CancelAppointmentFragment newInstance(String appointmentGroupId, String centerId, String serviceName, int size, String startTime) {
        Bundle args = new Bundle();
        CancelAppointmentFragment fragment = new CancelAppointmentFragment();
        args.putString("appointment_group_id", appointmentGroupId);
        args.putString("center_id", centerId);
        args.putString("service_name", serviceName);
        args.putInt("size", size);
        args.putString("start_time", startTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        progressView = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cancel_appointment, container, false);
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        // The policy link starts dimmed and disabled; onSettingsLoaded on a response, or
        // resetPolicy on failure, enables it.
        setPolicyEnabled(false);
        presenter = new CancelAppointmentPresenterImpl(this);
        Bundle args = getArguments();
        if (args != null) {
            centerId = args.getString("center_id");
            // The settings request starts before the other arguments are read; its callback
            // arrives later on the main thread.
            presenter.loadCenterSettings(centerId);
            appointmentGroupId = args.getString("appointment_group_id");
            serviceName = args.getString("service_name");
            serviceCount = args.getInt("size");
            startTime = args.getString("start_time");
            // newInstance does not put this key, so with its arguments the note starts empty.
            addCancelNote = args.getString("add_note_data", "");
        }
        SpannableString heading;

        // Exactly one service uses the single-service format; any other count, including 0, adds a
        // more-services phrase built from count minus 1, e.g. 3 services give the phrase for 2.
        if (serviceCount == 1) {
            heading = new SpannableString(String.format(getString(R.string.cancel_appointment_name), serviceName, DateTimeUtils.reformatDate(startTime, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy")));
            // The first bold span covers the service name plus AppConstants.defaultSlotLength
            // characters after it.
            headingSpanEnd = serviceName.length() + AppConstants.defaultSlotLength;
            dateLength = DateTimeUtils.reformatDate(startTime, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy").length();

        } else {
            heading = new SpannableString(String.format(getString(R.string.cancel_appointment_name_more_services), serviceName, String.format(getString(R.string.more_services_text), String.valueOf(serviceCount - 1)), DateTimeUtils.reformatDate(startTime, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy")));
            // With several services the span also covers the more-services phrase and a further
            // defaultSlotLength characters.
            headingSpanEnd = serviceName.length() + AppConstants.defaultSlotLength + String.format(getString(R.string.more_services_text),
                    String.valueOf(serviceCount - 1)).length() + AppConstants.defaultSlotLength;
            dateLength = DateTimeUtils.reformatDate(startTime, "yyyy-M-d'T'HH:mm:ss", "EEE, d MMM yyyy").length();

        }
        // The span offsets start at the length of cancel_appointment_heading, so they line up only
        // while the formatted string opens with exactly that text.
        heading.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), getString(R.string.cancel_appointment_heading).length(), getString(R.string.cancel_appointment_heading).length() + headingSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span covers the last dateLength + AppConstants.pageSize characters of the
        // heading, the part holding the formatted date.
        heading.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), heading.length() - AppConstants.pageSize - dateLength, heading.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancellationServicesInfo.setText(heading);
        // The policy link is shown only while the cancel-appointment feature toggle is on.
        cancellationPolicy.setVisibility(FeatureToggles.cancelApptEnabled ? View.VISIBLE : View.GONE);
        SpannableString ss = new SpannableString(getString(R.string.cancellation_string));
        String text = getString(R.string.cancellation_string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("From", "cancelappointment");
                AnalyticsTracker.trackEvent(AnalyticsEvents.CancellationEvents.CANCELLATION_POLICY_VIEWED, properties);
                Intent intent = new Intent(getActivity(), CancellationActivity.class);
                // The text is read at click time, so a center policy that has already arrived is
                // the one opened.
                intent.putExtra("cancellation_policy", cancellationPolicyText);
                ActivityNavigator.openIntent(getActivity(), intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.link_color));
            }
        };
        // The link span runs from the first "Cancellation" in the resource text to one character
        // before its first "b", so the text must contain both for setSpan to get valid bounds.
        ss.setSpan(clickableSpan, text.indexOf("Cancellation"), text.indexOf("b") - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancellationPolicy.setText(ss);
        cancellationPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The default policy text comes from the session catalog settings; each link of the chain
        // is null-checked and an empty string is used when any is missing.
        if (SessionData.peekInstance().getCatalogSettings() != null
                && SessionData.peekInstance().getCatalogSettings().getAppSettings() != null
                && SessionData.peekInstance().getCatalogSettings().getAppSettings().getCancellationPolicy() != null) {
            cancellationPolicyText = SessionData.peekInstance().getCatalogSettings().getAppSettings().getCancellationPolicy();
        } else cancellationPolicyText = "";

        if (addCancelNote != null && !TextUtils.isEmpty(addCancelNote)) {
            addcancelEdttxt.setText(addCancelNote);
        }
        // Asks for page 1 with up to 100 appointment cancel reasons; onReasonsLoaded builds the
        // radio buttons from the response.
        presenter.loadCancelReasons(1, 100, ReasonObjectType.Appointment.getValue(), ReasonActionType.Cancel.getValue(), 1, 1);
        cancelLytFull.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.toggleKeyboard(getActivity());
                // Touching the background toggles the soft keyboard; returning false leaves the
                // event unconsumed for the layout's normal handling.
                return false;
            }
        });
        return root;
    }

    @Override
    public void onSettingsLoaded(GetCenterSettingResponse result) {
        // Any response re-enables the link, even one without a usable policy.
        setPolicyEnabled(true);
        // A center policy replaces the session default only when settings exist and the policy
        // text is not empty.
        if (result != null && result.getSettings() != null && !result.getSettings().getCancellationPolicy().equals("")) {
            cancellationPolicyText = "";
            cancellationPolicyText = result.getSettings().getCancellationPolicy();

        }
    }

    @OnClick(R.id.submit)
    public void onClick(View v) {
        submitCancellation();
    }

    private void submitCancellation() {
        AppUtils.hideKeyboard(getActivity());
        OrganizationCatalogSettingsResponse catalogSettings = SessionData.peekInstance().getCatalogSettings();
        // The visible text box supplies the note; otherText is read second, so it wins if both are
        // visible. With neither visible, the note keeps the checked reason's label.
        if (addcancelEdttxt.getVisibility() == View.VISIBLE)
            addCancelNote = addcancelEdttxt.getText().toString();
        if (otherText.getVisibility() == View.VISIBLE)
            addCancelNote = otherText.getText().toString();

        AppointmentCancelRequest request = new AppointmentCancelRequest();
        // An empty note blocks submission with a snackbar, e.g. reasons shown but none checked and
        // no passed-in note means nothing is sent.
        if (!TextUtils.isEmpty(addCancelNote)) {
            // The note is URL-encoded here, and this encoded form is also what onCancelResult
            // hands back to the caller.
            addCancelNote = AppUtils.urlEncode(addCancelNote);
            // A reason id is sent only when a reason is checked and the free comment box is
            // hidden; the note joins it as comments only if catalog settings mark comments
            // mandatory. Otherwise, for Others or the free box, only comments are sent.
            if (selectedReasonId != -1 && addcancelEdttxt.getVisibility() != View.VISIBLE) {
                if (catalogSettings != null && catalogSettings.getGeneral() != null && catalogSettings.getGeneral().isCommentMandatory()) {
                    request.setReasonId(selectedReasonId);
                    request.setComments(addCancelNote);
                } else {
                    request.setReasonId(selectedReasonId);
                }
            } else
                request.setComments(addCancelNote);
            // The fragment hears back through onCancelResult only on a server response; a failed
            // call just hides progress.
            presenter.cancelAppointment(appointmentGroupId, request);
        } else
            AppUtils.showShortSnackbar(cancelLytFull, getString(R.string.enter_comment));

    }


    /**
     * The presenter is created and held by this fragment in onCreateView, so this callback is
     * ignored.
     */
    @Override
    public void setPresenter(CancelAppointmentContract.CancelAppointmentPresenter presenter) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancelResult(CancelAppointmentResponse result) {
        // Whatever the outcome, the encoded note goes back under add_cancel_note and the activity
        // finishes.
        Intent i = new Intent();
        i.putExtra("add_cancel_note", addCancelNote);
        // Only a status equal to CANCELLED counts as success; any other status is reported with
        // RESULT_CANCELED.
        if (result.getStatus() == AppointmentStatus.CANCELLED.getValue()) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("status", "success");
            // Analytics type is comment when the free box was used, other when Others was checked
            // with its box shown, and reason otherwise.
            if (addcancelEdttxt.getVisibility() == View.VISIBLE)
                properties.put("Type", "comment");
            else if (selectedReasonId == -1 && otherText.getVisibility() == View.VISIBLE)
                properties.put("Type", "other");
            else
                properties.put("Type", "reason");

            AnalyticsTracker.trackEvent(AnalyticsEvents.CancellationEvents.CANCEL_APPOINTMENT, properties);
            getActivity().setResult(Activity.RESULT_OK, i);
        } else {
            // The server's error message is passed on only when an error object is present.
            if (result.getError() != null) {
                i.putExtra("cancel_apt_error_message", result.getError().getMessage());
            }

            HashMap<String, String> properties = new HashMap<>();
            properties.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.CancellationEvents.CANCEL_APPOINTMENT, properties);
            getActivity().setResult(Activity.RESULT_CANCELED, i);
        }
        getActivity().finish();
    }

    @Override
    public void onReasonsLoaded(ReasonsResponseModel result) {
        // A null result adds nothing, so the free comment box stays the only input.
        if (result != null) {
            // Unchecked buttons are tinted black and checked ones button_bg_color.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked}
            };

            int[] colors = new int[]{
                    getResources().getColor(R.color.black),
                    getResources().getColor(R.color.button_bg_color),
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            for (Reason model : result.getReasons()) {
                AppCompatRadioButton rd = new AppCompatRadioButton(getContext());
                // The button id is the reason's pk, which the group listener later reads back into
                // selectedReasonId.
                rd.setId(model.getReasonpk());
                rd.setText(model.getName());
                rd.setButtonTintList(colorStateList);
                radioGroup.addView(rd);
                rd.setPadding(10, 30, 10, 30);
            }
            // With at least one reason, the free comment box is hidden and an Others button is
            // appended last; an empty list keeps the comment box and adds no Others.
            if (result.getReasons().size() > 0) {
                addcancelEdttxt.setVisibility(View.GONE);
                AppCompatRadioButton rd = new AppCompatRadioButton(getContext());
                rd.setText(getString(R.string.Others));
                rd.setButtonTintList(colorStateList);
                rd.setPadding(10, 30, 10, 30);
                radioGroup.addView(rd);

                // Checking Others shows and focuses its text box; unchecking hides it again, so
                // submit then ignores it.
                rd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            otherText.setVisibility(View.VISIBLE);
                            otherText.setFocusable(true);
                            otherText.requestFocus();
                        } else {
                            otherText.setVisibility(View.GONE);
                        }
                    }
                });

            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    // Others is recognised by its label, compared case-insensitively with the same
                    // string resource, not by its id.
                    if (!radioButton.getText().toString().equalsIgnoreCase(getString(R.string.Others))) {
                        selectedReasonId = radioButton.getId();
                        // The reason label becomes the note, so checking a reason alone passes the
                        // empty-note check in submitCancellation.
                        addCancelNote = radioButton.getText().toString();
                    } else {
                        // For Others the note is left alone here; submit reads it from otherText.
                        selectedReasonId = -1;
                    }
                }
            });

        }

    }


    @Override
    public void setProgressVisible(boolean show) {
        // The host activity shows or hides its progress display in response.
        progressView.onExpandChanged(show);
    }

    /**
     * Disabled means half opacity and no clicks; enabled restores full opacity and clicks.
     */
    public void setPolicyEnabled(boolean enabled) {
        if (enabled) {
            cancellationPolicy.setAlpha(1.0f);
            cancellationPolicy.setEnabled(true);
        } else {
            cancellationPolicy.setAlpha(.5f);
            cancellationPolicy.setEnabled(false);
        }
    }

    @Override
    public void resetPolicy() {
        // Called when the settings request fails, so the link still opens, using the session
        // default text.
        setPolicyEnabled(true);
    }

}
