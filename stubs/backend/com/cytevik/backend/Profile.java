// Part of the backend replacement (see Backend): the profile endpoints. Memberships and their
// benefits (Memberships), series packages (Packages), the loyalty summary (points from card
// payments), gift cards (GiftCards: amounts, occasions and the cards bought, which become the
// buyer's once their invoice is paid; mails sent or scheduled, and the buyer's receipt, are kept in state: Mails), feedback (Feedback:
// settings, review links, entries) and the analytics events the app posts (kept in state: Events;
// Mixpanel's: Mixpanel).
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;

final class Profile {
    /** Card payments make loyalty points one to one; this many points make the Gold tier. */
    private static final int GOLD = 500;

    private Profile() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.guest("GET", "api/Catalog/Guests/memberships", c -> Catalog.wrap("UserMemberships", memberships(s, c.requireGuest())));
        b.guest("GET", "api/Catalog/Guests/Memberships/{UserMembershipId}", c -> Catalog.wrap("Balance",
                owned(c, s.get("Memberships", "Id", c.path(0))).get("Benefits")));
        b.guest("GET", "api/Catalog/Guests/{guestId}/SeriesPackages", c -> packages(s, c));
        b.guest("GET", "api/Catalog/Guests/SeriesPackage/{PackageUserId}/PackageDetails", c -> {
            JsonObject o = Catalog.wrap("PackageDetails", owned(c, s.get("Packages", "PackageUserId", c.path(0))).get("PackageDetails"));
            o.add("Error", null);
            return o;
        });
        b.guest("GET", "api/Catalog/Guests/LoyaltyPrograms/Summary", c -> Catalog.wrap("LoyaltySummary", loyalty(s, c.requireGuest())));
        b.open("GET", "api/Catalog/GiftCards/Amounts", c -> Catalog.wrap("Amounts", amounts(s, c.q("center_id"))));
        b.open("GET", "api/Catalog/GiftCards/CustomAmount", c -> Catalog.wrap("Amount", custom(s, c.q("amount"))));
        b.open("GET", "api/Catalog/GiftCards/Occasions", c -> Catalog.wrap("Occasions", s.object("GiftCards").get("Occasions")));
        b.guest("POST", "api/Catalog/Invoices/GiftCard", c -> Billing.checkout(giftCardInvoice(s, c.requireGuest(), c.json()), null));
        b.guest("POST", "api/Catalog/Invoices/GiftCard/{InvoiceId}/SendMail", c -> sendMail(s, Billing.mine(s, c, c.path(0))));
        b.guest("POST", "api/Catalog/GiftCards/{GiftCardCode}/ResendEmail", c -> resend(s, c));
        b.guest("GET", "api/Catalog/Guests/GiftCards", c -> Catalog.wrap("GiftCards", giftCards(s, c.requireGuest(), c.qInt("GiftCardType", 0))));
        b.guest("POST", "api/catalog/invoices/{InvoiceId}/Cancel", c -> cancel(Billing.mine(s, c, c.path(0))));
        b.guest("GET", "v1/appointments/{appointmentGroupId}/feedback", c -> feedback(s, c));
        b.guest("POST", "v1/appointments/{appointmentGroupId}/feedback", c -> postFeedback(s, c));
        b.open("GET", "v1/organizations/{OrganizationId}/Feedback/Settings", c -> {
            if (!c.path(0).equalsIgnoreCase(Catalog.org(s).getAsJsonObject("Organization").get("Id").getAsString())) {
                throw new Backend.Fail(404, "No such organization: " + c.path(0));
            }
            return s.object("Feedback").get("Settings");
        });
        b.open("GET", "v1/Centers/{CenterId}/feedback_links", c -> Catalog.wrap("Configurations",
                filter(s.object("Feedback").getAsJsonArray("Links"), "CenterId", Catalog.center(s, c.path(0)).get("Id").getAsString())));
        b.open("POST", "api/events/saveEvents", c -> {
            for (JsonElement e : c.jsonElement().getAsJsonArray()) {
                s.array("Events").add(e);
            }
            return new JsonObject();
        });
        // Mixpanel's posts (the manifest points its endpoints here): form field data, base64 of a JSON array; Mixpanel answers 1.
        for (String endpoint : new String[]{"track", "engage", "groups"}) {
            b.open("POST", endpoint, c -> {
                s.array("Mixpanel").addAll(JsonParser.parseString(new String(Base64.getDecoder().decode(c.q("data")), StandardCharsets.UTF_8)).getAsJsonArray());
                // Mixpanel answers 0 when it rejects a payload, but this stub never answers 0: it
                // checks no event fields and answers 1 for any request whose data decodes to a
                // JSON array.
                return new JsonPrimitive(1);
            });
        }
        // Mixpanel's decide: no in-app messages, event bindings or experiments are set up here.
        b.open("GET", "decide", c -> new JsonObject());
    }

    /** The entity, when the caller's (its GuestId); 403 otherwise. */
    private static JsonObject owned(Backend.Call c, JsonObject o) {
        Billing.self(c, Catalog.str(o, "GuestId"));
        return o;
    }

    private static JsonArray filter(JsonArray array, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            if (value.equalsIgnoreCase(Catalog.str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The guest's active memberships (the one the app prices services with comes first). */
    static JsonArray memberships(State s, String guestId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(s.array("Memberships"), "GuestId", guestId)) {
            if (e.getAsJsonObject().get("MembershipStatus").getAsInt() == 1) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.add("UserMembershipId", m.get("Id"));
                out.add(m);
            }
        }
        return out;
    }

    /** The guest's packages, paged from page 1. */
    private static JsonObject packages(State s, Backend.Call c) {
        JsonArray all = filter(s.array("Packages"), "GuestId", Billing.self(c, c.path(0)));
        int size = c.qInt("request.size", 20);
        JsonArray page = new JsonArray();
        for (int i = Math.max(c.qInt("request.page", 1) - 1, 0) * size; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        JsonObject o = Catalog.wrap("Packages", page);
        o.add("Error", null);
        return o;
    }

    private static JsonObject loyalty(State s, String guestId) {
        double points = 0;
        LocalDateTime first = null;
        for (JsonElement e : filter(s.array("Invoices"), "GuestId", guestId)) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("Payments")) {
                if (p.getAsJsonObject().getAsJsonObject("PaymentOption").get("PaymentMode").getAsInt() == Billing.CARD) {
                    points += Billing.num(p.getAsJsonObject(), "TotalAmountPaid");
                    LocalDateTime date = LocalDateTime.parse(e.getAsJsonObject().get("SaleDate").getAsString(), Booking.TIME);
                    first = first == null || date.isBefore(first) ? date : first;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("TierName", points >= GOLD ? "Gold" : "Silver");
        o.addProperty("Balance", (int) points);
        o.addProperty("BalanceAmount", Billing.round((int) points * 0.05));
        // A guest with no card payment yet is enrolled from today.
        LocalDateTime start = first == null ? LocalDateTime.now().toLocalDate().atStartOfDay() : first;
        o.addProperty("StartDate", Booking.TIME.format(start));
        o.addProperty("DowngradeDate", Booking.TIME.format(start.plusYears(1)));
        // Tiers come from lifetime points and Silver is the lowest, so keeping a tier takes no spending.
        o.addProperty("PointsToSpendToStayInSameTierByDowngradeDate", 0);
        return o;
    }

    // ---- gift cards

    private static JsonArray amounts(State s, String centerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.object("GiftCards").getAsJsonArray("Amounts")) {
            if (e.getAsJsonObject().getAsJsonArray("CenterIds").contains(new JsonPrimitive(String.valueOf(centerId)))) {
                out.add(e);
            }
        }
        return out;
    }

    private static int maxCustomAmount(State s) {
        for (JsonElement e : Catalog.org(s).getAsJsonObject("Template").getAsJsonArray("Details")) {
            if ("giftcard_max_custom_amount".equals(Catalog.str(e.getAsJsonObject(), "Name"))) {
                return e.getAsJsonObject().get("Value").getAsInt();
            }
        }
        return 0;
    }

    /** A whole amount up to the template's maximum, as a gift card template "custom-N". */
    private static JsonObject custom(State s, String amount) {
        if (amount == null || !amount.matches("\\d{1,6}") || Integer.parseInt(amount) < 1 || Integer.parseInt(amount) > maxCustomAmount(s)) {
            throw new Backend.Fail(400, "Enter a whole amount from 1 to " + maxCustomAmount(s) + ".");
        }
        JsonObject o = new JsonObject();
        o.addProperty("TemplateId", "custom-" + Integer.parseInt(amount));
        o.addProperty("Price", (double) Integer.parseInt(amount));
        o.addProperty("RestrictRedemptionToSaleCenter", false);
        return o;
    }

    static JsonObject price(double sales) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"Sales", "Final", "Tax", "SSG", "Discount", "Tip", "EnvironmentFee", "RoundingCorrection"}) {
            p.addProperty(key, key.equals("Sales") || key.equals("Final") ? sales : 0.0);
        }
        p.add("EnvironmentFeeLabel", null);
        p.add("DiscountedPrice", null);
        return p;
    }

    /** An open invoice holding one gift card per unit of each amount, each with its own code. */
    private static JsonObject giftCardInvoice(State s, String guestId, JsonObject body) {
        JsonObject center = Catalog.center(s, Catalog.str(body, "CenterId"));
        JsonObject guest = s.get("Guests", "Id", guestId);
        JsonArray cards = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("GiftCardAmounts")) {
            JsonObject line = e.getAsJsonObject();
            String templateId = String.valueOf(Catalog.str(line, "TemplateId"));
            JsonObject template = templateId.startsWith("custom-") ? custom(s, templateId.substring(7)) : null;
            for (JsonElement t : amounts(s, center.get("Id").getAsString())) {
                template = templateId.equals(Catalog.str(t.getAsJsonObject(), "TemplateId")) ? t.getAsJsonObject() : template;
            }
            int quantity = line.has("Quantity") ? line.get("Quantity").getAsInt() : 1;
            if (template == null || quantity < 1) {
                throw new Backend.Fail(400, template == null ? "No such gift card amount: " + templateId : "Choose at least one gift card.");
            }
            JsonObject recipient = line.has("Recipient") && line.get("Recipient").isJsonObject() ? line.getAsJsonObject("Recipient") : new JsonObject();
            for (int i = 0; i < quantity; i++) {
                double value = template.get("Price").getAsDouble();
                JsonObject card = new JsonObject();
                card.addProperty("Code", "GC-" + s.nextId("gc").substring(3));
                card.add("Price", price(value));
                card.addProperty("Value", value);
                card.addProperty("Balance", value);
                JsonObject to = new JsonObject();
                to.add("FirstName", recipient.get("Name"));
                to.add("Email", recipient.get("Email"));
                card.add("Recipient", to);
                card.addProperty("ConfirmationMessage", template.get("RestrictRedemptionToSaleCenter").getAsBoolean()
                        ? "Redeemable at " + center.get("Name").getAsString() + " only." : "Redeemable at all our centers.");
                for (String key : new String[]{"OccasionId", "ImageId", "Message", "ScheduleTime"}) {
                    card.add(key, line.get(key));
                }
                JsonObject item = new JsonObject();
                item.add("GiftCard", card);
                item.addProperty("IsBonusGiftCard", false);
                cards.add(Catalog.wrap("AppointmentGiftCard", item));
            }
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("Id", s.nextId("inv"));
        inv.addProperty("InvoiceNumber", inv.get("Id").getAsString().replace("inv-", ""));
        inv.add("AppointmentGroupId", null);
        inv.add("CenterId", center.get("Id"));
        inv.add("Center", Booking.appointmentCenter(center));
        JsonObject buyer = Catalog.wrap("Id", guest.get("Id"));
        for (String key : new String[]{"FirstName", "LastName", "Email"}) {
            buyer.add(key, guest.get(key));
        }
        inv.add("Guest", buyer);
        inv.addProperty("GuestId", guestId);
        inv.addProperty("SaleDate", Booking.TIME.format(LocalDateTime.now()));
        inv.addProperty("CollectFeedback", false);
        inv.addProperty("IsInvoiceTransactionForAutopay", 0);
        inv.add("Price", price(0));
        for (String key : new String[]{"InvoiceServices", "InvoiceProducts", "InvoiceMemberships", "InvoiceSeriesPackages", "Payments"}) {
            inv.add(key, new JsonArray());
        }
        inv.add("InvoiceGiftCards", cards);
        inv.addProperty("Status", Billing.OPEN);
        s.array("Invoices").add(inv);
        return Billing.sync(s, inv);
    }

    /** Called once a gift card invoice is paid: its cards become the buyer's. */
    static void issueGiftCards(State s, JsonObject inv) {
        for (JsonElement e : inv.getAsJsonArray("InvoiceGiftCards")) {
            JsonObject card = e.getAsJsonObject().getAsJsonObject("AppointmentGiftCard").getAsJsonObject("GiftCard");
            if (find(s, card.get("Code").getAsString()) == null) {
                JsonObject owned = card.deepCopy();
                owned.add("GuestId", inv.get("GuestId"));
                owned.add("InvoiceId", inv.get("Id"));
                s.object("GiftCards").getAsJsonArray("Cards").add(owned);
            }
        }
    }

    private static JsonObject find(State s, String code) {
        for (JsonElement e : s.object("GiftCards").getAsJsonArray("Cards")) {
            if (code.equalsIgnoreCase(e.getAsJsonObject().get("Code").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject mail(State s, String to, String code) {
        JsonObject m = Catalog.wrap("To", new JsonPrimitive(String.valueOf(to)));
        m.addProperty("GiftCardCode", code);
        m.addProperty("SentAt", Booking.TIME.format(LocalDateTime.now()));
        s.array("Mails").add(m);
        return m;
    }

    /**
     * Mails each card of a paid gift card invoice to its recipient, a card with a later ScheduleTime
     * kept to go out then (SendAt, not sent yet), and the receipt to the buyer.
     */
    private static JsonObject sendMail(State s, JsonObject inv) {
        boolean paid = inv.getAsJsonArray("InvoiceGiftCards").size() > 0 && Billing.due(inv) <= 0;
        for (JsonElement e : paid ? inv.getAsJsonArray("InvoiceGiftCards") : new JsonArray()) {
            JsonObject card = e.getAsJsonObject().getAsJsonObject("AppointmentGiftCard").getAsJsonObject("GiftCard");
            JsonObject m = mail(s, Catalog.str(card.getAsJsonObject("Recipient"), "Email"), card.get("Code").getAsString());
            String later = Catalog.str(card, "ScheduleTime");
            if (later != null && LocalDateTime.parse(later).isAfter(LocalDateTime.now())) {
                m.remove("SentAt");
                m.addProperty("SendAt", later);
            }
        }
        if (paid && Catalog.str(inv.getAsJsonObject("Guest"), "Email") != null) {
            mail(s, Catalog.str(inv.getAsJsonObject("Guest"), "Email"), null).addProperty("Receipt", inv.get("InvoiceNumber").getAsString());
        }
        JsonObject o = Billing.answer("MailSentSuccess", paid);
        o.add("Invoice", inv);
        return o;
    }

    private static JsonObject resend(State s, Backend.Call c) {
        JsonObject card = find(s, c.path(0));
        boolean ok = card != null && c.requireGuest().equals(Catalog.str(card, "GuestId"));
        if (ok) {
            String email = c.q("email");
            mail(s, email == null || email.isEmpty() ? Catalog.str(card.getAsJsonObject("Recipient"), "Email") : email, card.get("Code").getAsString());
            if ("true".equalsIgnoreCase(c.q("send_a_copy")) && c.q("copy_email") != null) {
                mail(s, c.q("copy_email"), card.get("Code").getAsString());
            }
        }
        JsonObject o = Billing.answer("Success", ok);
        o.add("Error", ok ? null : Catalog.error("No such gift card: " + c.path(0), 404));
        return o;
    }

    /** Type 1: cards the guest bought; 2: cards sent to the guest's email; else both. */
    private static JsonArray giftCards(State s, String guestId, int type) {
        String email = Catalog.str(s.get("Guests", "Id", guestId), "Email");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.object("GiftCards").getAsJsonArray("Cards")) {
            JsonObject card = e.getAsJsonObject();
            boolean bought = guestId.equals(Catalog.str(card, "GuestId"));
            boolean received = email != null && email.equalsIgnoreCase(Catalog.str(card.getAsJsonObject("Recipient"), "Email"));
            if (type == 1 ? bought : type == 2 ? received : bought || received) {
                out.add(card);
            }
        }
        return out;
    }

    private static JsonObject cancel(JsonObject inv) {
        boolean ok = inv.get("Status").getAsInt() == Billing.OPEN && inv.getAsJsonArray("Payments").size() == 0;
        if (ok) {
            inv.addProperty("Status", Billing.CANCELLED);
        }
        JsonObject o = Billing.answer("IsCancelled", ok);
        o.add("Error", ok ? null : Catalog.error("A paid or closed invoice can't be cancelled.", 400));
        return o;
    }

    // ---- feedback

    private static JsonObject appointment(State s, Backend.Call c) {
        JsonObject a = s.get("Appointments", "AppointmentGroupId", c.path(0));
        Billing.self(c, a.getAsJsonObject("Guest").get("Id").getAsString());
        return a;
    }

    /** The guest's feedback on the visit (Success when given) and, for version 1, the old feedback options. */
    private static JsonObject feedback(State s, Backend.Call c) {
        JsonObject a = appointment(s, c);
        JsonObject entry = null;
        for (JsonElement e : filter(s.object("Feedback").getAsJsonArray("Entries"), "GroupId", a.get("AppointmentGroupId").getAsString())) {
            entry = e.getAsJsonObject();
        }
        JsonObject given = Billing.answer("Success", entry != null);
        given.addProperty("RatingGiven", entry == null ? 0 : entry.get("RatingValue").getAsInt());
        given.add("Comments", entry == null ? null : entry.get("Comments"));
        given.add("GuestFeedbackTags", entry == null ? new JsonArray() : entry.get("GuestTags"));
        JsonObject o = Catalog.wrap("FeedbackOption", c.qInt("version", 2) == 2 ? new JsonArray()
                : s.object("Feedback").getAsJsonObject("Settings").get("OldFeedbackSettings"));
        o.add("FeedbackResponse", given);
        return o;
    }

    /** Keeps a rating of 1 to 5 with tags and comment, once per visit; false when given before. */
    private static JsonPrimitive postFeedback(State s, Backend.Call c) {
        JsonObject a = appointment(s, c);
        JsonObject in = c.json().getAsJsonObject("Feedback");
        int rating = in == null || !in.has("RatingValue") ? 0 : in.get("RatingValue").getAsInt();
        if (rating < 1 || rating > 5) {
            throw new Backend.Fail(400, "Choose a rating from 1 to 5.");
        }
        JsonArray entries = s.object("Feedback").getAsJsonArray("Entries");
        if (filter(entries, "GroupId", a.get("AppointmentGroupId").getAsString()).size() > 0) {
            return new JsonPrimitive(false);
        }
        JsonObject entry = in.deepCopy();
        entry.add("GroupId", a.get("AppointmentGroupId"));
        entry.add("GuestId", a.getAsJsonObject("Guest").get("Id"));
        entries.add(entry);
        a.addProperty("is_feedback_submitted", true);
        return new JsonPrimitive(true);
    }
}
