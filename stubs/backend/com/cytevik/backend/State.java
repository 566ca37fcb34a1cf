// Stand-in for the business's data store: the backend replacement's in-memory state, seeded
// from seed.json (organization, centers, catalog, therapists, guests, cards, memberships...).
package com.cytevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class State {
    private final JsonObject seed;
    /** The live data: a deep copy of the seed that the handlers change. */
    public JsonObject data;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private int counter;

    private State(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    static State seeded() {
        try (Scanner scanner = new Scanner(
                State.class.getResourceAsStream("/com/cytevik/backend/seed.json"), "UTF-8").useDelimiter("\\A")) {
            // "{{day+N}}" in the seed is the date N days from today ("yyyy-M-d"), so that seeded
            // appointments stay upcoming or past whenever the tests run.
            Matcher m = Pattern.compile("\\{\\{day([+-]\\d+)\\}\\}").matcher(scanner.next());
            StringBuffer text = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(text, LocalDate.now().plusDays(Integer.parseInt(m.group(1).replace("+", "")))
                        .format(DateTimeFormatter.ofPattern("yyyy-M-d")));
            }
            return new State(JsonParser.parseString(m.appendTail(text).toString()).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** Back to the seed: every change, token and counter dropped. */
    public synchronized void reset() {
        data = seed.deepCopy();
        accessTokens.clear();
        refreshTokens.clear();
        counter = 1000;
    }

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** The first object of the array whose field equals the value (strings compared ignoring case). */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** Like find, or a 404 answer. */
    public JsonObject get(String array, String field, String value) {
        JsonObject o = find(array, field, value);
        if (o == null) {
            throw new Backend.Fail(404, "No such " + array + ": " + value);
        }
        return o;
    }

    public synchronized String nextId(String prefix) {
        return prefix + "-" + (++counter);
    }

    /** Issues an access and refresh token pair for the guest: {access, refresh}. */
    public synchronized String[] issueTokens(String guestId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, guestId);
        refreshTokens.put(refresh, guestId);
        return new String[]{access, refresh};
    }

    public synchronized String guestForToken(String access) {
        return accessTokens.get(access);
    }

    /** The guest of a refresh token, which serves as long as its login stands; null when unknown. */
    public synchronized String useRefreshToken(String refresh) {
        return refreshTokens.get(refresh);
    }

    /** Drops an access token, so that the next call with it gets 401 (tests of the refresh path). */
    public synchronized void expire(String access) {
        accessTokens.remove(access);
    }
}
