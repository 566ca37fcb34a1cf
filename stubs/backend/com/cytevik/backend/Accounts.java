// Part of the backend replacement (see Backend): the account endpoints (app settings, tokens,
// user-name check, one-time passwords, registration, forgotten and new passwords, guest details
// and update, push registration), answered from the seed's Guests and Organization.AppSettings.
// Codes sent by "mail" or "text" are kept in state: Otps (VerificationId, Code) and
// PasswordCodes (GuestId, Code).
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.open("GET", "api/ClientApi/GetAppSettings", c -> Catalog.org(s).get("AppSettings"));
        b.open("POST", "Token", c -> token(s, c));
        b.open("GET", "api/Catalog/Guests/CheckUserName", c -> checkUserName(s, c.q("request.userName")));
        b.open("POST", "api/Catalog/Guests/SendOtp", c -> sendOtp(s, c.json()));
        b.open("POST", "api/Catalog/Guests/VerifyOtp", c -> verifyOtp(s, c.json()));
        b.open("POST", "api/Catalog/Guests/Register", c -> registerGuest(s, c.json()));
        b.open("POST", "api/Catalog/Guests/v2/ForgottenPassword", c -> forgottenPassword(s, c.json()));
        b.open("POST", "api/Catalog/Guests/NewPassword", c -> newPassword(s, c.json()));
        b.guest("GET", "api/Catalog/Guests/{GuestId}", c -> guestDetails(s, c));
        b.guest("POST", "api/Catalog/Guests/Update", c -> update(s, c.requireGuest(), c.json()));
        b.open("POST", "api/Client/PushNotification", c -> push(s, c.guestId(), c.json()));
        b.open("POST", "api/Client/DeregisterPushNotification", c -> {
            remove(s.array("PushRegistrations"), "NotificationId", Catalog.str(c.json(), "NotificationId"));
            return new JsonObject();
        });
    }

    private static JsonObject token(State s, Backend.Call c) {
        if (!"cytevik-login-app".equals(c.q("appId")) || !"local-login-secret".equals(c.q("appSecret"))) {
            throw new Backend.Fail(400, "invalid_client");
        }
        String guestId;
        if ("refresh_token".equals(c.q("grant_type"))) {
            guestId = s.useRefreshToken(c.q("refresh_token"));
        } else if ("password".equals(c.q("grant_type"))) {
            List<JsonObject> found = matches(s, c.q("username"));
            String password = c.q("password");
            guestId = found.size() == 1 && password != null && password.equals(Catalog.str(found.get(0), "Password"))
                    ? found.get(0).get("Id").getAsString() : null;
        } else {
            throw new Backend.Fail(400, "unsupported_grant_type");
        }
        if (guestId == null) {
            throw new Backend.Fail(400, "The user name or password is incorrect.");
        }
        JsonObject guest = s.get("Guests", "Id", guestId);
        JsonObject center = Catalog.center(s, guest.get("CenterId").getAsString());
        String[] tokens = s.issueTokens(guestId);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", tokens[0]);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 86400);
        o.addProperty("refresh_token", tokens[1]);
        o.addProperty("AccessToken", tokens[0]);
        o.addProperty("TokenType", "bearer");
        o.addProperty("RefreshToken", tokens[1]);
        o.addProperty("UserId", guestId);
        o.add("UserName", guest.get("UserName"));
        o.addProperty("AccountName", guest.get("FirstName").getAsString() + " " + guest.get("LastName").getAsString());
        o.add("CenterId", center.get("Id"));
        o.add("CenterName", center.get("Name"));
        o.addProperty("CurrencyId", Catalog.org(s).getAsJsonObject("Organization").getAsJsonObject("Currency").get("Id").getAsString());
        o.addProperty("TimeZoneId", center.getAsJsonObject("Location").getAsJsonObject("TimeZone").get("Id").getAsString());
        o.add("Error", null);
        return o;
    }

    /** Guests whose user name, email or mobile number is the given id (a number as typed or as displayed). */
    private static List<JsonObject> matches(State s, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.array("Guests")) {
            JsonObject g = e.getAsJsonObject();
            if (id != null && !id.trim().isEmpty() && (id.trim().equalsIgnoreCase(Catalog.str(g, "UserName"))
                    || id.trim().equalsIgnoreCase(Catalog.str(g, "Email"))
                    || (id.trim().matches("[\\d\\s()+.-]+") ? id.replaceAll("\\D", "") : id.trim()).equals(Catalog.str(g.getAsJsonObject("MobilePhone"), "Number")))) {
                found.add(g);
            }
        }
        return found;
    }

    private static JsonObject checkUserName(State s, String userName) {
        List<JsonObject> found = matches(s, userName);
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("NumOfMatches", found.size());
        o.addProperty("ActualUserName", found.size() == 1 ? Catalog.str(found.get(0), "UserName") : null);
        return o;
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static JsonObject answer(String key, boolean value, String error) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        o.add("Error", error == null ? null : Catalog.error(error, 400));
        return o;
    }

    private static JsonObject sendOtp(State s, JsonObject body) {
        String email = Catalog.str(body, "Email");
        String phone = body.has("Phone") && body.get("Phone").isJsonObject() ? Catalog.str(body.getAsJsonObject("Phone"), "Number") : null;
        if ((email == null || email.isEmpty()) && (phone == null || phone.isEmpty())) {
            return answer("Sent", false, "Enter an email address or a mobile number.");
        }
        JsonObject otp = new JsonObject();
        otp.addProperty("VerificationId", s.nextId("ver"));
        otp.addProperty("Code", code());
        otp.addProperty("Email", email);
        otp.addProperty("Phone", phone);
        otp.addProperty("Verified", false);
        s.array("Otps").add(otp);
        JsonObject o = new JsonObject();
        o.add("VerificationId", otp.get("VerificationId"));
        o.add("Error", null);
        return o;
    }

    private static JsonObject verifyOtp(State s, JsonObject body) {
        JsonObject otp = s.find("Otps", "VerificationId", Catalog.str(body, "VerificationId"));
        if (otp == null || !otp.get("Code").getAsString().equals(Catalog.str(body, "OTP"))) {
            return answer("Verified", false, "The code is not valid.");
        }
        otp.addProperty("Verified", true);
        return answer("Verified", true, null);
    }

    private static JsonObject registerGuest(State s, JsonObject body) {
        JsonObject in = body.getAsJsonObject("Guest");
        String email = Catalog.str(in, "Email");
        String userName = Catalog.str(in, "UserName");
        String error = null;
        if (Catalog.str(in, "FirstName") == null || Catalog.str(in, "LastName") == null || Catalog.str(in, "Password") == null) {
            error = "First name, last name and password are required.";
        } else if (email != null && !email.isEmpty() && s.find("Guests", "Email", email) != null
                || userName != null && !userName.isEmpty() && s.find("Guests", "UserName", userName) != null) {
            error = "A guest with this email or user name already exists.";
        } else if (!body.has("IgnoreOtp") || !body.get("IgnoreOtp").getAsBoolean()) {
            JsonObject otp = s.find("Otps", "VerificationId", Catalog.str(body, "VerificationId"));
            if (otp == null || !otp.get("Verified").getAsBoolean() || !otp.get("Code").getAsString().equals(Catalog.str(body, "OTP"))) {
                error = "The one-time password is not verified.";
            }
        }
        JsonObject o = answer("Success", error == null, error);
        if (error != null) {
            return o;
        }
        JsonObject guest = in.deepCopy();
        guest.addProperty("Id", s.nextId("g"));
        if (userName == null || userName.isEmpty()) {
            // Signed up by mobile number alone: the number is the user name to sign in with.
            guest.addProperty("UserName", email != null && !email.isEmpty() ? email : Catalog.str(guest.getAsJsonObject("MobilePhone"), "Number"));
        }
        guest.addProperty("CenterId", Catalog.str(body, "CenterId") == null ? Catalog.org(s).getAsJsonObject("Organization")
                .get("DefaultCenterId").getAsString() : Catalog.str(body, "CenterId"));
        guest.addProperty("DateOfBirth", dateOfBirth(in));
        // Sign-up sends the consents as booleans; a guest's answers carry them as 1 or 0.
        for (String consent : new String[] {"ReceiveMarketingEmail", "ReceiveMarketingSms", "ReceiveTransactionalSms"}) {
            if (in.has(consent) && in.get(consent).isJsonPrimitive() && in.getAsJsonPrimitive(consent).isBoolean()) {
                guest.addProperty(consent, in.get(consent).getAsBoolean() ? 1 : 0);
            }
        }
        guest.add("Memberships", new JsonArray());
        guest.add("FormDetails", new JsonArray());
        s.array("Guests").add(guest);
        o.add("Guest", view(s, guest));
        return o;
    }

    /** Finds the one account of a user name, email or number (and first name, when given) and sends it a code. */
    private static JsonObject forgottenPassword(State s, JsonObject body) {
        List<JsonObject> found = matches(s, Catalog.str(body, "UserName"));
        String firstName = Catalog.str(body, "FirstName");
        if (firstName != null && !firstName.trim().isEmpty()) {
            found.removeIf(g -> !firstName.trim().equalsIgnoreCase(Catalog.str(g, "FirstName")));
        }
        if (found.size() != 1) {
            return answer("Success", false, found.isEmpty() ? "No account matches these details."
                    : "Several accounts match: enter your first name.");
        }
        JsonObject guest = found.get(0);
        String id = guest.get("Id").getAsString();
        remove(s.array("PasswordCodes"), "GuestId", id);
        JsonObject code = new JsonObject();
        code.addProperty("GuestId", id);
        code.addProperty("Code", code());
        s.array("PasswordCodes").add(code);
        JsonObject o = answer("Success", true, null);
        o.addProperty("UserId", id);
        String userName = Catalog.str(guest, "UserName");
        o.addProperty("ActualUserName", userName == null || userName.isEmpty() ? Catalog.str(guest, "Email") : userName);
        return o;
    }

    /** Sets a password: OldPassword is the current password or the code that ForgottenPassword sent. */
    private static JsonObject newPassword(State s, JsonObject body) {
        String userId = Catalog.str(body, "UserId");
        List<JsonObject> found = userId == null || userId.isEmpty() ? matches(s, Catalog.str(body, "UserName")) : new ArrayList<>();
        JsonObject guest = found.size() == 1 ? found.get(0) : s.find("Guests", "Id", userId);
        String old = Catalog.str(body, "OldPassword");
        String password = Catalog.str(body, "NewPassword");
        JsonObject code = guest == null ? null : s.find("PasswordCodes", "GuestId", guest.get("Id").getAsString());
        boolean known = guest != null && old != null && (old.equals(Catalog.str(guest, "Password"))
                || code != null && old.equals(code.get("Code").getAsString()));
        if (!known || password == null || password.length() < 8) {
            JsonObject o = answer("Success", false, known ? "The new password is too short." : "The code or the old password is not correct.");
            o.add("UserName", null);
            return o;
        }
        guest.addProperty("Password", password);
        String userName = Catalog.str(guest, "UserName");
        if (userName == null || userName.isEmpty()) {
            String claimed = Catalog.str(body, "UserName");
            guest.addProperty("UserName", claimed == null || claimed.isEmpty() ? Catalog.str(guest, "Email") : claimed);
        }
        if (code != null) {
            remove(s.array("PasswordCodes"), "GuestId", guest.get("Id").getAsString());
        }
        JsonObject o = answer("Success", true, null);
        o.add("UserName", guest.get("UserName"));
        return o;
    }

    /** A guest as GuestEmployee reads it: no password, with the guest's memberships. */
    static JsonObject view(State s, JsonObject guest) {
        JsonObject o = guest.deepCopy();
        o.remove("Password");
        JsonArray memberships = new JsonArray();
        for (JsonElement e : s.array("Memberships")) {
            if (guest.get("Id").equals(e.getAsJsonObject().get("GuestId"))) {
                memberships.add(e.deepCopy());
            }
        }
        o.add("Memberships", memberships);
        return o;
    }

    private static JsonObject guestDetails(State s, Backend.Call c) {
        if (!c.path(0).equals(c.requireGuest())) {
            throw new Backend.Fail(403, "Another guest's details");
        }
        return Catalog.wrap("Guest", view(s, s.get("Guests", "Id", c.path(0))));
    }

    /** Copies the given fields of the guest (not its id, user name, password or memberships). */
    private static JsonObject update(State s, String guestId, JsonObject body) {
        JsonObject guest = s.get("Guests", "Id", guestId);
        JsonObject in = body.has("Guest") && body.get("Guest").isJsonObject() ? body.getAsJsonObject("Guest") : new JsonObject();
        String email = Catalog.str(in, "Email");
        JsonObject other = email == null ? null : s.find("Guests", "Email", email);
        if (other != null && other != guest && !email.equalsIgnoreCase(Catalog.str(guest, "Email"))) {
            return answer("Success", false, "Another guest uses this email.");
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getKey().matches("Id|UserName|Password|Memberships")) {
                guest.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        String dateOfBirth = dateOfBirth(in);
        if (dateOfBirth != null) {
            guest.addProperty("DateOfBirth", dateOfBirth);
        }
        return answer("Success", true, null);
    }

    /** The guest's date of birth as sent, in the form the app reads back ("yyyy-M-d'T'..."); null when not sent. */
    private static String dateOfBirth(JsonObject in) {
        String sent = Catalog.str(in, "DateOfBirth");
        return sent == null ? null : sent.replaceFirst("^(\\d+)-0?(\\d+)-0?(\\d+)[ T]", "$1-$2-$3T");
    }

    private static JsonObject push(State s, String guestId, JsonObject body) {
        String id = Catalog.str(body, "NotificationId");
        if (id == null || id.isEmpty()) {
            return answer("IsRegistered", false, "No device token.");
        }
        remove(s.array("PushRegistrations"), "NotificationId", id);
        JsonObject registration = body.deepCopy();
        registration.addProperty("GuestId", guestId);
        s.array("PushRegistrations").add(registration);
        return answer("IsRegistered", true, null);
    }

    static void remove(JsonArray array, String field, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsJsonObject().has(field) && String.valueOf(value).equals(Catalog.str(array.get(i).getAsJsonObject(), field))) {
                array.remove(i);
            }
        }
    }
}
