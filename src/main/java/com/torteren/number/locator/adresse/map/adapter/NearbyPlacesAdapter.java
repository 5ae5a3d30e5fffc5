/*
 * Lists place names, each with the image at the same index. Tapping a row needs a network
 * connection: it runs a GpsStatusChecker, then opens a Google Maps search for places of that kind
 * nearby. If Maps is missing, its store page opens instead. Positions index both places and
 * images, so images must have at least as many entries as places.
 */
package com.torteren.number.locator.adresse.map.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.extra.GpsStatusChecker;
import com.torteren.number.locator.adresse.map.share.NetworkUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyPlacesAdapter extends RecyclerView.Adapter<NearbyPlacesAdapter.PlaceViewHolder> {
  private List<String> places;
  private int[] images;
  Context context;

  public NearbyPlacesAdapter(List<String> places, int[] images, Context context) {
    this.places = places;
    this.images = images;
    this.context = context;
  }

  @Override
  public void onBindViewHolder(final PlaceViewHolder holder, final int position) {
    // The same position picks both the name and the image; for example, position 2 uses
    // places.get(2) and images[2].
    holder.placeName.setText(places.get(position));
    Picasso.with(context).load(images[position]).into(holder.placeImage);
    holder.clickLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no network, the tap does nothing.
        if (NetworkUtil.isNetworkAvailable(context)) {
          try {
            // A new checker is made on every tap and kept in the shared mapHelper field. The Maps
            // intent starts right after its two calls return, without waiting for the user to act
            // on GPS.
            mapHelper = new GpsStatusChecker(context);
            mapHelper.checkGpsStatus();
            mapHelper.promptEnableGps();
            // The query is "nearby " plus the lowercased name, so "ATM" searches for "nearby atm".
            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://www.google.co.in/maps/search/" + "nearby "
                         + places.get(position).toString().toLowerCase()));
            // Pinning the Maps activity means that, without that app, startActivity throws
            // ActivityNotFoundException, which leads to the store fallback below.
            i.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
            context.startActivity(i);
          } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Google Maps is not installed: open its store page instead
            Intent i1 = new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
            context.startActivity(i1);
          }
        }

      }
    });

  }

  @Override
  public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.nearplace_row, parent, false);
    return new PlaceViewHolder(itemView);
  }

  @Override
  public int getItemCount() {
    // The count follows places alone, not images.
    return places.size();
  }

  /**
   * Only the names are replaced; the images array stays the same, so the new list must not be
   * longer than it.
   */
  public void setPlaces(List<String> places) {
    this.places = places;
    notifyDataSetChanged();
  }

  /**
   * Holds the checker from the most recent tap.
   */
  GpsStatusChecker mapHelper;

  public static class PlaceViewHolder extends RecyclerView.ViewHolder{
    public TextView placeName;
    public ImageView placeImage,nextArrow;
    public LinearLayout clickLayout;

    public PlaceViewHolder(View itemView) {
      super(itemView);
      placeName = (TextView) itemView.findViewById(R.id.place);
      placeImage = (ImageView) itemView.findViewById(R.id.img);
      nextArrow = (ImageView) itemView.findViewById(R.id.next);
      clickLayout = (LinearLayout) itemView.findViewById(R.id.clicklayout);
    }
  }
}
