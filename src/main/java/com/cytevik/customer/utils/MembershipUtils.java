/*
 * Derives membership and autopay switches from SessionData catalog settings, the signed-in guest
 * and the is_loggedin preference. isAutoPayActive requires isZenotigoMembershipAllowed to return
 * false. Autopay is therefore active only for logged-in users when the restrict setting is on and
 * the guest is not an autopay member.
 */
package com.cytevik.customer.utils;

import app.logging.AppLogger;

public class MembershipUtils {
    public static boolean isFeedbackV2Enabled() {
        // True only for feedback version exactly 2; missing catalog settings give false.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getFeedbackSettings().getFeedbackVersion() == 2)
            return true;
        else
            return false;

    }
    public static boolean isZenotigoMembershipAllowed() {
        // Returns false only when all of these hold: the user is not a guest with autopay
        // membership, is logged in, has general settings present, and has the restrict flag set.
        // Anything else allows membership.
        if(!isGuestWithAutoPayMembership() && Prefs.getBoolean("is_loggedin", false) && SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null && SessionData.peekInstance().getCatalogSettings().getGeneral().isRestrictZenotigoForMember()) {
            AppLogger.debug("Zenotigomembership state :" + false);
            return false;
        }

        AppLogger.debug("Zenotigomembership state :" + true);
        return true;
    }

    public static boolean isAutoPayActive() {
        return isAutoPayEnabledForGeneral() && SessionData.peekInstance().getAutoPayResponse() != null
                && SessionData.peekInstance().getAutoPayResponse().getIsAutopayEnabled() && !isZenotigoMembershipAllowed();
    }

    private static boolean isAutoPayEnabledForGeneral() {
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGeneral() != null) {
            return SessionData.peekInstance().getCatalogSettings().getGeneral().isEnableAutoPay();
        }
        return false;
    }

    /**
     * Needs at least one membership plus the guest's autopay flag; an empty list gives false
     * whatever the flag says.
     */
    private static boolean isGuestWithAutoPayMembership(){
        if(SessionData.peekInstance().getGuestEmployee()!=null && SessionData.peekInstance().getGuestEmployee().getMemberships() !=null
                && SessionData.peekInstance().getGuestEmployee().getMemberships().size()>0 &&
                SessionData.peekInstance().getGuestEmployee().isGuestWithMembershipForAutoPay()){
            return true;
        }
        return false;
    }
}
