/*
 * Inflates a filter box over a list and rebuilds the list on every edit from
 * NumberPlaces.getCountries. showCountries keeps shownCountries in the same order as the labels it
 * shows, so a tapped position maps back to its CityCode. getFilterHint and matches are the hooks a
 * subclass replaces to filter by something other than the name. A tap sends the name, and the code
 * with a leading +, to ISDCodeResultActivity.
 */
package com.torteren.number.locator.adresse.map.extra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.activity.ISDCodeResultActivity;
import com.torteren.number.locator.adresse.map.model.CityCode;
import com.torteren.number.locator.adresse.map.share.NumberPlaces;

import java.util.ArrayList;

/**
 * SearchISDActivity's first tab: the country list, filtered by name as the user types. A tap opens
 * the country's ISD code.
 */
public class FindByCountryFragment extends Fragment {
    ListView countryList;
    EditText filterInput;
    /**
     * The countries currently listed, in row order. Each filter change replaces this list with a
     * new one rather than clearing it.
     */
    ArrayList<CityCode> shownCountries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_country, container, false);
        countryList = (ListView) view.findViewById(R.id.list_countries);
        filterInput = (EditText) view.findViewById(R.id.ed_filter);
        filterInput.setHint(getFilterHint());
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each keystroke rescans the whole country list.
                showCountries(s.toString().trim());
            }
        });
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CityCode country = shownCountries.get(position);
                Intent intent = new Intent(getActivity(), ISDCodeResultActivity.class);
                intent.putExtra("city", country.getName());
                // The stored code has no plus sign, so it is added here, and a code of "33" is
                // sent as "+33".
                intent.putExtra("code", "+" + country.getCode());
                startActivity(intent);
            }
        });
        // An empty filter is contained in every name, so the first load lists all countries.
        showCountries("");
        return view;
    }

    void showCountries(String filter) {
        shownCountries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (CityCode country : NumberPlaces.getCountries(getActivity())) {
            if (matches(country, filter)) {
                shownCountries.add(country);
                // Each label pairs the name with its code, for example "France (+33)".
                labels.add(country.getName() + " (+" + country.getCode() + ")");
            }
        }
        countryList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    String getFilterHint() {
        return "Country name";
    }

    boolean matches(CityCode country, String filter) {
        // The match is a case-insensitive substring test, so "ran" matches both "France" and
        // "Iran".
        return country.getName().toLowerCase().contains(filter.toLowerCase());
    }
}
