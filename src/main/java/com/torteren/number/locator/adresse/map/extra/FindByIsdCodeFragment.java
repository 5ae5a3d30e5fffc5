package com.torteren.number.locator.adresse.map.extra;

import com.torteren.number.locator.adresse.map.model.CityCode;

/**
 * SearchISDActivity's second tab: the same country list, filtered by the start of the ISD code,
 * with or without its +.
 */
public class FindByIsdCodeFragment extends FindByCountryFragment {

    @Override
    String getFilterHint() {
        return "ISD code";
    }

    @Override
    boolean matches(CityCode country, String filter) {
        return country.getCode().startsWith(filter.startsWith("+") ? filter.substring(1) : filter);
    }
}
