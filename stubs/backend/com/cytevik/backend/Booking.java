// Part of the backend replacement (see Backend): the booking endpoints. Free times come from the
// center's and the therapists' working hours less the booked and held service lines; a
// reservation is held in Reservations (a new booking also enters Appointments and Invoices, marked
// by its ReservationId until confirmed); appointments and invoices are kept in the Appointment and
// Invoice models' JSON shapes. Times are center times "yyyy-M-d'T'HH:mm:ss".
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Booking {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss");
    private static final int STEP = 15;
    private static final int HOLD_MINUTES = 10;
    private static final String[] SUMMED = {"Sales", "Discount", "Final"};
    private static final int NEW = 0;
    private static final int CLOSED = 1;
    private static final int CHECKIN = 2;
    private static final int CANCELLED = 3;

    private Booking() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.open("POST", "api/Catalog/Appointments/AvailableTimes", c -> availableTimes(s, c.json()));
        b.guest("POST", "api/Catalog/Appointments/ReserveSlots", c -> reserve(s, c.requireGuest(), c.json()));
        b.guest("POST", "api/Catalog/Appointments/ConfirmReservation", c -> confirm(s, c.requireGuest(), "ReservationId",
                Catalog.str(c.json(), "ReservationId"), Catalog.str(c.json(), "ReservationNotes")));
        b.guest("POST", "v1/bookings/{id}/slots/confirm", c -> confirm(s, c.requireGuest(), "BookingId", c.path(0), Catalog.str(c.json(), "Notes")));
        b.guest("POST", "api/Catalog/Appointments/{ReservationId}/CancelReservation", c -> cancelReservation(s, c.requireGuest(), c.path(0)));
        b.guest("PUT", "api/Catalog/Appointments/{AppointmentId}/AddOn", c -> addOn(s, c.requireGuest(), c.path(0), c.json()));
        b.guest("GET", "api/Catalog/Guests/UpcomingAppointments", c -> list(s, c, false));
        b.guest("GET", "api/Catalog/Guests/PastAppointments", c -> list(s, c, true));
        b.guest("POST", "api/Catalog/Appointments/{AppointmentGroupId}/Status", c -> status(s, mine(s, c.requireGuest(), c.path(0)), c.json()));
        b.guest("POST", "api/Catalog/Appointments/{AppointmentGroupId}/Cancel", c -> cancel(s, mine(s, c.requireGuest(), c.path(0)), c.json()));
        b.guest("GET", "api/Appointments/{AppointmentGroupId}", c -> Catalog.wrap("AppointmentGroup", mine(s, c.requireGuest(), c.path(0))));
        b.guest("GET", "api/Appointments/{AppointmentGroupId}/GetServiceFormdetails", c -> forms(mine(s, c.requireGuest(), c.path(0))));
        b.guest("GET", "api/Catalog/Guests/QuickBookAppointments", c -> quickBook(s, c.requireGuest(), c.q("centerId")));
    }

    // ---- times, hours and busy lines

    private static LocalDateTime time(JsonObject line, String key) {
        return LocalDateTime.parse(line.get(key).getAsString(), TIME);
    }

    private static LocalDateTime now(JsonObject timeZone) {
        String name = Catalog.str(timeZone, "Name");
        return LocalDateTime.now(ZoneId.of(name == null ? "GMT" : name));
    }

    private static LocalDateTime now(JsonObject center, boolean appointmentCenter) {
        return now(appointmentCenter ? center.getAsJsonObject("TimeZone") : center.getAsJsonObject("Location").getAsJsonObject("TimeZone"));
    }

    /** True when working hours ([{Days: [1..7 from Monday], StartTime, EndTime}]) cover from..to on one day. */
    private static boolean open(JsonArray hours, LocalDateTime from, LocalDateTime to) {
        for (JsonElement e : hours) {
            JsonObject h = e.getAsJsonObject();
            if (h.getAsJsonArray("Days").contains(new JsonPrimitive(from.getDayOfWeek().getValue()))
                    && !from.toLocalTime().isBefore(LocalTime.parse(h.get("StartTime").getAsString()))
                    && to.toLocalDate().equals(from.toLocalDate())
                    && !to.toLocalTime().isAfter(LocalTime.parse(h.get("EndTime").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean cancelled(JsonObject line) {
        return line.get("Status").getAsInt() == CANCELLED;
    }

    /** Whether the therapist has a booked or held line (or one of extra) overlapping from..to. */
    private static boolean busy(State s, JsonArray extra, String therapistId, LocalDateTime from, LocalDateTime to, String ignoreGroup) {
        List<JsonElement> lines = new ArrayList<>();
        extra.forEach(lines::add);
        for (JsonElement e : s.array("Appointments")) {
            if (!e.getAsJsonObject().get("AppointmentGroupId").getAsString().equals(ignoreGroup)) {
                e.getAsJsonObject().getAsJsonArray("AppointmentServices").forEach(lines::add);
            }
        }
        for (JsonElement e : s.array("Reservations")) {
            if (e.getAsJsonObject().has("Lines")) {
                e.getAsJsonObject().getAsJsonArray("Lines").forEach(lines::add);
            }
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (!cancelled(line) && therapistId.equals(line.getAsJsonObject("RequestedTherapist").get("Id").getAsString())
                    && time(line, "StartTimeInCenter").isBefore(to) && from.isBefore(time(line, "EndTimeInCenter"))) {
                return true;
            }
        }
        return false;
    }

    /** The therapist asked for: anyone (0, whatever placeholder comes with it), one of a gender (1 male, 2 female) or a specific one. */
    private static boolean wanted(JsonObject therapist, JsonObject want) {
        JsonElement requested = want.get("RequestedTherapist");
        String id = requested != null && requested.isJsonObject() ? Catalog.str(requested.getAsJsonObject(), "Id") : null;
        int gender = want.has("RequestedTherapistGender") ? want.get("RequestedTherapistGender").getAsInt() : 0;
        if (gender == 1 || gender == 2) {
            return therapist.get("Gender").getAsInt() == gender;
        }
        return gender == 0 || id == null || id.equals(therapist.get("Id").getAsString());
    }

    /**
     * Lays the asked services (AppointmentService JSON: Service with its AddOns, RequestedTherapist,
     * RequestedTherapistGender) one after another from start, each with a free therapist; null when
     * they don't fit. An add-on sent as a line of its own (IsAddOn, ParentAppointmentId) goes with
     * its main service. With ids, new lines get appointment ids.
     */
    private static JsonArray plan(State s, JsonObject center, LocalDateTime start, JsonArray wanted, String ignoreGroup, boolean ids) {
        JsonArray lines = new JsonArray();
        LocalDateTime at = start;
        String centerId = center.get("Id").getAsString();
        for (JsonElement e : wanted) {
            JsonObject want = e.getAsJsonObject();
            if ("true".equals(Catalog.str(want, "IsAddOn"))) {
                continue;
            }
            JsonObject asked = want.getAsJsonObject("Service");
            JsonObject service = Catalog.service(s, asked.get("Id").getAsString());
            List<JsonObject> addOns = new ArrayList<>();
            int minutes = service.get("Duration").getAsInt();
            JsonArray asks = asked.has("AddOns") && asked.get("AddOns").isJsonArray() ? asked.getAsJsonArray("AddOns").deepCopy() : new JsonArray();
            String appointmentId = Catalog.str(want, "AppointmentId");
            for (JsonElement a : wanted) {
                if (appointmentId != null && "true".equals(Catalog.str(a.getAsJsonObject(), "IsAddOn"))
                        && appointmentId.equals(Catalog.str(a.getAsJsonObject(), "ParentAppointmentId"))) {
                    asks.add(a.getAsJsonObject().get("Service"));
                }
            }
            for (JsonElement a : asks) {
                addOns.add(Catalog.service(s, a.getAsJsonObject().get("Id").getAsString()));
                minutes += addOns.get(addOns.size() - 1).get("Duration").getAsInt();
            }
            LocalDateTime end = at.plusMinutes(minutes);
            if (!Catalog.offered(s, centerId, service.get("Id").getAsString()) || !open(center.getAsJsonArray("WorkingHours"), at, end)) {
                return null;
            }
            JsonObject therapist = null;
            for (JsonElement te : s.array("Therapists")) {
                JsonObject t = te.getAsJsonObject();
                if (therapist == null && centerId.equals(Catalog.str(t, "CenterId")) && Catalog.performs(s, t, service.get("Id").getAsString())
                        && wanted(t, want) && open(t.getAsJsonArray("WorkingHours"), at, end)
                        && !busy(s, lines, t.get("Id").getAsString(), at, end, ignoreGroup)) {
                    therapist = t;
                }
            }
            if (therapist == null) {
                return null;
            }
            int gender = want.has("RequestedTherapistGender") ? want.get("RequestedTherapistGender").getAsInt() : 0;
            String id = Catalog.str(want, "AppointmentId") != null || !ids ? Catalog.str(want, "AppointmentId") : s.nextId("apt");
            LocalDateTime to = at.plusMinutes(service.get("Duration").getAsInt());
            lines.add(line(id, service, therapist, gender, at, to, null));
            for (JsonObject addOn : addOns) {
                at = to;
                to = at.plusMinutes(addOn.get("Duration").getAsInt());
                lines.add(line(ids ? s.nextId("apt") : null, addOn, therapist, gender, at, to, id));
            }
            at = end;
        }
        return lines;
    }

    /** A service line in the AppointmentService model's shape. */
    private static JsonObject line(String id, JsonObject service, JsonObject therapist, int gender, LocalDateTime start, LocalDateTime end, String parentId) {
        JsonObject o = new JsonObject();
        o.addProperty("AppointmentId", id);
        JsonObject svc = new JsonObject();
        for (String key : new String[]{"Id", "Name", "DisplayName", "Duration", "Price", "CategoryId", "CategoryName", "IsAddOn", "IsVariant", "HasVariant", "ParentServiceId", "ShowInCatalog", "HasAddOns", "AddOns"}) {
            if (service.has(key)) {
                svc.add(key, service.get(key).deepCopy());
            }
        }
        boolean addOn = service.has("IsAddOn") && service.get("IsAddOn").getAsBoolean();
        o.add("Service", svc);
        o.addProperty("IsAddOn", addOn);
        o.addProperty("ParentAppointmentId", parentId);
        o.add("RequestedTherapist", Catalog.therapistView(therapist));
        o.addProperty("RequestedTherapistGender", gender);
        o.addProperty("StartTimeInCenter", TIME.format(start));
        o.addProperty("EndTimeInCenter", TIME.format(end));
        o.addProperty("Status", NEW);
        o.addProperty("Progress", 0);
        o.add("Price", service.get("Price").deepCopy());
        o.addProperty("ItemActions", "");
        String form = Catalog.str(service, "FormId");
        o.addProperty("FormId", form);
        o.addProperty("ServiceCustomData", "");
        o.addProperty("SCD", form == null ? "0#0#0" : "0#1#1");
        return o;
    }

    // ---- availability and reservations

    private static JsonArray slots(State s, JsonObject center, LocalDate day, JsonArray wanted, String group, int limit) {
        JsonArray out = new JsonArray();
        LocalDateTime now = now(center, false);
        for (LocalDateTime t = day.atStartOfDay(); t.toLocalDate().equals(day) && out.size() < limit; t = t.plusMinutes(STEP)) {
            if (t.isAfter(now) && open(center.getAsJsonArray("WorkingHours"), t, t.plusMinutes(STEP))
                    && plan(s, center, t, wanted, group, false) != null) {
                JsonObject slot = new JsonObject();
                slot.addProperty("Time", TIME.format(t));
                out.add(slot);
            }
        }
        return out;
    }

    private static JsonObject firstBooking(JsonObject body) {
        JsonArray bookings = body.has("SlotBookings") && body.get("SlotBookings").isJsonArray() ? body.getAsJsonArray("SlotBookings") : new JsonArray();
        JsonObject booking = bookings.size() > 0 ? bookings.get(0).getAsJsonObject() : new JsonObject();
        if (!booking.has("Services") || !booking.get("Services").isJsonArray()) {
            booking.add("Services", new JsonArray());
        }
        return booking;
    }

    /**
     * Open slots of the day, or with RequiredSlotsCount at most that many of the first day on or after
     * it that has any; and, when asked, which of the 7 days from it have one.
     */
    private static JsonObject availableTimes(State s, JsonObject body) {
        expireHolds(s);
        JsonObject center = Catalog.center(s, Catalog.str(body, "CenterId"));
        LocalDate day = LocalDate.parse(Catalog.str(body, "CenterDate").trim().split("[ T]")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
        JsonObject booking = firstBooking(body);
        JsonArray wanted = booking.getAsJsonArray("Services");
        String group = Catalog.str(booking, "AppointmentGroupId");
        int limit = Catalog.str(body, "RequiredSlotsCount") == null ? Integer.MAX_VALUE : body.get("RequiredSlotsCount").getAsInt();
        JsonArray open = slots(s, center, day, wanted, group, limit);
        for (int i = 1; open.size() == 0 && limit < Integer.MAX_VALUE && i < 60; i++) {
            open = slots(s, center, day.plusDays(i), wanted, group, limit);
        }
        JsonObject o = Catalog.wrap("OpenSlots", open);
        JsonArray days = new JsonArray();
        if (body.has("CheckFutureAvailiblity") && body.get("CheckFutureAvailiblity").getAsBoolean()) {
            for (int i = 0; i < 7; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("Day", TIME.format(day.plusDays(i).atStartOfDay()));
                d.addProperty("Available", slots(s, center, day.plusDays(i), wanted, group, 1).size() > 0);
                days.add(d);
            }
        }
        o.add("FutureDays", days);
        return o;
    }

    private static JsonObject failure(String key, String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty(key, false);
        o.add("Error", Catalog.error(message, code));
        return o;
    }

    private static boolean closed(State s, JsonObject appointment) {
        JsonObject invoice = s.find("Invoices", "Id", Catalog.str(appointment, "InvoiceId"));
        boolean closed = appointment.get("InvoiceStatus").getAsInt() == CLOSED
                || invoice != null && invoice.has("Status") && invoice.get("Status").getAsInt() == CLOSED;
        for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
            closed |= e.getAsJsonObject().get("Status").getAsInt() == CLOSED;
        }
        return closed;
    }

    private static boolean allCancelled(JsonObject appointment) {
        boolean all = true;
        for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
            all &= cancelled(e.getAsJsonObject());
        }
        return all;
    }

    /** Still to come: not closed, cancelled, started or past its start. */
    private static boolean changeable(State s, JsonObject appointment) {
        boolean started = false;
        for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
            started |= e.getAsJsonObject().get("Progress").getAsInt() != 0;
        }
        return !started && !closed(s, appointment) && !allCancelled(appointment)
                && start(appointment).isAfter(now(appointment.getAsJsonObject("Center"), true));
    }

    private static LocalDateTime start(JsonObject appointment) {
        LocalDateTime first = LocalDateTime.MAX;
        for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
            LocalDateTime t = time(e.getAsJsonObject(), "StartTimeInCenter");
            first = t.isBefore(first) ? t : first;
        }
        return first;
    }

    private static LocalDateTime end(JsonObject appointment) {
        LocalDateTime last = LocalDateTime.MIN;
        for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
            LocalDateTime t = time(e.getAsJsonObject(), "EndTimeInCenter");
            last = t.isAfter(last) ? t : last;
        }
        return last;
    }

    /** The lines' Sales, Discount and Final, summed. */
    static JsonObject total(JsonObject appointment) {
        JsonObject sum = new JsonObject();
        for (String key : SUMMED) {
            double v = 0;
            for (JsonElement e : appointment.getAsJsonArray("AppointmentServices")) {
                v += Billing.num(e.getAsJsonObject().getAsJsonObject("Price"), key);
            }
            sum.addProperty(key, v);
        }
        return sum;
    }

    private static JsonObject price(double amount) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"Sales", "Final", "Tax", "SSG", "Discount", "Tip", "EnvironmentFee", "RoundingCorrection"}) {
            p.addProperty(key, key.equals("Sales") || key.equals("Final") ? amount : 0.0);
        }
        p.addProperty("EnvironmentFeeLabel", "Eco fee");
        p.add("DiscountedPrice", null);
        return p;
    }

    /** The center as the appointment's Center model reads it. */
    static JsonObject appointmentCenter(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject address = c.getAsJsonObject("AddressInfo");
        JsonObject self = c.getAsJsonObject("SelfCheckin");
        o.add("Id", c.get("Id"));
        o.add("Name", c.get("Name"));
        for (String key : new String[]{"Address1", "Address2", "City", "ZipCode"}) {
            o.add(key, address.get(key));
        }
        JsonObject state = new JsonObject();
        state.addProperty("Id", 14);
        state.add("Name", c.getAsJsonObject("State").get("Name"));
        o.add("State", state);
        o.add("Phone1", c.getAsJsonObject("ContactInfo").get("Phone1").deepCopy());
        o.add("Phone2", c.getAsJsonObject("ContactInfo").get("Phone2").deepCopy());
        o.add("GeoLatitude", c.getAsJsonObject("Location").get("Latitude"));
        o.add("GeoLongitude", c.getAsJsonObject("Location").get("Longitude"));
        o.add("TimeZone", c.getAsJsonObject("Location").get("TimeZone").deepCopy());
        for (String key : new String[]{"AllowSelfCheckinBefore", "AllowSelfCheckinWithinRadius", "SelfCheckInEnable", "SelfPayEnable"}) {
            o.add(key, self.get(key));
        }
        o.add("CollectFeedback", c.getAsJsonObject("AdditionalInfo").get("CollectFeedback"));
        return o;
    }

    /** A new appointment in the Appointment model's shape. */
    private static JsonObject appointment(String group, String invoiceId, JsonObject guest, JsonObject center, JsonArray lines) {
        JsonObject a = new JsonObject();
        a.addProperty("AppointmentGroupId", group);
        a.addProperty("NoOfGuests", 1);
        a.addProperty("InvoiceId", invoiceId);
        a.addProperty("InvoiceStatus", 0);
        a.addProperty("IsRebooking", false);
        a.addProperty("Notes", "");
        JsonObject g = new JsonObject();
        for (String key : new String[]{"Id", "FirstName", "LastName", "Email", "MobilePhone", "FormDetails"}) {
            g.add(key, guest.has(key) ? guest.get(key).deepCopy() : null);
        }
        g.add("CenterId", center.get("Id"));
        a.add("Guest", g);
        a.addProperty("IsNoShowChargeToBeApplied", false);
        a.addProperty("IsCancellationChargeToBeApplied", false);
        a.addProperty("IsPaymentOrRedemptionApplied", false);
        a.add("AppointmentServices", lines);
        for (String key : new String[]{"AppointmentProducts", "AppointmentMemberships", "AppointmentSeriesPackages", "AppointmentGiftCards"}) {
            a.add(key, new JsonArray());
        }
        a.add("Center", appointmentCenter(center));
        a.add("Price", price(Billing.num(total(a), "Final")));
        a.addProperty("is_feedback_submitted", false);
        return a;
    }

    /** The appointment's invoice in the Invoice model's shape (with GuestId and Status 0 open, 1 closed, 2 cancelled). */
    private static JsonObject invoice(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("Id", a.get("InvoiceId"));
        o.addProperty("InvoiceNumber", a.get("InvoiceId").getAsString().replace("inv-", ""));
        o.add("AppointmentGroupId", a.get("AppointmentGroupId"));
        o.add("CenterId", a.getAsJsonObject("Center").get("Id"));
        o.add("Center", a.get("Center").deepCopy());
        o.add("Guest", a.get("Guest").deepCopy());
        o.add("GuestId", a.getAsJsonObject("Guest").get("Id"));
        o.addProperty("SaleDate", TIME.format(start(a)));
        o.add("CollectFeedback", a.getAsJsonObject("Center").get("CollectFeedback"));
        o.addProperty("IsInvoiceTransactionForAutopay", 0);
        o.add("Price", a.get("Price").deepCopy());
        JsonArray services = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            JsonObject item = new JsonObject();
            item.add("AppointmentService", e.deepCopy());
            item.add("AppliedMembership", applied(e.getAsJsonObject()));
            services.add(item);
        }
        o.add("InvoiceServices", services);
        for (String key : new String[]{"InvoiceProducts", "InvoiceGiftCards", "InvoiceMemberships", "InvoiceSeriesPackages", "Payments"}) {
            o.add(key, new JsonArray());
        }
        o.add("Status", a.get("InvoiceStatus"));
        return o;
    }

    /** After the lines changed from the sums before: price by the change, and the invoice's lines, date, price and status follow. */
    private static void sync(State s, JsonObject a, JsonObject before) {
        JsonObject after = total(a);
        add(a.getAsJsonObject("Price"), before, after);
        JsonObject invoice = s.find("Invoices", "Id", Catalog.str(a, "InvoiceId"));
        if (invoice == null) {
            return;
        }
        JsonArray services = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            JsonObject item = new JsonObject();
            for (JsonElement old : invoice.getAsJsonArray("InvoiceServices")) {
                if (old.getAsJsonObject().getAsJsonObject("AppointmentService").get("AppointmentId").equals(e.getAsJsonObject().get("AppointmentId"))) {
                    item = old.getAsJsonObject().deepCopy();
                }
            }
            item.add("AppointmentService", e.deepCopy());
            item.add("AppliedMembership", applied(e.getAsJsonObject()));
            services.add(item);
        }
        invoice.add("InvoiceServices", services);
        invoice.addProperty("SaleDate", TIME.format(start(a)));
        invoice.add("Status", a.get("InvoiceStatus"));
        add(invoice.getAsJsonObject("Price"), before, after);
    }

    /** Moves the price's Sales, Discount and Final as the lines' sums moved. */
    static void add(JsonObject price, JsonObject before, JsonObject after) {
        for (String key : SUMMED) {
            price.addProperty(key, Billing.num(price, key) + Billing.num(after, key) - Billing.num(before, key));
        }
    }

    private static JsonObject reserve(State s, String guestId, JsonObject body) {
        expireHolds(s);
        JsonObject center = Catalog.center(s, Catalog.str(body, "CenterId"));
        LocalDateTime start = LocalDateTime.parse(Catalog.str(body, "CenterTime").replace('T', ' '), DateTimeFormatter.ofPattern("yyyy-M-d HH:mm:ss"));
        JsonObject booking = firstBooking(body);
        String group = Catalog.str(booking, "AppointmentGroupId");
        JsonObject existing = group == null ? null : s.find("Appointments", "AppointmentGroupId", group);
        boolean reschedule = existing != null && body.has("GenerateBookingId") && body.get("GenerateBookingId").getAsBoolean();
        if (reschedule && (!guestId.equals(existing.getAsJsonObject("Guest").get("Id").getAsString()) || !changeable(s, existing))) {
            return failure("IsReserved", "This appointment can no longer be rescheduled.", 5001);
        }
        JsonArray lines = start.isAfter(now(center, false)) && booking.getAsJsonArray("Services").size() > 0
                ? plan(s, center, start, booking.getAsJsonArray("Services"), reschedule ? group : null, true) : null;
        if (lines == null) {
            return failure("IsReserved", "This time is no longer available. Please choose another time.", 4048);
        }
        JsonObject membership = Catalog.membership(s, guestId, Catalog.str(body, "UserMembershipId"));
        // Forced with no own membership named: the first the caller's membership list gives, as the app's membership note would name it.
        JsonArray own = membership == null && body.has("ForceApplyAutomaticMembership") && body.get("ForceApplyAutomaticMembership").getAsBoolean()
                ? Profile.memberships(s, guestId) : new JsonArray();
        membership = own.size() > 0 ? own.get(0).getAsJsonObject() : membership;
        for (JsonElement e : lines) {
            JsonObject b = Catalog.benefit(membership, Catalog.str(e.getAsJsonObject().getAsJsonObject("Service"), "CategoryId"));
            if (b != null) {
                memberPrice(e.getAsJsonObject(), b);
            }
        }
        JsonObject hold = new JsonObject();
        hold.addProperty("ReservationId", s.nextId("res"));
        hold.addProperty("GuestId", guestId);
        hold.add("CenterId", center.get("Id"));
        hold.addProperty("ExpiresAt", System.currentTimeMillis() + HOLD_MINUTES * 60000L);
        if (reschedule) {
            hold.addProperty("BookingId", s.nextId("bkg"));
            hold.add("InvoiceId", existing.get("InvoiceId"));
            hold.add("Lines", lines);
        } else {
            group = s.nextId("apg");
            JsonObject appointment = appointment(group, s.nextId("inv"), s.get("Guests", "Id", guestId), center, lines);
            appointment.add("ReservationId", hold.get("ReservationId"));
            s.array("Appointments").add(appointment);
            s.array("Invoices").add(Billing.sync(s, invoice(appointment)));
            hold.add("InvoiceId", appointment.get("InvoiceId"));
        }
        hold.addProperty("AppointmentGroupId", group);
        s.array("Reservations").add(hold);
        JsonObject slotBooking = new JsonObject();
        slotBooking.addProperty("GuestId", guestId);
        slotBooking.addProperty("AppointmentGroupId", group);
        slotBooking.add("Services", lines.deepCopy());
        JsonArray slotBookings = new JsonArray();
        slotBookings.add(slotBooking);
        JsonObject o = new JsonObject();
        o.addProperty("IsReserved", true);
        o.add("ReservationId", hold.get("ReservationId"));
        o.add("InvoiceId", hold.get("InvoiceId"));
        o.add("BookingId", hold.get("BookingId"));
        o.addProperty("BlockingTime", HOLD_MINUTES);
        o.add("SlotBookings", slotBookings);
        o.add("Error", null);
        return o;
    }

    /** Books a line at the member price: the benefit's discount off its price, the membership and discount named in ItemActions. */
    private static void memberPrice(JsonObject line, JsonObject benefit) {
        JsonObject price = line.getAsJsonObject("Price");
        double discount = Catalog.discount(benefit, price.get("Sales").getAsDouble());
        double rate = benefit.get("Discount").getAsDouble();
        price.addProperty("Discount", discount);
        price.addProperty("Final", Billing.round(price.get("Final").getAsDouble() - discount));
        price.add("DiscountedPrice", price.get("Final"));
        line.addProperty("ItemActions", Catalog.str(benefit, "MembershipName") + " ("
                + (benefit.get("DiscountType").getAsInt() == 1 ? String.format(Locale.ENGLISH, "%.0f%%", rate) : String.format(Locale.ENGLISH, "$%.2f", rate)) + " off)");
        JsonObject o = new JsonObject();
        o.add("Action", line.get("ItemActions"));
        o.add("DiscountAmount", benefit.get("Discount"));
        line.add("AppliedMembership", o);
    }

    /** The membership applied to a line booked at the member price (its ItemActions and the benefit's discount), or null. */
    private static JsonElement applied(JsonObject line) {
        return line.has("AppliedMembership") ? line.get("AppliedMembership").deepCopy() : JsonNull.INSTANCE;
    }

    /** Turns a hold into the appointment (a new one, or the rescheduled one's new lines). */
    private static JsonObject confirm(State s, String guestId, String field, String id, String notes) {
        expireHolds(s);
        JsonObject hold = id == null ? null : s.find("Reservations", field, id);
        if (hold == null || !guestId.equals(hold.get("GuestId").getAsString())) {
            return failure("IsConfirmed", "This reservation has expired. Please choose a time again.", 4040);
        }
        JsonObject a = s.get("Appointments", "AppointmentGroupId", hold.get("AppointmentGroupId").getAsString());
        if (hold.has("Lines")) {
            if (!changeable(s, a)) {
                return failure("IsConfirmed", "This appointment can no longer be rescheduled.", 5001);
            }
            JsonObject before = total(a);
            // A moved line keeps its form state (SCD: filled#required#...).
            for (JsonElement line : hold.getAsJsonArray("Lines")) {
                for (JsonElement old : a.getAsJsonArray("AppointmentServices")) {
                    if (Catalog.str(old.getAsJsonObject(), "AppointmentId").equals(Catalog.str(line.getAsJsonObject(), "AppointmentId"))) {
                        line.getAsJsonObject().add("SCD", old.getAsJsonObject().get("SCD"));
                    }
                }
            }
            a.add("AppointmentServices", hold.get("Lines"));
            sync(s, a, before);
        }
        a.remove("ReservationId");
        if (notes != null && !notes.isEmpty()) {
            a.addProperty("Notes", notes);
        }
        Accounts.remove(s.array("Reservations"), "ReservationId", hold.get("ReservationId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("IsConfirmed", true);
        o.add("Error", null);
        return o;
    }

    /** Lets go of the holds past their BlockingTime, as cancelling them would. */
    static void expireHolds(State s) {
        for (JsonElement e : s.array("Reservations").deepCopy()) {
            JsonObject hold = e.getAsJsonObject();
            if (hold.has("ExpiresAt") && hold.get("ExpiresAt").getAsLong() < System.currentTimeMillis()) {
                cancelReservation(s, hold.get("GuestId").getAsString(), hold.get("ReservationId").getAsString());
            }
        }
    }

    private static JsonObject cancelReservation(State s, String guestId, String reservationId) {
        JsonObject hold = s.find("Reservations", "ReservationId", reservationId);
        boolean mine = hold != null && guestId.equals(hold.get("GuestId").getAsString());
        if (mine && !hold.has("Lines")) {
            Accounts.remove(s.array("Appointments"), "AppointmentGroupId", hold.get("AppointmentGroupId").getAsString());
            Accounts.remove(s.array("Invoices"), "Id", hold.get("InvoiceId").getAsString());
        }
        if (mine) {
            Accounts.remove(s.array("Reservations"), "ReservationId", reservationId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("IsCancelled", mine);
        return o;
    }

    // ---- appointments

    private static JsonObject mine(State s, String guestId, String group) {
        JsonObject a = s.get("Appointments", "AppointmentGroupId", group);
        if (!guestId.equals(a.getAsJsonObject("Guest").get("Id").getAsString())) {
            throw new Backend.Fail(403, "Another guest's appointment");
        }
        return a;
    }

    /** Removes add-on lines by appointment id and adds add-ons after the line's service, with its therapist if free. */
    private static JsonObject addOn(State s, String guestId, String lineId, JsonObject body) {
        JsonObject a = null;
        for (JsonElement e : s.array("Appointments")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("AppointmentServices")) {
                a = lineId.equals(Catalog.str(l.getAsJsonObject(), "AppointmentId")) ? e.getAsJsonObject() : a;
            }
        }
        if (a == null) {
            throw new Backend.Fail(404, "No such appointment: " + lineId);
        }
        mine(s, guestId, a.get("AppointmentGroupId").getAsString());
        JsonObject before = total(a);
        Set<String> removed = new HashSet<>();
        if (body.has("RemovedAddOnAppointmentIds") && body.get("RemovedAddOnAppointmentIds").isJsonArray()) {
            body.getAsJsonArray("RemovedAddOnAppointmentIds").forEach(e -> removed.add(e.getAsString()));
        }
        JsonArray kept = new JsonArray();
        JsonObject parent = null;
        int after = 0;
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            JsonObject line = e.getAsJsonObject();
            if (!(line.get("IsAddOn").getAsBoolean() && removed.contains(Catalog.str(line, "AppointmentId")))) {
                kept.add(line);
                parent = lineId.equals(Catalog.str(line, "AppointmentId")) ? line : parent;
                after = lineId.equals(Catalog.str(line, "AppointmentId")) || lineId.equals(Catalog.str(line, "ParentAppointmentId")) ? kept.size() : after;
            }
        }
        boolean anyRemoved = kept.size() < a.getAsJsonArray("AppointmentServices").size();
        JsonArray added = new JsonArray();
        String error = null;
        if (parent != null && body.has("AddedServiceIds") && body.get("AddedServiceIds").isJsonArray()) {
            JsonObject therapist = s.get("Therapists", "Id", parent.getAsJsonObject("RequestedTherapist").get("Id").getAsString());
            LocalDateTime at = time(kept.get(after - 1).getAsJsonObject(), "EndTimeInCenter");
            for (JsonElement e : body.getAsJsonArray("AddedServiceIds")) {
                JsonObject service = Catalog.service(s, e.getAsString());
                LocalDateTime to = at.plusMinutes(service.get("Duration").getAsInt());
                JsonArray own = new JsonArray();
                kept.forEach(own::add);
                added.forEach(own::add);
                if (error != null || !open(therapist.getAsJsonArray("WorkingHours"), at, to)
                        || busy(s, own, therapist.get("Id").getAsString(), at, to, a.get("AppointmentGroupId").getAsString())) {
                    error = "The add-on doesn't fit before the next booking.";
                    continue;
                }
                JsonObject line = line(s.nextId("apt"), service, therapist, parent.get("RequestedTherapistGender").getAsInt(), at, to, lineId);
                line.add("Status", parent.get("Status"));
                added.add(line);
                at = to;
            }
        }
        JsonArray lines = new JsonArray();
        for (int i = 0; i < kept.size(); i++) {
            lines.add(kept.get(i));
            if (i == after - 1) {
                lines.addAll(added);
            }
        }
        a.add("AppointmentServices", lines);
        sync(s, a, before);
        JsonObject o = new JsonObject();
        o.addProperty("IsAddOnServiceAdded", added.size() > 0);
        o.addProperty("IsAddOnServiceRemoved", anyRemoved);
        o.add("Error", error == null ? null : Catalog.error(error, 4049));
        return o;
    }

    /** The guest's confirmed appointments, upcoming (soonest first) or past (latest first), paged from page 1. */
    private static JsonObject list(State s, Backend.Call c, boolean past) {
        String guestId = c.requireGuest();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("Appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (guestId.equals(a.getAsJsonObject("Guest").get("Id").getAsString()) && !a.has("ReservationId") && !allCancelled(a)
                    && past == (closed(s, a) || end(a).isBefore(now(a.getAsJsonObject("Center"), true)))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(Booking::start));
        if (past) {
            Collections.reverse(found);
        }
        int size = c.qInt("request.size", 20);
        int from = Math.max(c.qInt("request.page", 1) - 1, 0) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            out.add(found.get(i));
        }
        return Catalog.wrap("Appointments", out);
    }

    /** Check-in (2) or undo (0) of an appointment still to come. */
    private static JsonObject status(State s, JsonObject a, JsonObject body) {
        int status = body.get("Status").getAsInt();
        boolean ok = (status == CHECKIN || status == NEW) && !closed(s, a) && !allCancelled(a);
        if (ok) {
            for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
                if (!cancelled(e.getAsJsonObject())) {
                    e.getAsJsonObject().addProperty("Status", status);
                }
            }
            sync(s, a, total(a));
        }
        JsonObject o = new JsonObject();
        o.addProperty("IsAppointmentStatusSet", ok);
        return o;
    }

    /** Cancels with an active reason or a comment ("Others"); inside the center's fee window the cancellation fee is flagged. */
    private static JsonObject cancel(State s, JsonObject a, JsonObject body) {
        JsonObject reason = s.find("Reasons", "ReasonPk", Catalog.str(body, "ReasonId"));
        boolean checkedIn = false;
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            checkedIn |= e.getAsJsonObject().get("Status").getAsInt() == CHECKIN;
        }
        String comments = Catalog.str(body, "Comments");
        String error = (reason == null ? comments == null || comments.isEmpty() : !reason.get("IsActive").getAsBoolean()) ? "Choose a reason for the cancellation."
                : checkedIn || !changeable(s, a) ? "This appointment can no longer be cancelled." : null;
        JsonObject o = new JsonObject();
        if (error != null) {
            o.addProperty("Status", allCancelled(a) ? CANCELLED : a.getAsJsonArray("AppointmentServices").get(0).getAsJsonObject().get("Status").getAsInt());
            o.add("Error", Catalog.error(error, 400));
            return o;
        }
        JsonObject center = Catalog.center(s, a.getAsJsonObject("Center").get("Id").getAsString());
        int feeHours = center.getAsJsonObject("AdditionalInfo").get("CancellationFeeDuration").getAsInt();
        a.addProperty("IsCancellationChargeToBeApplied", start(a).isBefore(now(center, false).plusHours(feeHours)));
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            e.getAsJsonObject().addProperty("Status", CANCELLED);
        }
        a.addProperty("InvoiceStatus", 2);
        a.add("CancelReasonId", reason == null ? null : reason.get("ReasonPk"));
        // The app sends the comment URL-encoded (AppUtils.urlEncode); it is kept as typed.
        a.addProperty("CancelComments", comments == null ? null : java.net.URLDecoder.decode(comments, java.nio.charset.StandardCharsets.UTF_8));
        sync(s, a, total(a));
        o.addProperty("Status", CANCELLED);
        o.add("Error", null);
        return o;
    }

    /** The guest's and the services' digital forms (FormResponseCombined). */
    private static JsonObject forms(JsonObject a) {
        JsonArray services = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("AppointmentServices")) {
            JsonObject line = e.getAsJsonObject();
            if (Catalog.str(line, "FormId") != null) {
                JsonObject form = new JsonObject();
                form.add("FormId", line.get("FormId"));
                form.addProperty("FormType", 2);
                form.add("OwnerId", a.getAsJsonObject("Guest").get("Id"));
                form.add("AppointmentId", line.get("AppointmentId"));
                form.add("ServiceName", line.getAsJsonObject("Service").get("Name"));
                form.add("ServiceDisplayName", line.getAsJsonObject("Service").get("DisplayName"));
                form.addProperty("ServiceForm", true);
                boolean filled = line.get("SCD").getAsString().startsWith("1");
                form.addProperty("Filled", filled);
                form.addProperty("Submitted", filled);
                form.addProperty("Viewonly", false);
                services.add(form);
            }
        }
        JsonElement guestForms = a.getAsJsonObject("Guest").get("FormDetails");
        JsonObject o = Catalog.wrap("GuestFormDetails", guestForms == null || guestForms.isJsonNull() ? new JsonArray() : guestForms);
        o.add("ServiceFormDetails", services);
        return o;
    }

    /** The latest closed visits at the center, one per set of services, as invoices to book again. */
    private static JsonObject quickBook(State s, String guestId, String centerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("Appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (guestId.equals(a.getAsJsonObject("Guest").get("Id").getAsString()) && closed(s, a) && !allCancelled(a)
                    && (centerId == null || centerId.equals(a.getAsJsonObject("Center").get("Id").getAsString()))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(Booking::start).reversed());
        Set<String> seen = new HashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject a : found) {
            List<String> ids = new ArrayList<>();
            a.getAsJsonArray("AppointmentServices").forEach(l -> ids.add(l.getAsJsonObject().getAsJsonObject("Service").get("Id").getAsString()));
            if (seen.add(String.join(",", ids)) && out.size() < 3) {
                out.add(invoice(a));
            }
        }
        return Catalog.wrap("InvoiceDetails", out);
    }
}
