package com.torteren.number.locator.adresse.map.extra;

import com.torteren.number.locator.adresse.map.model.AdItem;
import com.torteren.number.locator.adresse.map.model.Feature;
import com.torteren.number.locator.adresse.map.share.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * One App Center category page: the apps of the AppState.categories entry named by the "id"
 * argument.
 */
public class ItemListFragment extends HomeFragment {

    @Override
    List<AdItem> getApps() {
        String name = getArguments().getString("id");
        for (Feature feature : AppState.categories) {
            if (feature.getName().equals(name)) {
                return feature.getApps();
            }
        }
        return new ArrayList<>();
    }
}
