/*
 * Loads currency entries from the currency.json asset with Gson into a static list and finds one
 * by id. findCurrencyById loads the list on first use, so callers need no separate init call.
 */
package com.cytevik.customer.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytevik.customer.models.appointment.CurrencyModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CurrencyCache {
    private static ArrayList<CurrencyModel> currencies;

    public static void initCurrencies() {
        // This empty list is replaced straight away by the list Gson builds in
        // loadCurrenciesFromJson.
        currencies = new ArrayList<>();
        loadCurrenciesFromJson();
    }

    private static void loadCurrenciesFromJson() {
        Type concessionListType = new TypeToken<List<CurrencyModel>>() {
        }.getType();
        String concessionJson = AssetReader.readAsset("currency.json");
        Gson gson = new Gson();
        currencies = gson.fromJson(concessionJson, concessionListType);
    }


    public static CurrencyModel findCurrencyById(final int id) {
        if (currencies == null) {
            initCurrencies();
        }
        // Begin scanning up to ten entries before the id's position.
        int start = id > 10 ? id - 10 : 0;
        // For example, id 12 starts at index 2. An id of 10 or less scans from index 0.
        for (int i = start; i < currencies.size(); i++) {
            if (currencies.get(i).getId().intValue() == id) {
                return currencies.get(i);
            }
        }
        return null;
    }

}
