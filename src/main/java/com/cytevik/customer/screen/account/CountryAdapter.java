/*
 * A RecyclerView adapter that shows one Country per row, with a flag, phone code and name. Tapping
 * a row reports that country to a CountrySelectListener, along with the adapter's searchMode flag.
 * The adapter keeps the list reference it is given and reads from it on every bind and count. The
 * flag is resolved lazily through loadFlagByCode at bind time.
 */
package com.cytevik.customer.screen.account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.appointment.Country;
import com.cytevik.demoanz.R;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder>{

  LayoutInflater inflater;
  CountrySelectListener listener;
  /**
   * This value is not used by the adapter itself; it is handed back with every selection so the
   * listener can tell which list the tap came from.
   */
  boolean searchMode;
  private Context context;
  private ArrayList<Country> countries = new ArrayList<>();

  /**
   * The given list replaces the empty default, so a null list makes getItemCount throw. The
   * context is kept for flag lookup in onBindViewHolder.
   */
  public CountryAdapter(Activity activity,ArrayList<Country> countries, CountrySelectListener listener, boolean searchMode) {
    this.context=activity;
    this.inflater = activity.getLayoutInflater();
    this.countries = countries;
    this.listener = listener;
    this.searchMode = searchMode;
  }

  @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_spinner_item, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    Country country = countries.get(position);
    // The flag is loaded before it is read, because getFlag depends on it. A result of -1 skips
    // setImageResource, so no image is set for that bind.
    country.loadFlagByCode(context);
    if (country.getFlag() != -1) {
      holder.imgCountryFlag.setImageResource(country.getFlag());
    }
    holder.txtCountryCode.setText(country.getPhoneCode() + "");
    holder.txtCountryName.setText(country.getName());
    // A new listener is set on each bind. It captures this row's Country object, so the tap
    // reports the country that was bound, not whatever the position holds later.
    holder.countryFullLyt.setOnClickListener(new BaseClickListener(position) {
      @Override
      public void onClick(View v) {
        // The phone code goes in the first parameter and the country's id in countryCode.
        listener.onCountrySelected(country.getPhoneCode(), country.getId(), country.getName(),country.getFlag(),searchMode);

      }
    });
  }

  @Override public int getItemCount() {
    return countries.size();
  }

  /**
   * The holder binds its four views in the constructor, so the fields are ready before
   * onBindViewHolder runs.
   */
  public class ViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.country_full_lyt) RelativeLayout countryFullLyt;
    @BindView(R.id.flag_image) ImageView imgCountryFlag;
    @BindView(R.id.item_spinner_country_code) TextView txtCountryCode;
    @BindView(R.id.item_spinner_country_name) TextView txtCountryName;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this,itemView);
    }
  }

  /**
   * The searchMode argument echoes the value the adapter was built with: false for the full list
   * and true for the search results in the picker.
   */
  interface CountrySelectListener {
    public void onCountrySelected(String country, Integer countryCode, String countryName,int flag,boolean searchMode);
  }

  /**
   * Each instance keeps the row position it was bound with; subclasses supply onClick.
   */
  abstract class BaseClickListener implements View.OnClickListener {
    int position;

    public BaseClickListener(int position) {
      this.position = position;
    }
  }
}
