// Part of the backend replacement (see Backend): the billing endpoints. Invoices (Invoice model's
// shape, with GuestId and Status 0 open, 1 closed, 2 cancelled) are priced from their lines less
// a promo code (Campaign, from Campaigns) plus tips; payments (cards on file, the hosted card page
// this server serves at payments/page/{id}, Google Pay tokens, membership credits) lower the amount
// due (the page's and Google Pay's sessions are kept in state: PaymentSessions). Also cards on file
// (Cards), card readers and AutoPay (kept in state: AutoPay).
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;

final class Billing {
    static final int OPEN = 0;
    static final int CLOSED = 1;
    static final int CANCELLED = 2;
    static final int CARD = 1;
    static final int MEMBERSHIP = 5;
    private static final String PAGE = "payments/page/";

    private Billing() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.guest("GET", "api/Catalog/Invoices/{InvoiceId}", c -> Catalog.wrap("AppointmentGroup", group(s, mine(s, c, c.path(0)))));
        b.guest("POST", "api/Catalog/Invoices/Checkout", c -> checkout(mine(s, c, Catalog.str(c.json(), "InvoiceId") != null
                ? Catalog.str(c.json(), "InvoiceId") : Catalog.str(c.json(), "AppointmentGroupId")), null));
        b.guest("POST", "api/Catalog/Invoices/ApplyCampaign", c -> campaign(s, c));
        b.guest("POST", "api/Invoices/{InvoiceId}/MembershipPayment", c -> membership(s, c));
        b.guest("POST", "api/Invoices/RemovePayment", c -> removePayment(s, c));
        b.guest("POST", "api/Invoices/{InvoiceId}/Process", c -> answer("Success", mine(s, c, c.path(0)) != null));
        b.guest("POST", "api/Catalog/Invoices/{InvoiceId}/Close", c -> close(s, mine(s, c, c.path(0))));
        b.guest("POST", "api/Catalog/Invoices/InitiateOnlinePayment", c -> initiate(s, c));
        b.guest("POST", "api/Catalog/Invoices/{InvoiceId}/ProcessPayment", c -> processPayment(s, c));
        b.guest("POST", "api/Catalog/Payments/Invoice/IntializePayment", c -> initialize(s, c, false));
        b.guest("POST", "api/Catalog/Payments/Invoice/IntializeCloudPayment", c -> initialize(s, c, true));
        b.guest("POST", "api/Catalog/Payments/Guest/InitializeSaveCard", c -> hosted(s, c.requireGuest(), "save", null, 0, 0, c.json()));
        b.open("GET", PAGE + "{id}", c -> page(s.get("PaymentSessions", "Id", c.path(0))));
        b.open("POST", PAGE + "{id}", c -> submit(s, s.get("PaymentSessions", "Id", c.path(0)), c));
        b.open("GET", "api/Catalog/Payments/CardReaders", c -> cardReaders(s, c.q("CenterId")));
        b.guest("GET", "api/Catalog/Guests/{GuestId}/CreditCardsOnFile", c -> Catalog.wrap("CreditCardsOnFile", cards(s, self(c, c.path(0)))));
        b.guest("GET", "api/Catalog/Payments/Guest/PaymentAccounts", c -> Catalog.wrap("PaymentAccounts", cards(s, self(c, c.q("GuestId")))));
        b.guest("DELETE", "api/Guests/{guest_id}/RemoveCreditCardOnFile/{account_id}", c -> removeCard(s, self(c, c.path(0)), c.path(1)));
        b.guest("GET", "v1/guests/{guestId}/AutoPay/Configuration", c -> autoPay(s, self(c, c.path(0))));
        b.guest("POST", "v1/guests/{guestId}/AutoPay/Configuration", c -> saveAutoPay(s, self(c, c.path(0)), c.json()));
        b.guest("GET", "v1/guests/{guestId}/autopay/authorizations", c -> Catalog.wrap("Authorizations",
                authorizations(s, self(c, c.path(0)), c.qInt("authorization_status", 1))));
    }

    // ---- invoices

    /** The caller's invoice by invoice id or appointment group id, repriced; 404 or 403 otherwise. */
    static JsonObject mine(State s, Backend.Call c, String id) {
        JsonObject inv = s.find("Invoices", "Id", id);
        inv = inv != null ? inv : s.get("Invoices", "AppointmentGroupId", id);
        if (!c.requireGuest().equals(Catalog.str(inv, "GuestId"))) {
            throw new Backend.Fail(403, "Another guest's invoice");
        }
        return sync(s, inv);
    }

    static String self(Backend.Call c, String guestId) {
        if (!c.requireGuest().equals(guestId)) {
            throw new Backend.Fail(403, "Another guest's account");
        }
        return guestId;
    }

    static double num(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject answer(String key, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonObject appointment(State s, JsonObject inv) {
        return s.find("Appointments", "InvoiceId", inv.get("Id").getAsString());
    }

    /** Reprices the invoice from its lines, promo code and tip, and copies price and status to its appointment. */
    static JsonObject sync(State s, JsonObject inv) {
        double sales = 0;
        double tax = 0;
        double lineDiscount = 0;
        for (JsonElement e : inv.getAsJsonArray("InvoiceServices")) {
            JsonObject price = e.getAsJsonObject().getAsJsonObject("AppointmentService").getAsJsonObject("Price");
            sales += num(price, "Sales");
            tax += num(price, "Tax");
            lineDiscount += num(price, "Discount");
        }
        for (JsonElement e : inv.getAsJsonArray("InvoiceGiftCards")) {
            sales += num(e.getAsJsonObject().getAsJsonObject("AppointmentGiftCard").getAsJsonObject("GiftCard").getAsJsonObject("Price"), "Sales");
        }
        JsonObject campaign = inv.has("Campaign") && inv.get("Campaign").isJsonObject() ? inv.getAsJsonObject("Campaign") : null;
        // A promo code takes its discount off what the member prices (the lines' discounts) leave.
        double discount = lineDiscount + (campaign == null ? 0 : Math.min(sales - lineDiscount, num(campaign, "DiscountType") == 1
                ? (sales - lineDiscount) * num(campaign, "Discount") / 100 : num(campaign, "Discount")));
        JsonObject price = inv.getAsJsonObject("Price");
        price.addProperty("Sales", round(sales));
        price.addProperty("Tax", round(tax));
        price.addProperty("Discount", round(discount));
        price.addProperty("Final", round(sales - discount + tax + num(price, "EnvironmentFee")));
        if (discount > 0) {
            price.addProperty("DiscountedPrice", round(sales - discount));
        } else {
            price.add("DiscountedPrice", null);
        }
        JsonObject a = appointment(s, inv);
        if (a != null) {
            a.add("Price", price.deepCopy());
            a.add("InvoiceStatus", inv.get("Status"));
            a.addProperty("IsPaymentOrRedemptionApplied", inv.getAsJsonArray("Payments").size() > 0);
        }
        return inv;
    }

    static double due(JsonObject inv) {
        double paid = 0;
        for (JsonElement e : inv.getAsJsonArray("Payments")) {
            paid += num(e.getAsJsonObject(), "TotalAmountPaid");
        }
        JsonObject price = inv.getAsJsonObject("Price");
        return round(num(price, "Final") + num(price, "Tip") - paid);
    }

    /** The invoice's appointment; while a reschedule is held, with the newest hold's lines it will move to and their total. */
    private static JsonObject group(State s, JsonObject inv) {
        JsonObject a = appointment(s, inv);
        Booking.expireHolds(s);
        JsonObject hold = null;
        for (JsonElement e : s.array("Reservations")) {
            if (inv.get("Id").getAsString().equals(Catalog.str(e.getAsJsonObject(), "InvoiceId"))) {
                hold = e.getAsJsonObject();
            }
        }
        if (a != null && hold != null && hold.has("Lines")) {
            JsonObject before = Booking.total(a);
            a = a.deepCopy();
            a.add("AppointmentServices", hold.get("Lines").deepCopy());
            Booking.add(a.getAsJsonObject("Price"), before, Booking.total(a));
        }
        if (a != null) {
            return a;
        }
        JsonObject o = new JsonObject();
        o.add("InvoiceId", inv.get("Id"));
        o.add("AppointmentServices", new JsonArray());
        o.add("Price", inv.get("Price"));
        return o;
    }

    static JsonObject checkout(JsonObject inv, String error) {
        JsonObject o = Catalog.wrap("Invoice", inv);
        o.add("Error", error == null ? null : Catalog.error(error, 400));
        return o;
    }

    private static JsonObject campaign(State s, Backend.Call c) {
        JsonObject body = c.json();
        JsonObject inv = mine(s, c, Catalog.str(body, "InvoiceId"));
        JsonObject o = answer("Success", inv.get("Status").getAsInt() == OPEN && inv.getAsJsonArray("Payments").size() == 0);
        JsonObject campaign = s.find("Campaigns", "Code", String.valueOf(Catalog.str(body, "Code")).trim());
        boolean applies = campaign != null && (!campaign.has("CenterIds") || campaign.getAsJsonArray("CenterIds").contains(inv.get("CenterId")));
        o.addProperty("IsApplied", o.get("Success").getAsBoolean() && applies);
        o.add("Error", o.get("Success").getAsBoolean() ? null : Catalog.error("A promo code can't be applied to this invoice now.", 400));
        if (o.get("IsApplied").getAsBoolean()) {
            inv.add("Campaign", campaign.deepCopy());
            sync(s, inv);
        }
        return o;
    }

    /** Pays with membership credit up to the credit left and the amount due; else tells the eligible amount. */
    private static JsonObject membership(State s, Backend.Call c) {
        JsonObject inv = mine(s, c, c.path(0));
        JsonObject body = c.json();
        JsonObject m = s.find("Memberships", "Id", Catalog.str(body, "UserMembershipId"));
        boolean usable = m != null && c.requireGuest().equals(Catalog.str(m, "GuestId")) && (num(m, "MembershipStatus") == 1 || num(m, "MembershipStatus") == 2)
                && inv.get("Status").getAsInt() == OPEN;
        double eligible = usable ? round(Math.min(num(m, "MembershipBalance"), due(inv))) : 0;
        double amount = body.has("Amount") && !body.get("Amount").isJsonNull() ? body.get("Amount").getAsDouble() : eligible;
        JsonObject o = answer("IsPaymentAdded", eligible > 0 && amount > 0 && amount <= eligible);
        o.addProperty("EligibleAmount", eligible);
        if (!o.get("IsPaymentAdded").getAsBoolean()) {
            o.add("Error", Catalog.error(eligible > 0 ? "Up to " + eligible + " can be paid with this membership."
                    : "This membership has no credit for this invoice.", 400));
            return o;
        }
        credit(m, -amount);
        JsonObject p = payment(s, inv, amount, 0, MEMBERSHIP, Catalog.str(m, "MembershipName"));
        p.add("UserMembershipId", m.get("Id"));
        o.add("Error", null);
        return o;
    }

    /** Moves membership credit: service credit first, then other credit. */
    private static void credit(JsonObject m, double change) {
        double service = num(m, "MembershipServiceCreditAmtBalance");
        double other = num(m, "MembershipOtherCreditAmtBalance");
        double fromService = change < 0 ? Math.max(change, -service) : change;
        m.addProperty("MembershipServiceCreditAmtBalance", String.format("%.2f", service + fromService));
        m.addProperty("MembershipOtherCreditAmtBalance", String.format("%.2f", other + change - fromService));
        m.addProperty("MembershipBalance", String.format("%.2f", num(m, "MembershipBalance") + change));
    }

    /** Only membership credit can be taken back (card payments are refunded at the center). */
    private static JsonObject removePayment(State s, Backend.Call c) {
        JsonObject body = c.json();
        JsonObject inv = mine(s, c, Catalog.str(body, "InvoiceId"));
        JsonArray payments = inv.getAsJsonArray("Payments");
        for (int i = 0; i < payments.size(); i++) {
            JsonObject p = payments.get(i).getAsJsonObject();
            if (p.get("TransactionId").getAsString().equals(Catalog.str(body, "TransactionId")) && inv.get("Status").getAsInt() == OPEN
                    && p.getAsJsonObject("PaymentOption").get("PaymentMode").getAsInt() == MEMBERSHIP) {
                payments.remove(i);
                credit(s.get("Memberships", "Id", p.get("UserMembershipId").getAsString()), num(p, "TotalAmountPaid"));
                sync(s, inv);
                return answer("IsPaymentRemoved", true);
            }
        }
        return answer("IsPaymentRemoved", false);
    }

    private static JsonObject payment(State s, JsonObject inv, double amount, double tip, int mode, String card) {
        JsonObject p = new JsonObject();
        p.addProperty("TransactionId", s.nextId("txn"));
        p.addProperty("AmountPaid", round(amount - tip));
        p.addProperty("TotalAmountPaid", round(amount));
        p.addProperty("SSGAmount", 0.0);
        p.addProperty("FeeAmount", 0.0);
        JsonObject option = new JsonObject();
        option.addProperty("PaymentMode", mode);
        option.addProperty("CardNumber", card);
        p.add("PaymentOption", option);
        inv.getAsJsonArray("Payments").add(p);
        sync(s, inv);
        if (due(inv) <= 0 && inv.getAsJsonArray("InvoiceGiftCards").size() > 0) {
            Profile.issueGiftCards(s, inv);
        }
        return p;
    }

    /** Charges amount (tip included) to an open invoice; the error message, or null when paid. */
    static String pay(State s, JsonObject inv, double amount, double tip, String card) {
        double tips = num(inv.getAsJsonObject("Price"), "Tip") + Math.max(tip, 0);
        double left = round(due(inv) + Math.max(tip, 0));
        if (inv.get("Status").getAsInt() != OPEN || amount <= 0 || tip < 0 || amount > left + 0.005) {
            return inv.get("Status").getAsInt() != OPEN ? "This invoice is not open for payment."
                    : "The amount must be more than 0 and at most " + left + ".";
        }
        inv.getAsJsonObject("Price").addProperty("Tip", round(tips));
        payment(s, inv, amount, tip, CARD, card);
        return null;
    }

    private static JsonObject close(State s, JsonObject inv) {
        boolean ok = inv.get("Status").getAsInt() == OPEN && due(inv) <= 0;
        if (ok) {
            inv.addProperty("Status", CLOSED);
            JsonObject a = appointment(s, inv);
            for (JsonElement e : a == null ? new JsonArray() : a.getAsJsonArray("AppointmentServices")) {
                if (e.getAsJsonObject().get("Status").getAsInt() != 3) {
                    e.getAsJsonObject().addProperty("Status", CLOSED);
                }
            }
            sync(s, inv);
        }
        return answer("IsInvoiceClosed", ok || inv.get("Status").getAsInt() == CLOSED);
    }

    // ---- payments

    private static JsonObject error(JsonObject o, String message, int code) {
        o.add("Error", message == null ? null : Catalog.error(message, code));
        return o;
    }

    /** Google Pay step one: a token for this invoice, amount and tip. */
    private static JsonObject initiate(State s, Backend.Call c) {
        JsonObject body = c.json();
        JsonObject inv = mine(s, c, Catalog.str(body, "InvoiceId"));
        JsonObject session = session(s, c.requireGuest(), "gpay", inv, num(body, "Amount"), num(body, "TipAmount"));
        return Catalog.wrap("TokenID", session.get("Id"));
    }

    /** Google Pay step two: the token of step one and the gateway's token pay the invoice. */
    private static JsonObject processPayment(State s, Backend.Call c) {
        JsonObject body = c.json();
        JsonObject inv = mine(s, c, c.path(0));
        JsonObject session = s.find("PaymentSessions", "Id", Catalog.str(body, "TokenID"));
        String gateway = Catalog.str(body, "GatewayToken");
        String message = session == null || !"gpay".equals(Catalog.str(session, "Kind")) || session.get("Done").getAsBoolean()
                || !inv.get("Id").equals(session.get("InvoiceId")) || gateway == null || gateway.isEmpty()
                ? "The payment token is not valid." : pay(s, inv, num(body, "Amount"), num(body, "TipAmount"), "Google Pay");
        if (session != null && message == null) {
            session.addProperty("Done", true);
        }
        return error(new JsonObject(), message, 400);
    }

    /** A saved card pays at once (3003 when the card needs the bank's check); otherwise the hosted card page. */
    private static JsonObject initialize(State s, Backend.Call c, boolean cloud) {
        String guestId = c.requireGuest();
        JsonObject body = c.json();
        JsonObject td = body.has("TransactionDetails") ? body.getAsJsonObject("TransactionDetails") : new JsonObject();
        JsonObject pd = body.has("PaymentDetails") && body.get("PaymentDetails").isJsonObject() ? body.getAsJsonObject("PaymentDetails") : new JsonObject();
        JsonObject inv = mine(s, c, Catalog.str(td, "InvoiceId"));
        double tip = num(pd, "TipAmount");
        double amount = num(pd, "TransactionAmount") <= 0 && pd.has("UseInvoiceValues") && pd.get("UseInvoiceValues").getAsBoolean()
                ? due(inv) + tip : num(pd, "TransactionAmount");
        String accountId = Catalog.str(td, "PaymentAccountId");
        if (cloud || accountId == null || accountId.isEmpty()) {
            return hosted(s, guestId, "sale", inv, amount, tip, body);
        }
        JsonObject card = s.find("Cards", "Id", accountId);
        JsonObject o = Catalog.wrap("HostedPaymentURL", null);
        if (card == null || !guestId.equals(Catalog.str(card, "GuestId"))) {
            return error(o, "This card is not on file.", 404);
        }
        if (card.has("Requires3DS") && card.get("Requires3DS").getAsBoolean()) {
            return error(o, "Your bank needs to confirm this payment.", 3003);
        }
        return error(o, pay(s, inv, amount, tip, "xxxx-" + Catalog.str(card, "LastFour")), 400);
    }

    private static JsonObject session(State s, String guestId, String kind, JsonObject inv, double amount, double tip) {
        JsonObject session = new JsonObject();
        session.addProperty("Id", s.nextId("pay"));
        session.addProperty("Kind", kind);
        session.addProperty("GuestId", guestId);
        session.add("InvoiceId", inv == null ? null : inv.get("Id"));
        session.addProperty("Amount", round(amount));
        session.addProperty("Tip", round(tip));
        session.addProperty("Done", false);
        s.array("PaymentSessions").add(session);
        return session;
    }

    /** A session for the hosted card page: "sale" pays the invoice (and keeps the card when asked), "save" keeps the card. */
    private static JsonObject hosted(State s, String guestId, String kind, JsonObject inv, double amount, double tip, JsonObject body) {
        JsonObject td = body.has("TransactionDetails") ? body.getAsJsonObject("TransactionDetails") : new JsonObject();
        JsonObject session = session(s, guestId, kind, inv, amount, tip);
        session.addProperty("SaveCard", "save".equals(kind) || td.has("SaveCard") && !td.get("SaveCard").isJsonNull() && td.get("SaveCard").getAsBoolean());
        session.add("PaymentAccountId", td.get("PaymentAccountId"));
        JsonObject o = Catalog.wrap("HostedPaymentURL", null);
        o.addProperty("HostedPaymentURL", "http://127.0.0.1:" + Backend.PORT + "/" + PAGE + session.get("Id").getAsString());
        o.add("Error", null);
        return o;
    }

    private static Backend.Page page(JsonObject session) {
        boolean save = "save".equals(Catalog.str(session, "Kind"));
        String card = Catalog.str(session, "PaymentAccountId");
        String fields = card != null && !card.isEmpty() ? "<p>Confirm the payment with your saved card.</p>"
                : "<input name=\"CardNumber\" placeholder=\"Card number\" inputmode=\"numeric\">"
                + "<input name=\"ExpMonth\" placeholder=\"MM\" size=\"2\"><input name=\"ExpYear\" placeholder=\"YYYY\" size=\"4\">";
        return new Backend.Page("<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>" + (save ? "Save a card" : "Pay " + String.format("%.2f", num(session, "Amount"))) + "</h3>"
                + "<form method=\"post\">" + fields + "<button type=\"submit\">" + (save ? "Save" : "Pay") + "</button></form></body></html>");
    }

    /** The hosted page's form: checks the card, pays or saves, and tells the app through its Android bridge. */
    private static Backend.Page submit(State s, JsonObject session, Backend.Call c) {
        String guestId = session.get("GuestId").getAsString();
        String accountId = Catalog.str(session, "PaymentAccountId");
        JsonObject saved = accountId == null || accountId.isEmpty() ? null : s.find("Cards", "Id", accountId);
        String number = String.valueOf(c.q("CardNumber")).replaceAll("[ -]", "");
        String month = String.valueOf(c.q("ExpMonth"));
        String year = String.valueOf(c.q("ExpYear"));
        String message = session.get("Done").getAsBoolean() ? "This payment page was already used."
                : saved != null ? null : !number.matches("\\d{13,19}") || !luhn(number) ? "The card number is not valid."
                : !month.matches("0?[1-9]|1[0-2]") || !year.matches("\\d{4}")
                || YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now()) ? "The card has expired or the date is not valid." : null;
        if (message == null && "sale".equals(Catalog.str(session, "Kind"))) {
            JsonObject inv = s.get("Invoices", "Id", session.get("InvoiceId").getAsString());
            message = pay(s, sync(s, inv), num(session, "Amount"), num(session, "Tip"),
                    "xxxx-" + (saved != null ? Catalog.str(saved, "LastFour") : number.substring(number.length() - 4)));
        }
        if (message == null && saved == null && session.get("SaveCard").getAsBoolean()) {
            JsonObject card = new JsonObject();
            card.addProperty("Id", s.nextId("card"));
            card.addProperty("GuestId", guestId);
            card.addProperty("LastFour", number.substring(number.length() - 4));
            card.addProperty("ExpirationMonth", Integer.parseInt(month));
            card.addProperty("ExpirationYear", Integer.parseInt(year));
            card.addProperty("CardBrand", number.startsWith("4") ? 0 : number.startsWith("5") ? 1 : number.matches("3[47].*") ? 3
                    : number.startsWith("6") ? 5 : 21);
            s.array("Cards").add(card);
        }
        if (message == null) {
            session.addProperty("Done", true);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", message == null);
        result.addProperty("Message", message == null ? "save".equals(Catalog.str(session, "Kind")) ? "Card saved." : "Payment done." : message);
        // WebFragment also reads the message as a form response, whose Type it switches on.
        result.addProperty("Type", "Payment");
        return new Backend.Page("<!doctype html><html><body><p>" + result.get("Message").getAsString()
                + "</p><script>Android.postMessage(JSON.stringify(" + result + "));</script></body></html>");
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    // ---- cards, card readers, AutoPay

    private static JsonObject cardReaders(State s, String centerId) {
        JsonObject center = s.find("Centers", "Id", centerId);
        JsonObject gateway = center == null ? null : center.getAsJsonObject("Settings").getAsJsonObject("PaymentGateway");
        JsonArray readers = new JsonArray();
        // A center without a payment processor has no card reader either.
        if (gateway != null && Catalog.str(gateway, "ProcessorId") != null) {
            JsonObject settings = new JsonObject();
            settings.addProperty("AvsSource", 0);
            settings.add("AVS", gateway.get("EnableAVS"));
            settings.addProperty("SaveCards", true);
            JsonObject reader = Catalog.wrap("ProcessorId", gateway.get("ProcessorId"));
            reader.add("ProcessorSettings", settings);
            readers.add(reader);
        }
        return error(Catalog.wrap("CardReaders", readers), readers.size() == 0 ? "No card reader is set up at this center." : null, 900);
    }

    static JsonArray cards(State s, String guestId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("Cards")) {
            if (guestId.equals(Catalog.str(e.getAsJsonObject(), "GuestId"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject removeCard(State s, String guestId, String accountId) {
        JsonObject card = s.find("Cards", "Id", accountId);
        JsonObject o = answer("IsCreditOnFileRemoved", card != null && guestId.equals(Catalog.str(card, "GuestId")));
        if (o.get("IsCreditOnFileRemoved").getAsBoolean()) {
            Accounts.remove(s.array("Cards"), "Id", accountId);
        }
        return error(o, o.get("IsCreditOnFileRemoved").getAsBoolean() ? null : "This card is not on file.", 404);
    }

    /** The guest's AutoPay configuration (off until saved). */
    static JsonObject autoPay(State s, String guestId) {
        JsonObject config = s.find("AutoPay", "GuestId", guestId);
        if (config == null) {
            config = answer("IsAutopayEnabled", false);
            config.addProperty("DefaultTipRatio", 0.0);
            config.add("PreferedPaymentAccount", null);
            config.addProperty("GuestId", guestId);
            s.array("AutoPay").add(config);
        }
        return config;
    }

    private static JsonObject saveAutoPay(State s, String guestId, JsonObject body) {
        boolean enable = body.has("IsAutopayEnabled") && body.get("IsAutopayEnabled").getAsBoolean();
        JsonObject card = s.find("Cards", "Id", Catalog.str(body, "PreferedPaymentAccount"));
        String message = enable && (card == null || !guestId.equals(Catalog.str(card, "GuestId"))) ? "Choose a card on file for AutoPay."
                : num(body, "DefaultTipRatio") < 0 ? "The tip can't be negative."
                : !enable && authorizations(s, guestId, 1).size() > 0 ? "AutoPay can't be turned off while appointments are authorized for it." : null;
        if (message == null) {
            JsonObject config = autoPay(s, guestId);
            config.addProperty("IsAutopayEnabled", enable);
            config.addProperty("DefaultTipRatio", num(body, "DefaultTipRatio"));
            config.add("PreferedPaymentAccount", card == null ? null : card.get("Id"));
        }
        return error(answer("Success", message == null), message, 400);
    }

    /** Invoices authorized for AutoPay: status 1 authorized while open and due, 2 capture failed, still listed once paid with no due (invoice field AutoPayStatus, default 1). */
    private static JsonArray authorizations(State s, String guestId, int status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("Invoices")) {
            JsonObject inv = sync(s, e.getAsJsonObject());
            if (guestId.equals(Catalog.str(inv, "GuestId")) && (inv.get("Status").getAsInt() == OPEN && due(inv) > 0 || status == 2)
                    && inv.get("IsInvoiceTransactionForAutopay").getAsInt() == 1 && (inv.has("AutoPayStatus") ? num(inv, "AutoPayStatus") : 1) == status) {
                JsonObject a = Catalog.wrap("InvoiceId", inv.get("Id"));
                a.addProperty("AutoPayDue", Math.max(due(inv), 0));
                a.add("CenterId", inv.get("CenterId"));
                out.add(a);
            }
        }
        return out;
    }
}
