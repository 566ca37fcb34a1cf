/*
 * Supplies display text for catalog wording such as therapist, center, add-on and login-field
 * labels. Each getter starts from a bundled string resource and replaces it with an organisation
 * value when one is present and not blank. Values come either from the static labelMap, which
 * loadLabels fills from SessionData organisation labels, or straight from SessionData's
 * organization template at call time. The map-backed getters return only defaults until loadLabels
 * has run with labels present in SessionData.
 */
package com.cytevik.customer.utils;

import android.text.TextUtils;

import com.cytevik.customer.models.appointment.Label;
import com.cytevik.customer.models.enums.GuestUniqness;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class CatalogLabelHelper {
    /**
     * These keys are public and non-final, and the map-backed getters look up whatever they hold
     * at call time.
     */
    public static String therapistLabelKey = "TherapistLabel";
    public static String ssgLabelKey = "SSGLabel";

    public static String otherGenderLabelKey = "OtherGenderLabel";

    public static String emailKey = "Email";
    public static String therapistKey = "therapist";

    /**
     * Only ever added to, never cleared here: a later loadLabels overwrites names that repeat and
     * keeps names that are no longer present.
     */
    private static HashMap<String, String> labelMap = new HashMap<>();

    /**
     * Copies each Label name/value pair into labelMap, and a repeated name keeps its last value.
     * When the session has no organisation labels yet, it asks ApiRequests to fetch them instead
     * and leaves the map as it is.
     */
    public static void loadLabels() {
        if (SessionData.peekInstance().getOrganisationLabels() != null && SessionData.peekInstance().getOrganisationLabels().getLabels() != null) {
            for (Label label : SessionData.peekInstance().getOrganisationLabels().getLabels()) {
                labelMap.put(label.getName(), label.getValue());
            }
        } else {
            ApiRequests.fetchCatalogLabels();
        }
    }


    public static String getTherapistLabel() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.therapist_lable);
        // A missing key and an empty value both fall back to the resource; for example,
        // "TherapistLabel" mapped to "" still gives therapist_lable.
        if (!TextUtils.isEmpty(labelMap.get(therapistLabelKey))) {
            label = labelMap.get(therapistLabelKey);
        }
        return label;
    }

    public static String getSsgLabel() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.ssg_lable);
        if (!TextUtils.isEmpty(labelMap.get(ssgLabelKey))) {
            label = labelMap.get(ssgLabelKey);
        }
        return label;
    }

    public static String getLoginLabel() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.email);

        // A login setting of "false" or "" (any case) picks the label from guest uniqueness: EMAIL
        // gives email, MOBILE gives mobile, and any other value keeps the email default. "true"
        // gives email_or_mobile, while a missing template or any other setting keeps email.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && (SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase("false") || SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase(""))) {
            if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization() != null) {
                if (SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.EMAIL.getValue()) {
                    label = CmaApplication.getInstance().getResources().getString(R.string.email);
                } else if (SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.MOBILE.getValue()) {
                    label = CmaApplication.getInstance().getResources().getString(R.string.mobile);
                }
            }
        } else if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase("true")) {
            label = CmaApplication.getInstance().getResources().getString(R.string.email_or_mobile);
        }
        return label;
    }

    public static String getCenterLabel2() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.center_label);
        // A value of only spaces counts as blank and keeps the resource default. A used value is
        // returned untrimmed, so " Spa " stays " Spa ".
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getCenterLabel() != null && !SessionData.peekInstance().getOrganizationTemplate().getCenterLabel().trim().equalsIgnoreCase("")) {
            label = SessionData.peekInstance().getOrganizationTemplate().getCenterLabel();
        }
        return label;
    }

    public static String getBookAppointmentLabel2() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.book_appointment);
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getBookAppointmentLabel() != null && !SessionData.peekInstance().getOrganizationTemplate().getBookAppointmentLabel().trim().equalsIgnoreCase("")) {
            label = SessionData.peekInstance().getOrganizationTemplate().getBookAppointmentLabel();
        }
        return label;
    }

    public static String getAddOnLabel() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.addOn_label);
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getAddonLabel() != null && !SessionData.peekInstance().getOrganizationTemplate().getAddonLabel().trim().equalsIgnoreCase("")) {
            label = SessionData.peekInstance().getOrganizationTemplate().getAddonLabel();
        }
        return label;
    }

    public static String getSelectionLabel(int count) {
        // Only counts above one use the plural, so 0, 1 and negative counts get the singular text.
        if (count > 1) {
            return CmaApplication.getInstance().getResources().getString(R.string.selections);
        } else {
            return CmaApplication.getInstance().getResources().getString(R.string.selection);
        }
    }

    public static String getDistanceUnit() {
        // Depends only on FeatureToggles.isImperialSystem, the same toggle that drives
        // getDistanceUnitLong.
        if (FeatureToggles.isImperialSystem) {
            return CmaApplication.getInstance().getResources().getString(R.string.mi);
        } else {
            return CmaApplication.getInstance().getResources().getString(R.string.km);
        }
    }

    public static String getDistanceUnitLong() {
        if (FeatureToggles.isImperialSystem) {
            return CmaApplication.getInstance().getResources().getString(R.string.miles);
        } else {
            return CmaApplication.getInstance().getResources().getString(R.string.kilometers);
        }
    }

    public static String getOtherGenderLabel() {
        String label = CmaApplication.getInstance().getResources().getString(R.string.other);
        // Follows the same fallback rule as getTherapistLabel, using the OtherGenderLabel entry.
        if (!TextUtils.isEmpty(labelMap.get(otherGenderLabelKey))) {
            label = labelMap.get(otherGenderLabelKey);
        }
        return label;
    }
}
