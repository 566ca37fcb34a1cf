// Part of the backend replacement (see Backend): the catalog endpoints (organization, labels,
// settings, template, categories, services and variants, therapists, centers and their settings,
// reasons), answered from the seed's Organization, Centers, Categories, Services, Therapists, Reasons.
// A member sees member prices (DiscountedPrice) by the benefits of the membership the app sends.
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Catalog {
    private Catalog() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.open("GET", "api/Catalog/Organization", c -> wrap("Organization", org(s).get("Organization")));
        b.open("GET", "api/Catalog/Organization/Labels", c -> wrap("Labels", org(s).get("Labels")));
        b.open("GET", "api/Catalog/Organization/Template", c -> wrap("Template", org(s).get("Template")));
        b.open("GET", "api/Catalog/Organization/settings/{section}", c -> settings(s, Integer.parseInt(c.path(0))));
        b.open("GET", "api/Catalog/Services/Categories", c -> categories(s, c.q("request.centerId"), c.q("request.parentCategoryId")));
        b.open("GET", "api/Catalog/Services", c -> services(s, c.q("request.centerId"), c.q("request.categoryId"), c.qInt("request.size", 100),
                membership(s, c.guestId(), c.q("request.UserMembershipId"))));
        b.open("GET", "api/Catalog/Services/{ServiceId}", c -> variants(s, c.path(0), c.q("CenterId"), c.q("TherapistId"),
                membership(s, c.guestId(), c.q("UserMembershipId"))));
        b.open("GET", "api/Catalog/Therapists", c -> therapists(s, c.q("request.centerId"), c.all("request.serviceIds"), c.qInt("request.size", 100),
                membership(s, c.guestId(), c.q("request.UserMembershipId"))));
        b.open("GET", "v1/Centers", c -> centers(s, c.all("expand"), split(c.q("services")), false));
        b.open("GET", "api/Catalog/Centers", c -> centers(s, Arrays.asList("zone"), c.all("serviceIds"), true));
        b.open("GET", "api/Centers/{CenterId}/Settings", c -> center(s, c.path(0)).get("Settings"));
        b.open("GET", "api/Catalog/Centers/{CenterId}/PaymentSettings", c -> center(s, c.path(0)).get("PaymentSettings"));
        b.open("GET", "api/Centers/{CenterId}/InvoiceSettings", c -> center(s, c.path(0)).get("InvoiceSettings"));
        b.open("GET", "v1/reasons", c -> reasons(s, c));
    }

    static JsonObject org(State s) {
        return s.object("Organization");
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? null : value.deepCopy());
        return o;
    }

    /** Section -1 is every section; 1 General, 2 AppSettings, 3 Guest, 4 MembershipSettings, 5 FeedbackSettings. */
    private static JsonObject settings(State s, int section) {
        JsonObject all = org(s).getAsJsonObject("Settings");
        if (section < 0) {
            return all.deepCopy();
        }
        List<String> keys = new ArrayList<>(all.keySet());
        if (section < 1 || section > keys.size()) {
            throw new Backend.Fail(404, "No such settings section: " + section);
        }
        return wrap(keys.get(section - 1), all.get(keys.get(section - 1)));
    }

    static JsonObject center(State s, String id) {
        return s.get("Centers", "Id", id);
    }

    /** The service of the catalog, or an add-on (found in a service's AddOns) as a Service. */
    static JsonObject service(State s, String id) {
        JsonObject found = s.find("Services", "Id", id);
        if (found != null) {
            return found;
        }
        for (JsonElement e : s.array("Services")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("AddOns")) {
                JsonObject addOn = a.getAsJsonObject();
                if (addOn.get("Id").getAsString().equals(id)) {
                    JsonObject o = new JsonObject();
                    o.add("Id", addOn.get("Id"));
                    o.add("Name", addOn.get("Name"));
                    o.add("DisplayName", addOn.get("Name"));
                    o.add("Duration", addOn.get("Duration"));
                    o.add("Price", addOn.get("Price").deepCopy());
                    o.addProperty("IsAddOn", true);
                    return o;
                }
            }
        }
        throw new Backend.Fail(404, "No such service: " + id);
    }

    /** A variant's parent service, or the service itself. */
    static JsonObject main(State s, String id) {
        JsonObject service = service(s, id);
        return str(service, "ParentServiceId") == null ? service : service(s, str(service, "ParentServiceId"));
    }

    static boolean offered(State s, String centerId, String serviceId) {
        JsonObject main = main(s, serviceId);
        return main.has("CenterIds") && main.getAsJsonArray("CenterIds").contains(new JsonPrimitive(centerId));
    }

    static boolean performs(State s, JsonObject therapist, String serviceId) {
        return therapist.getAsJsonArray("ServiceIds").contains(main(s, serviceId).get("Id"));
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static List<String> split(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv == null ? new String[0] : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The guest's own active membership of the id, or null (no id, an unknown one or another guest's). */
    static JsonObject membership(State s, String guestId, String membershipId) {
        JsonObject m = membershipId == null || membershipId.isEmpty() ? null : s.find("Memberships", "Id", membershipId);
        return m != null && m.get("GuestId").getAsString().equals(guestId) && m.get("MembershipStatus").getAsInt() == 1 ? m : null;
    }

    /**
     * The membership's benefit that names the category, with the discount that applies now in Discount
     * (as the app explains it: PeakDiscount while the membership has balance, PostCreditPeakDiscount
     * after); null when none does.
     */
    static JsonObject benefit(JsonObject membership, String categoryId) {
        for (JsonElement e : membership == null ? new JsonArray() : membership.getAsJsonArray("Benefits")) {
            if (e.getAsJsonObject().get("BenefitId").getAsString().equals(categoryId)) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.add("Discount", b.get(Billing.num(membership, "MembershipBalance") > 0 ? "PeakDiscount" : "PostCreditPeakDiscount"));
                return b;
            }
        }
        return null;
    }

    /** What the benefit takes off the amount: DiscountType 1 a percentage, else a flat amount. */
    static double discount(JsonObject benefit, double amount) {
        double d = benefit.get("Discount").getAsDouble();
        return Billing.round(Math.min(amount, benefit.get("DiscountType").getAsInt() == 1 ? amount * d / 100 : d));
    }

    /** A service or variant as the member sees it: with a DiscountedPrice where a benefit names its category. */
    private static JsonObject memberView(JsonObject service, JsonObject membership) {
        JsonObject view = service.deepCopy();
        JsonObject b = benefit(membership, str(service, "CategoryId"));
        if (b != null) {
            JsonObject price = view.getAsJsonObject("Price");
            price.addProperty("DiscountedPrice", Billing.round(price.get("Sales").getAsDouble() - discount(b, price.get("Sales").getAsDouble())));
        }
        return view;
    }

    private static boolean catalogService(JsonObject service, String centerId) {
        return !service.get("IsVariant").getAsBoolean() && service.get("ShowInCatalog").getAsInt() == 1
                && (centerId == null || centerId.isEmpty() || service.getAsJsonArray("CenterIds").contains(new JsonPrimitive(centerId)));
    }

    private static JsonObject categories(State s, String centerId, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("Categories")) {
            JsonObject category = e.getAsJsonObject();
            boolean used = false;
            for (JsonElement se : s.array("Services")) {
                used |= catalogService(se.getAsJsonObject(), centerId) && category.get("Id").equals(se.getAsJsonObject().get("CategoryId"));
            }
            String parent = str(category, "ParentCategoryId");
            if (used && (parentId == null || parentId.isEmpty() ? parent == null : parentId.equals(parent))) {
                out.add(category.deepCopy());
            }
        }
        return wrap("Categories", out);
    }

    private static JsonObject services(State s, String centerId, String categoryId, int size, JsonObject membership) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("Services")) {
            JsonObject service = e.getAsJsonObject();
            if (catalogService(service, centerId) && (categoryId == null || categoryId.isEmpty()
                    || categoryId.equals(str(service, "CategoryId"))) && out.size() < size) {
                out.add(memberView(service, membership));
            }
        }
        return wrap("Services", out);
    }

    /** A service with its add-ons and bookable variants (ServiceVariantListingResponse). */
    private static JsonObject variants(State s, String serviceId, String centerId, String therapistId, JsonObject membership) {
        JsonObject service = service(s, serviceId);
        JsonObject therapist = therapistId == null || therapistId.isEmpty() ? null : s.find("Therapists", "Id", therapistId);
        JsonObject answer = new JsonObject();
        if (centerId != null && !offered(s, centerId, serviceId)) {
            answer.add("Error", error("This service is not offered at this center.", 404));
            return answer;
        }
        JsonObject details = memberView(service, membership);
        JsonArray variants = new JsonArray();
        for (JsonElement e : s.array("Services")) {
            JsonObject v = e.getAsJsonObject();
            if (serviceId.equals(str(v, "ParentServiceId"))) {
                JsonObject variant = memberView(v, membership);
                variant.addProperty("PriceText", String.format("$%.2f", v.getAsJsonObject("Price").get("Final").getAsDouble()));
                variant.addProperty("CanBook", therapist == null || performs(s, therapist, v.get("Id").getAsString()));
                variant.addProperty("RecoveryTime", 0);
                variant.addProperty("Code", v.get("Id").getAsString().toUpperCase());
                variants.add(variant);
            }
        }
        details.add("Variants", variants);
        answer.add("Service", details);
        answer.add("Error", null);
        return answer;
    }

    static JsonObject error(String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("StatusCode", code);
        return error;
    }

    /**
     * Therapists of the center who perform every one of the services (add-ons go with any therapist);
     * a therapist's price is discounted as the first service's.
     */
    private static JsonObject therapists(State s, String centerId, List<String> serviceIds, int size, JsonObject membership) {
        JsonArray out = new JsonArray();
        boolean male = false;
        boolean female = false;
        for (JsonElement e : s.array("Therapists")) {
            JsonObject t = e.getAsJsonObject();
            boolean ok = centerId == null || centerId.equals(str(t, "CenterId"));
            for (String id : serviceIds) {
                for (String part : split(id)) {
                    ok &= service(s, part).get("IsAddOn").getAsBoolean() || performs(s, t, part);
                }
            }
            if (ok && out.size() < size) {
                JsonObject view = therapistView(t);
                JsonObject b = str(view, "Price") == null ? null : benefit(membership, str(main(s, split(serviceIds.get(0)).get(0)), "CategoryId"));
                if (b != null) {
                    view.addProperty("DiscountedPrice", Billing.round(view.get("Price").getAsDouble() - discount(b, view.get("Price").getAsDouble())));
                }
                out.add(view);
                male |= t.get("Gender").getAsInt() == 1;
                female |= t.get("Gender").getAsInt() == 2;
            }
        }
        JsonObject answer = wrap("Therapists", out);
        answer.addProperty("HasMaleTherapists", male);
        answer.addProperty("HasFemaleTherapists", female);
        return answer;
    }

    /** A therapist as the RequestedTherapist model reads it. */
    static JsonObject therapistView(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"Id", "Name", "DisplayName", "FirstName", "Gender", "Price", "DiscountedPrice"}) {
            o.add(key, t.get(key));
        }
        return o;
    }

    /** Centers (all, or only those offering every service) with the expands asked for and which services each offers. */
    private static JsonObject centers(State s, List<String> expand, List<String> serviceIds, boolean offering) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.array("Centers")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject view = new JsonObject();
            for (String key : new String[]{"Id", "Name", "DisplayName", "AddressInfo", "Location", "AdditionalInfo", "AnnouncementBanner", "ContactInfo", "State"}) {
                view.add(key, c.get(key).deepCopy());
            }
            if (expand.contains("zone")) {
                view.add("Zone", c.get("Zone").deepCopy());
            }
            if (expand.contains("working_hours")) {
                view.add("WorkingHours", c.get("WorkingHours").deepCopy());
            }
            if (expand.contains("catalog_settings")) {
                view.add("CatalogSettings", c.get("CatalogSettings").deepCopy());
            }
            JsonArray available = new JsonArray();
            JsonArray unavailable = new JsonArray();
            for (String id : serviceIds) {
                // Add-ons go with their main service, as with therapists.
                (service(s, id).get("IsAddOn").getAsBoolean() || offered(s, c.get("Id").getAsString(), id) ? available : unavailable).add(id);
            }
            JsonObject info = view.getAsJsonObject("AdditionalInfo");
            info.addProperty("ServicesAvailable", unavailable.size() == 0);
            info.add("AvailableServices", available);
            info.add("UnavailableServices", unavailable);
            if (!offering || unavailable.size() == 0) {
                out.add(view);
            }
        }
        return wrap("Centers", out);
    }

    /** Reasons of the object and action types, paged (page counts from 1). */
    private static JsonObject reasons(State s, Backend.Call c) {
        int page = Math.max(c.qInt("page", 1), 1);
        int size = c.qInt("size", 100);
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement e : s.array("Reasons")) {
            JsonObject r = e.getAsJsonObject();
            if (matches(c, "reason_object_type", r.get("ObjectType").getAsInt())
                    && matches(c, "reason_action_type", r.get("ActionType").getAsInt())
                    && matches(c, "is_active", r.get("IsActive").getAsBoolean() ? 1 : 0)
                    && matches(c, "show_in_online_booking", r.get("ShowInOnlineBooking").getAsBoolean() ? 1 : 0)
                    && index++ >= (page - 1) * size && out.size() < size) {
                JsonObject reason = new JsonObject();
                reason.add("ReasonPk", r.get("ReasonPk"));
                reason.add("Name", r.get("Name"));
                out.add(reason);
            }
        }
        return wrap("Reasons", out);
    }

    private static boolean matches(Backend.Call c, String name, int value) {
        return c.q(name) == null || c.q(name).isEmpty() || c.qInt(name, value) == value;
    }
}
