/*
 * Opens entries of the shared more-apps list in turn. Each call views one link and then advances a
 * counter kept in preferences, so the rotation carries on after a restart.
 */
package com.torteren.number.locator.adresse.map.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torteren.number.locator.adresse.map.activity.PreferenceHelper;

public class MoreAppOpener
{
    private static String moreAppUrls[] ={};

    // Opens the next app of the more-apps list, cycling through the list on each call.
    public static void openNextMoreApp(Context context) {
        // The stored counter starts at 0 and must be a valid index into AppState.moreAppList,
        // which has to be filled before this runs.
        int index = PreferenceHelper.getIntWithDefault(context, "more_app_count", 0);
        Log.e("TAG", "flag1 => " +index );
        if (index == 0)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppState.moreAppList.get(index).url));
            context.startActivity(intent);
            int newIndex = index + 1;
            // Wraps back to the first entry after the last one, so with three entries the counter
            // goes 0, 1, 2, 0.
            if (newIndex == AppState.moreAppList.size())
            {
                newIndex = 0;
            }
            PreferenceHelper.putInt(context, "more_app_count", newIndex);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppState.moreAppList.get(index).url));
            context.startActivity(intent);
            int newIndex = index + 1;
            if (newIndex == AppState.moreAppList.size())
            {
                newIndex = 0;
            }
            PreferenceHelper.putInt(context, "more_app_count", newIndex);
        }


    }
}
