/*
 * Shows a list of promoted apps. Each row has a name, an image that Glide downloads and scales to
 * 512 pixels wide, and a tap that opens the app's link through an ACTION_VIEW intent. The row's
 * progress bar stays visible until the image arrives.
 */
package com.torteren.number.locator.adresse.map.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torteren.number.locator.adresse.map.R;
import com.torteren.number.locator.adresse.map.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {

	List<AdItem> ads = new ArrayList<>();
	Context context;

	public AdAdapter(Context context, List<AdItem> ads) {
		this.context = context;
		this.ads = ads;
	}

	@Override
	public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.splash_row_ad_data, parent, false);
		return new AdViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final AdViewHolder holder, final int position) {
		// Rows are kept from being recycled, so the asynchronous Glide callback cannot write into
		// a row that has moved to another position.
		holder.setIsRecyclable(false);
		holder.appNameText.setText(ads.get(position).getAppName());
		Glide.with(context).load(ads.get(position).getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

				int targetWidth = 512;
				// The height keeps the image's aspect ratio at a fixed width of 512. For example,
				// a 1024 x 768 image becomes 512 x 384.
				int targetHeight = (int) (resource.getHeight()*(((double)512)/(double)resource.getWidth()));

				Bitmap output = Bitmap.createScaledBitmap(resource, targetWidth, targetHeight, true);
				holder.adImage.setImageBitmap(output);
				holder.loadingBar.setVisibility(View.INVISIBLE);
				holder.appNameText.setVisibility(View.VISIBLE);

			}

			// On failure, no image is set and the progress bar stays visible.
			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);

			}
		});

		holder.adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is parsed as a Uri and passed to whichever app handles ACTION_VIEW for
				// it.
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(ads.get(position).getAppLink())));
			}
		});
	}

	@Override
	public int getItemCount() {
		return ads.size();
	}

	// init the item view's
	public class AdViewHolder extends RecyclerView.ViewHolder {

		LinearLayout contentLayout;
		ImageView adImage;
		ProgressBar loadingBar;
		TextView appNameText;

		public AdViewHolder(View view) {
			super(view);
			adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
			loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
			appNameText = (TextView) view.findViewById(R.id.tv_app_name);
			contentLayout = (LinearLayout) view.findViewById(R.id.sfl_main);
		}
	}
}
