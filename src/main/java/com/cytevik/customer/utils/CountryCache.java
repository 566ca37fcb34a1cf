/*
 * Loads country entries from the countries.json asset with Gson into one static list and looks
 * entries up by id, by code or by position. Each public accessor loads the list first if it is
 * still null, so callers need no separate setup call. Calling initCountries again reloads the
 * asset and replaces the list.
 */
package com.cytevik.customer.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytevik.customer.models.appointment.Country;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CountryCache {
    private static ArrayList<Country> countries;

    public static void initCountries() {
        // The presized list is discarded at once, because loadCountriesFromJson assigns the list
        // Gson returns.
        countries = new ArrayList<Country>(237);
        loadCountriesFromJson();
    }

    private static void loadCountriesFromJson() {
        Type concessionListType = new TypeToken<List<Country>>() {
        }.getType();
        String concessionJson = AssetReader.readAsset("countries.json");
        Gson gson = new Gson();
        // Gson returns null for null or empty JSON text, and in that case countries stays null.
        countries = gson.fromJson(concessionJson, concessionListType);
    }

    public static ArrayList<Country> getCountries() {
        if (countries == null) {
            initCountries();
        }
        return countries;
    }

    public static Country findCountryById(final int id) {
        if (countries == null) {
            initCountries();
        }
        // Begin scanning up to ten entries before the id's position.
        int start = id > 10 ? id - 10 : 0;
        // For example, id 25 starts the scan at index 15, so an entry with that id stored before
        // index 15 is not found. If start is past the end of the list, the loop does not run and
        // null is returned.
        for (int i = start; i < countries.size(); i++) {
            if (countries.get(i).getId().intValue() == id) {
                return countries.get(i);
            }
        }
        return null;
    }

    public static Country findCountryByCode(String countryCode) {
        if (countries == null) {
            initCountries();
        }
        for (Country country : countries) {
            // Matching ignores case and returns the first hit. Entries without a code are skipped,
            // and a null countryCode matches nothing.
            if (country.getCode() != null && country.getCode().equalsIgnoreCase(countryCode)) {
                return country;
            }
        }
        return null;
    }

    public static Country getCountryAt(int index) {
        if (countries == null) {
            initCountries();
        }
        // An index outside the list throws IndexOutOfBoundsException.
        return countries.get(index);
    }

}
