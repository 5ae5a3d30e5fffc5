/*
 * Shows a list of promoted apps in a RecyclerView, with one row per AdItem that AdAdapter binds.
 * The list comes from getApps, which returns AppState.primaryApps here. Subclasses override
 * getApps to show another list through the same layout and adapter.
 */
package com.torteren.number.locator.adresse.map.extra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.adapter.AdAdapter;
import com.torteren.number.locator.adresse.map.model.AdItem;
import com.torteren.number.locator.adresse.map.share.AppState;

import java.util.List;

/**
 * The App Center's Home page: the promoted apps of AppState.primaryApps.
 */
public class HomeFragment extends Fragment {
    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        RecyclerView appList = (RecyclerView) view.findViewById(R.id.recycler_apps);
        appList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter takes the list reference that getApps returns at this moment.
        // AppCenterLoader replaces AppState.primaryApps with a new list object, so a page built
        // before loading finishes keeps the old list until its view is created again.
        appList.setAdapter(new AdAdapter(getActivity(), getApps()));
        return view;
    }

    List<AdItem> getApps() {
        return AppState.primaryApps;
    }
}
