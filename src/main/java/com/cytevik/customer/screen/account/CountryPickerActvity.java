/*
 * A screen where the user picks a country from CountryCache, either by scrolling the full list or
 * by typing part of a name to fill a second results list. The full list is visible at start, and
 * the results list replaces it while the query is non-blank. Picking a row returns the phone code,
 * id and name as an OK result and finishes the screen. The submit and change handlers filter the
 * same way, with a case-insensitive substring match on the country name.
 */
package com.cytevik.customer.screen.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.common.BaseActivity;
import com.cytevik.customer.models.appointment.Country;
import com.cytevik.customer.utils.CountryCache;
import com.cytevik.demoanz.R;

import java.util.ArrayList;

public class CountryPickerActvity extends BaseActivity
  implements SearchView.OnQueryTextListener, CountryAdapter.CountrySelectListener {
  @BindView(R.id.country_recyclerview)
  RecyclerView rvCountry;
  @BindView(R.id.country_search_results)
  RecyclerView countrySearchResults;
  @BindView(R.id.toolbar_searchbar)
  SearchView searchView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * This holds the most recently built adapter, and is set back to null when the query is cleared.
   */
  private CountryAdapter countryAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.country_recycler_view);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The search field starts expanded, and clearFocus further down leaves it unfocused.
    searchView.setIconified(false);
    //show available countries when screen opens
    if (rvCountry != null) {
      countryAdapter = new CountryAdapter(this, CountryCache.getCountries(), this, false);
      rvCountry.setAdapter(countryAdapter);
    }
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    rvCountry.setLayoutManager(linearLayoutManager);
    rvCountry.setHasFixedSize(true);
    LinearLayoutManager searchResultsLinearLayoutManager = new LinearLayoutManager(this);
    countrySearchResults.setHasFixedSize(true);
    countrySearchResults.setLayoutManager(searchResultsLinearLayoutManager);
    //setup text search
    searchView.setQueryHint("Enter your country");
    searchView.setOnQueryTextListener(this);
    searchView.clearFocus();
    // Returning true consumes the close event, so the search view's default close handling does
    // not run.
    searchView.setOnCloseListener((SearchView.OnCloseListener) () -> true);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * The up button hides the keyboard, then leaves the way the back key does. The call to super
   * still runs afterwards.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // Hides the soft keyboard before leaving through the up button.
      imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The searchMode flag is not used here. The caller reads the three extras from the OK result.
   */
  @Override
  public void onCountrySelected(String country, Integer countryCode, String countryName,int flag,boolean searchMode) {
    Intent intent = new Intent();
    // country_id carries the country's id; country_code carries the phone code.
    intent.putExtra("country_id", countryCode);
    intent.putExtra("country_name", countryName);
    intent.putExtra("country_code", country);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * A blank query clears the adapter field, drops focus and returns false, leaving the submit to
   * the search view's default handling. Example: "ind" matches every name containing "ind" in any
   * case. The results list then gets a new adapter after each match, so the last adapter shows all
   * matches.
   */
  @Override public boolean onQueryTextSubmit(String query) {

    if (query.trim().length() > 0) {
      String typed = query.toLowerCase();
      ArrayList<Country> filteredCountryList = new ArrayList<Country>(237);
      for (int i = 0; i < CountryCache.getCountries().size(); i++) {
        String countryNameLowerCase = CountryCache.getCountries().get(i).getName()
          .toLowerCase();
        if (countryNameLowerCase.contains(typed)) {
          Country country = CountryCache.getCountryAt(i);
          filteredCountryList.add(country);
          //Hide available country list recycler view
          countryAdapter = new CountryAdapter(this, filteredCountryList, this, true);
          countrySearchResults.setAdapter(countryAdapter);
          countrySearchResults.setVisibility(View.VISIBLE);
          rvCountry.setVisibility(View.GONE);
        }
      }
      // When nothing matches, the results list is emptied and a long toast is shown.
      if (filteredCountryList.isEmpty()) {
        countrySearchResults.setAdapter(null);
        Toast.makeText(this, "No countries found for the given search", Toast.LENGTH_LONG)
          .show();
      }
    } else {
      countryAdapter = null;
      searchView.clearFocus();
      return false;
    }
    return true;
  }

  /**
   * This runs on each edit, with the same filtering as submit. Clearing the text hides the results
   * and brings back the full list.
   */
  @Override public boolean onQueryTextChange(String newText) {

    if (newText.trim().length() > 0) {
      String typed = newText.toLowerCase();
      ArrayList<Country> filteredCountryList = new ArrayList<>(237);
      for (int i = 0; i < CountryCache.getCountries().size(); i++) {
        String countryNameLowerCase = CountryCache.getCountries().get(i).getName()
          .toLowerCase();
        if (countryNameLowerCase.contains(typed)) {
          Country country = CountryCache.getCountryAt(i);
          filteredCountryList.add(country);
          //Hide available country list recyclerview
          countryAdapter = new CountryAdapter(this, filteredCountryList, this, true);
          countrySearchResults.setAdapter(countryAdapter);
          countrySearchResults.setVisibility(View.VISIBLE);
          rvCountry.setVisibility(View.GONE);
        }
      }
      if (filteredCountryList.isEmpty()) {
        countrySearchResults.setAdapter(null);
        Toast.makeText(this, "No countries found for the given search", Toast.LENGTH_LONG)
          .show();
      }
    } else if (newText.trim().length() == 0) {
      countrySearchResults.setVisibility(View.GONE);
      rvCountry.setVisibility(View.VISIBLE);
      countryAdapter = null;
    } else {
      return false;
    }
    return true;
  }
}
