/*
 * Holds event names as public static final String constants in nested classes, with no code that
 * runs. Every value is lower-case words joined by underscores, whatever style the constant's own
 * name uses. Several values occur in more than one class, so events sent from different places can
 * arrive under one name. The constants are compile-time constants, so Java copies each value into
 * every class that uses it, and a changed value reaches a caller only when that caller is compiled
 * again.
 */
package com.cytevik.customer.utils;

/**
 * Names of the analytics events AnalyticsTracker.trackEvent sends, grouped by screen or feature.
 */
public class AnalyticsEvents {

    /**
     * HOME_SCREEN and HOME_VIEWED are distinct values, so each is reported under its own name.
     */
    public static class AccountEvents {
        public static final String ADD_TO_CALENDAR = "add_to_calendar";
        public static final String CLOSE_CLICKED = "close_clicked";
        public static final String HOME_SCREEN = "home_screen";
        public static final String HOME_VIEWED = "home_viewed";
    }

    /**
     * Kept apart from AccountEvents; neither of its two values repeats anywhere else in this file.
     */
    public static class AccountEvents2 {
        public static final String ACCOUNT_PAYMENTS = "account_payments";
        public static final String DELETE_CARD = "delete_card";
    }

    /**
     * All seven values here begin with gift_card_.
     */
    public static class ActionEvents {
        public static final String GIFT_CARD_AMOUNT_VIEWED = "gift_card_amount_viewed";
        public static final String GIFT_CARD_CENTER_PICKER_OPENED = "gift_card_center_picker_opened";
        public static final String GIFT_CARD_CONFIRMATION = "gift_card_confirmation";
        public static final String GIFT_CARD_INVOICE_CANCEL = "gift_card_invoice_cancel";
        public static final String GIFT_CARD_LOCATION_SEARCH = "gift_card_location_search";
        public static final String GIFT_CARD_PREVIEW = "gift_card_preview";
        public static final String GIFT_CARD_PURCHASE_SUCCESS = "gift_card_purchase_success";
    }

    /**
     * Both values begin with mandatory_addon_.
     */
    public static class AddonAnalyticsEvents {
        public static final String MANDATORY_ADDON_ACTION = "mandatory_addon_action";
        public static final String MANDATORY_ADDON_VIEWED = "mandatory_addon_viewed";
    }

    public static class AnalyticsEvent {
        public static final String CART_ITEM_REMOVED = "cart_item_removed";
        public static final String CART_OPENED = "cart_opened";
        public static final String CART_UPDATED = "cart_updated";
        public static final String SERVICE_REMOVED = "service_removed";
    }

    public static class AnalyticsEvent2 {
        /**
         * The value is sent exactly as written, the spelling autochekin included; any change to it
         * sends a different event name.
         */
        public static final String AUTOCHEKIN_TUTORIAL_OPENED = "autochekin_tutorial_opened";
        public static final String AUTOPAY_SCREEN_VIEWED = "autopay_screen_viewed";
        public static final String AUTOPAY_STATUS = "autopay_status";
        public static final String AUTOPAY_TUTORIAL_OPENED = "autopay_tutorial_opened";
        public static final String LOYALTY_VIEWED = "loyalty_viewed";
        public static final String PROFILE_UPDATED = "profile_updated";
        public static final String PROFILE_VIEWED = "profile_viewed";
        /**
         * Same value as Event.SETTINGS_OPENED, so an event sent with either constant carries the
         * name settings_opened.
         */
        public static final String SETTINGS_OPENED = "settings_opened";
    }

    public static class AppointmentEvents {
        public static final String APPOINTMENTS_OPENED = "appointments_opened";
        public static final String FEEDBACK_CLICK = "feedback_click";
        public static final String FIND_APPOINTMENTS = "find_appointments";
        public static final String REBOOK_CLICK = "rebook_click";
    }

    /**
     * The camelCase constants such as checkinBeforeTime hold the same style of value as the
     * upper-case ones; a constant's naming style says nothing about its value.
     */
    public static class AutoPayDueEvents {
        public static final String AUTOPAY_DUE_NOT_FOUND = "autopay_due_not_found";
        public static final String AUTOPAY_DUE_SHOWN = "autopay_due_shown";
        public static final String BOOKINGS_VIEWED = "bookings_viewed";
        public static final String checkinBeforeTime = "checkin_before_time";
        public static final String checkinInTime = "checkin_in_time";
        public static final String notificationReceived = "notification_received";
        public static final String paymentNotification = "payment_notification";
        public static final String rescheduleNotification = "reschedule_notification";
    }

    public static class AutoPayEvents {
        public static final String AUTOPAY_PAYMENT_CLICKED = "autopay_payment_clicked";
        public static final String ENABLE_AUTOPAY = "enable_autopay";
        /**
         * Same value as CheckoutEvents.PAY_CLICK; an event sent with either constant carries the
         * name pay_click.
         */
        public static final String PAY_CLICK = "pay_click";
        public static final String SELF_PAY_CLICKED = "self_pay_clicked";
        public static final String checkoutFromNotification = "checkout_from_notification";
    }

    public static class ButtonEvents {
        public static final String CUSTOM_HOME_SHOWN = "custom_home_shown";
        public static final String LINK_TILE_CLICK = "link_tile_click";
        public static final String PRIMARY_TILE_CLICK = "primary_tile_click";
        public static final String SOCIAL_LINK_CLICK = "social_link_click";
    }

    public static class CalendarEvents {
        public static final String DATE_SELECTED = "date_selected";
        public static final String OPEN_CALENDAR = "open_calendar";
    }

    public static class CancellationEvents {
        public static final String CANCELLATION_POLICY_VIEWED = "cancellation_policy_viewed";
        /**
         * Same value as HomeButtonEvents.CANCEL_APPOINTMENT.
         */
        public static final String CANCEL_APPOINTMENT = "cancel_appointment";
        /**
         * Holds cancellation_policy_opened, a different value from CANCELLATION_POLICY_VIEWED
         * above, so the two are counted as separate events.
         */
        public static final String cancellationPolicyOpened = "cancellation_policy_opened";
    }

    public static class CheckoutEvents {
        public static final String MEMBERSHIP_REMOVE = "membership_remove";
        /**
         * The bare value opened carries no screen prefix, and it appears only in this class.
         */
        public static final String OPENED = "opened";
        public static final String PAY_CLICK = "pay_click";
        public static final String PROMO_CODE_APPLY = "promo_code_apply";
    }

    public static class Dialog {
        public static final String WEB_VIEW_OPENED = "web_view_opened";
    }

    public static class DigitalFormEvents {
        public static final String FORM_CLICKED = "form_clicked";
        public static final String FORM_OPENED = "form_opened";
    }

    /**
     * DigitalForms and DigitalFormEvents above are separate classes that share no value.
     */
    public static class DigitalForms {
        public static final String SUBMIT_RESULT = "submit_result";
    }

    public static class DirectionEvents {
        /**
         * directions_clicked is declared three times: here, in EventNames and in HomeButtonEvents.
         * All three send the same name.
         */
        public static final String DIRECTIONS_CLICKED = "directions_clicked";
    }

    public static class DrawerEvents {
        public static final String TOOLBAR_TITLE_TAPPED = "toolbar_title_tapped";
        /**
         * Holds event_name, the same value as FeedbackEvents.eventName.
         */
        public static final String eventName = "event_name";
    }

    /**
     * ACCOUNT_VIEWED and AUTOPAY_OPENED appear only here, while SETTINGS_OPENED repeats the value
     * in AnalyticsEvent2.
     */
    public static class Event {
        public static final String ACCOUNT_VIEWED = "account_viewed";
        public static final String AUTOPAY_OPENED = "autopay_opened";
        public static final String SETTINGS_OPENED = "settings_opened";
    }

    /**
     * EventName and EventNames, further down, are separate classes with no value in common.
     */
    public static class EventName {
        public static final String CLOSE_INVOICE_EVENT = "close_invoice_event";
        public static final String PAYMENT_SCREEN = "payment_screen";
        public static final String PAYMENT_TYPE = "payment_type";
    }

    public static class EventNames {
        public static final String ADD_FAVORITE_CENTER = "add_favorite_center";
        /**
         * Same value as HomeAnalyticsEvents.ADD_SERVICE.
         */
        public static final String ADD_SERVICE = "add_service";
        public static final String BOOK_APPOINTMENT = "book_appointment";
        public static final String BOOK_SERVICE = "book_service";
        public static final String CALL_CENTER = "call_center";
        /**
         * CENTER_DIRECTIONS, GET_DIRECTIONS and DIRECTIONS_CLICKED are three different values
         * within this one class.
         */
        public static final String CENTER_DIRECTIONS = "center_directions";
        public static final String CLOSE_THERAPIST_SELECTION = "close_therapist_selection";
        public static final String DIRECTIONS_CLICKED = "directions_clicked";
        public static final String GET_DIRECTIONS = "get_directions";
        public static final String OPEN_THERAPIST_PICKER = "open_therapist_picker";
        public static final String THERAPIST_SELECTED = "therapist_selected";
        public static final String THERAPIST_SELECTION = "therapist_selection";
        public static final String addOnsAdded = "add_ons_added";
    }

    public static class FavoriteEvents {
        /**
         * center_favourited here and favorite_added in FAVORITE_ADDED differ in spelling as well
         * as wording, so they are two separate names.
         */
        public static final String CENTER_FAVOURITED = "center_favourited";
        public static final String CENTER_LIST_VIEWED = "center_list_viewed";
        public static final String CENTER_MAP_VIEW_CLICKED = "center_map_view_clicked";
        public static final String CENTER_VIEW_SWITCHED = "center_view_switched";
        public static final String CHANGE_THERAPIST = "change_therapist";
        public static final String FAVORITE_ADDED = "favorite_added";
        public static final String FIND_MORE_SLOTS = "find_more_slots";
        public static final String LOCATION_SCREEN_VIEWED = "location_screen_viewed";
        public static final String LOCATION_SELECTED = "location_selected";
        public static final String SELECT_SLOT = "select_slot";
        public static final String SELECT_THERAPIST = "select_therapist";
        public static final String TURN_ON_LOCATION_CLICKED = "turn_on_location_clicked";
        public static final String locationPermission = "location_permission";
        public static final String locationTurnOn = "location_turn_on";
    }

    /**
     * Holds the bare values rating, skip and submit. FeedbackEvents and FeedbackEvents3 below are
     * separate classes, and neither shares a value with this one.
     */
    public static class Feedback {
        public static final String RATING = "rating";
        public static final String SKIP = "skip";
        public static final String SUBMIT = "submit";
    }

    public static class FeedbackEvents {
        public static final String FEEDBACK_OPENED = "feedback_opened";
        public static final String FEEDBACK_READ = "feedback_read";
        public static final String FEEDBACK_VIEW = "feedback_view";
        public static final String eventName = "event_name";
        public static final String notificationRead = "notification_read";
    }

    public static class FeedbackEvents2 {
        public static final String PAYMENT_STATUS = "payment_status";
        public static final String SKIP_AND_LEAVE = "skip_and_leave";
    }

    public static class FeedbackEvents3 {
        public static final String FEEDBACK_ACTION = "feedback_action";
        public static final String FEEDBACK_DIALOG_SHOWN = "feedback_dialog_shown";
    }

    /**
     * FORM_OPENED has the same value as DigitalFormEvents.FORM_OPENED; FORMS_OPENED is a different
     * value.
     */
    public static class FormEvents {
        public static final String FORMS_OPENED = "forms_opened";
        public static final String FORM_OPENED = "form_opened";
    }

    public static class HomeAnalyticsEvents {
        public static final String ADD_SERVICE = "add_service";
        public static final String SERVICE_SELECTION_OPENED = "service_selection_opened";
    }

    public static class HomeButtonEvents {
        public static final String CALL_CLICKED = "call_clicked";
        public static final String CANCEL_APPOINTMENT = "cancel_appointment";
        public static final String CONTACT_MY_LOCATION_APPOINTMENT = "contact_my_location_appointment";
        public static final String DIRECTIONS_CLICKED = "directions_clicked";
        public static final String MORE_OPTIONS_CLICKED = "more_options_clicked";
        public static final String MORE_SERVICES = "more_services";
        public static final String MORE_SLOTS = "more_slots";
        public static final String MY_LOCATION_APPOINTMENT_BOTTOM_SHEET = "my_location_appointment_bottom_sheet";
        public static final String MY_LOCATION_APPOINTMENT_GET_DIRECTION = "my_location_appointment_get_direction";
        public static final String RESCHEDULE_APPOINTMENT = "reschedule_appointment";
        public static final String RESCHEDULE_APPOINTMENT_POPUP = "reschedule_appointment_popup";
        /**
         * services_toggle and services_toggled, on the next line, are two distinct values that
         * differ by one letter.
         */
        public static final String SERVICES_TOGGLE = "services_toggle";
        public static final String SERVICES_TOGGLED = "services_toggled";
        public static final String SHOW_ALL_CLICKED = "show_all_clicked";
        public static final String SLOT_SELECTED = "slot_selected";
    }

    public static class LoginEvents {
        /**
         * Same value as ProfileEvents.CHANGE_PASSWORD.
         */
        public static final String CHANGE_PASSWORD = "change_password";
        public static final String CLAIM_USERNAME_PASSWORD = "claim_username_password";
        /**
         * FORGET_PASSWORD and FORGOT_PASSWORD hold different values, forget_password and
         * forgot_password, and are counted as two names.
         */
        public static final String FORGET_PASSWORD = "forget_password";
        public static final String FORGOT_PASSWORD = "forgot_password";
        public static final String LOGIN = "login";
        public static final String LOGOUT = "logout";
        /**
         * Same value as MultipleAccountsEvents.NAVIGATION.
         */
        public static final String NAVIGATION = "navigation";
        public static final String SIGN_UP_EVENT = "sign_up_event";
        public static final String VALID_EMAIL = "valid_email";
    }

    public static class MemberPrice {
        public static final String DISPLAYED = "displayed";
    }

    public static class MembershipEvents {
        public static final String membershipCreditsOpened = "membership_credits_opened";
    }

    public static class MultipleAccountsEvents {
        public static final String FIRST_NAME_VERIFICATION = "first_name_verification";
        public static final String NAVIGATION = "navigation";
        public static final String SET_PASSWORD = "set_password";
    }

    public static class PaymentEvents {
        public static final String ADD_CARD = "add_card";
        /**
         * PROMO_CODE_RESULT and promoCodeResult both hold promo_code_result, so either constant
         * sends the same name.
         */
        public static final String PROMO_CODE_RESULT = "promo_code_result";
        public static final String addNote = "add_note";
        public static final String bookingExpired = "booking_expired";
        public static final String cancelBooking = "cancel_booking";
        public static final String confirmAppointment = "confirm_appointment";
        public static final String paymentResult = "payment_result";
        public static final String promoCodeResult = "promo_code_result";
        public static final String reviewPriceViewed = "review_price_viewed";
    }

    /**
     * Profile holds only UPDATE_PROFILE and ProfileEvents only CHANGE_PASSWORD; the two classes
     * share no value.
     */
    public static class Profile {
        public static final String UPDATE_PROFILE = "update_profile";
    }

    public static class ProfileEvents {
        public static final String CHANGE_PASSWORD = "change_password";
    }

    public static class RebookAlertEvents {
        public static final String REBOOK_ALERT_ACTION = "rebook_alert_action";
    }

    public static class ScreenEvent {
        public static final String PACKAGES = "packages";
        public static final String PACKAGE_DETAILS = "package_details";
    }

    /**
     * SelfCheckInEvents and SelfCheckinEvents, just below, are separate classes whose names differ
     * only in the case of one letter. Each holds its own constant, and the two values differ.
     */
    public static class SelfCheckInEvents {
        public static final String CHECK_IN_CLICKED = "check_in_clicked";
    }

    public static class SelfCheckinEvents {
        public static final String OPEN_SETTINGS = "open_settings";
    }

    public static class SelfServiceEvents {
        public static final String AUTO_PAY_CLICKED = "auto_pay_clicked";
        public static final String SELF_CHECKIN_CLICKED = "self_checkin_clicked";
    }

    public static class TimeslotEvents {
        public static final String REVIEW_OPENED = "review_opened";
        public static final String SCREEN_OPENED = "screen_opened";
        public static final String WEEK_CALENDAR_SELECTED = "week_calendar_selected";
    }

    public static class TipEvents {
        public static final String TIP_SELECTED = "tip_selected";
    }
}
