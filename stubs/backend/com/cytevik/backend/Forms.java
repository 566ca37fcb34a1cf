// Part of the backend replacement (see Backend): the digital intake form pages that the app's form
// web view loads (HtmlFormsWebView) and the endpoints their script calls. A page reads the app's
// setData(base64 JSON: token, baseUrl, appointmentId, formId...), loads the saved fields, posts them
// back with the guest's token, and reports to the app's JS bridge: Android.postMessage({Type,
// Data|Error}). Submitted service forms mark the line's SCD filled; entries are kept in FormData.
package com.cytevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Forms {
    private Forms() {
    }

    static void register(Backend b) {
        State s = b.state;
        b.guest("GET", "api/Appointments/{AppointmentId}/CustomData/Html", c -> page("api/Appointments/" + line(s, c).get("AppointmentId").getAsString()));
        b.guest("GET", "api/Catalog/Appointments/{AppointmentId}/CustomData/HtmlTagData", c -> page("api/Appointments/" + line(s, c).get("AppointmentId").getAsString()));
        b.guest("GET", "api/Catalog/Organization/{OrganizationId}/OrgGuestForm/HtmlForm", c -> page("api/Catalog/Guests/" + c.requireGuest()));
        b.guest("GET", "api/Appointments/{AppointmentId}/GetMacrosForHTMLForm", c -> macros(s, c.requireGuest(), line(s, c)));
        b.guest("GET", "api/Catalog/Guests/GetMacrosForGuestHTMLForm", c -> macros(s, c.requireGuest(), null));
        b.guest("GET", "api/Appointments/{AppointmentId}/CustomData", c -> data(s, line(s, c).get("AppointmentId").getAsString()));
        b.guest("GET", "api/Catalog/Guests/{GuestId}/CustomData", c -> data(s, self(c)));
        b.guest("POST", "api/Appointments/{AppointmentId}/CustomData", c -> save(s, line(s, c), c.json()));
        b.guest("POST", "api/Catalog/Guests/{GuestId}/CustomData", c -> save(s, self(c), c.json()));
        b.guest("POST", "api/Appointments/{AppointmentId}/CustomData/Image", c -> image(s, line(s, c).get("AppointmentId").getAsString(), c.json()));
    }

    /** The caller's own service line, by its appointment id. */
    private static JsonObject line(State s, Backend.Call c) {
        String guestId = c.requireGuest();
        for (JsonElement e : s.array("Appointments")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement l : a.getAsJsonArray("AppointmentServices")) {
                if (c.path(0).equals(Catalog.str(l.getAsJsonObject(), "AppointmentId")) && guestId.equals(a.getAsJsonObject("Guest").get("Id").getAsString())) {
                    return l.getAsJsonObject();
                }
            }
        }
        throw new Backend.Fail(404, "No such appointment: " + c.path(0));
    }

    private static String self(Backend.Call c) {
        if (!c.requireGuest().equals(c.path(0))) {
            throw new Backend.Fail(403, "Another guest's form");
        }
        return c.path(0);
    }

    private static JsonObject macros(State s, String guestId, JsonObject line) {
        JsonObject guest = s.get("Guests", "Id", guestId);
        JsonObject o = new JsonObject();
        o.add("GuestFirstName", guest.get("FirstName"));
        o.add("GuestLastName", guest.get("LastName"));
        o.add("ServiceName", line == null ? null : line.getAsJsonObject("Service").get("Name"));
        return o;
    }

    private static JsonObject entry(State s, String owner) {
        JsonObject o = s.find("FormData", "OwnerId", owner);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("OwnerId", owner);
            o.add("Data", new JsonObject());
            o.addProperty("Submitted", false);
            o.add("Images", new com.google.gson.JsonArray());
            s.array("FormData").add(o);
        }
        return o;
    }

    private static JsonObject data(State s, String owner) {
        JsonObject o = new JsonObject();
        o.add("Data", entry(s, owner).get("Data"));
        return o;
    }

    /** Stores the fields; a submit needs a signature and marks the form filled (service line SCD, or the submitted FormId in the guest's FormDetails and its appointments' copies). */
    private static JsonObject save(State s, Object owner, JsonObject body) {
        boolean submit = body.has("Submit") && body.get("Submit").getAsBoolean();
        JsonObject fields = body.has("Data") && body.get("Data").isJsonObject() ? body.getAsJsonObject("Data") : new JsonObject();
        if (submit && (Catalog.str(fields, "Signature") == null || Catalog.str(fields, "Signature").trim().isEmpty())) {
            throw new Backend.Fail(400, "Please sign the form before you submit it.");
        }
        String id = owner instanceof JsonObject ? ((JsonObject) owner).get("AppointmentId").getAsString() : (String) owner;
        JsonObject entry = entry(s, id);
        entry.add("Data", fields);
        entry.add("FormId", body.get("FormId"));
        entry.addProperty("Submitted", submit || entry.get("Submitted").getAsBoolean());
        if (submit && owner instanceof JsonObject) {
            ((JsonObject) owner).addProperty("SCD", "1#1#1");
        } else if (submit) {
            com.google.gson.JsonArray holders = new com.google.gson.JsonArray();
            holders.add(s.get("Guests", "Id", id));
            for (JsonElement a : s.array("Appointments")) {
                if (id.equals(Catalog.str(a.getAsJsonObject().getAsJsonObject("Guest"), "Id"))) {
                    holders.add(a.getAsJsonObject().get("Guest"));
                }
            }
            for (JsonElement holder : holders) {
                JsonElement forms = holder.getAsJsonObject().get("FormDetails");
                for (JsonElement f : forms == null || !forms.isJsonArray() ? new com.google.gson.JsonArray() : forms.getAsJsonArray()) {
                    if (java.util.Objects.equals(Catalog.str(f.getAsJsonObject(), "FormId"), Catalog.str(body, "FormId"))) {
                        f.getAsJsonObject().addProperty("Filled", true);
                        f.getAsJsonObject().addProperty("Submitted", true);
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Message", submit ? "Thank you, your form was submitted." : "Your form was saved.");
        return o;
    }

    /** InitialiseImageUpload's {files: [{name, dataURI, type}]}: kept with the form's entry. */
    private static JsonObject image(State s, String owner, JsonObject body) {
        if (!body.has("files") || body.getAsJsonArray("files").size() == 0) {
            throw new Backend.Fail(400, "No image data");
        }
        body.getAsJsonArray("files").forEach(f -> entry(s, owner).getAsJsonArray("Images").add(f));
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Image uploaded.");
        return o;
    }

    /** The form page; its script saves under base (a service line or the guest). */
    private static Backend.Page page(String base) {
        return new Backend.Page("<html><body><h3>Intake form: [GuestFirstName] [ServiceName]</h3><form id=\"f\">"
                + "<label>Allergies <input name=\"Allergies\"></label><label>Signature <input name=\"Signature\"></label>"
                + "<input type=\"file\" accept=\"image/*\"></form><script>var p={};\n"
                + "function call(m,path,body,type){var x=new XMLHttpRequest();x.open(m,p.baseUrl+'" + base + "/CustomData'+path);"
                + "x.setRequestHeader('Authorization','bearer '+p.token);x.setRequestHeader('Content-Type','application/json');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(type=='DataLoad'&&r.Data){for(var k in r.Data){var e=document.getElementsByName(k)[0];if(e)e.value=r.Data[k];}}"
                + "Android.postMessage(JSON.stringify(r.Error?{Type:type,Error:r.Error}:{Type:type,Data:{Message:r.Message}}));};x.send(body?JSON.stringify(body):null);}\n"
                + "function setData(b){p=JSON.parse(atob(b));call('GET','',null,'DataLoad');}\n"
                + "function onSaveClicked(s){var f=document.getElementById('f'),d={};for(var i=0;i<f.elements.length;i++){if(f.elements[i].name)d[f.elements[i].name]=f.elements[i].value;}"
                + "call('POST','',{FormId:p.formId,Submit:s=='1',Data:d},s=='1'?'Submit':'Save');}\n"
                + "function InitialiseImageUpload(j){call('POST','/Image',j,'ImageUpload');}</script></body></html>");
    }
}
