/*
 * Opens a clicked ad's URL with a view intent, adding the campaign as a referrer query parameter
 * when one is given.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the target of a click on a house ("flow") ad, crediting the campaign in the referrer.
 */
public class FlowAdUtils {
    public static void handleClickIntent(Context context, String url, String referrerCampaign) {
        Uri uri = Uri.parse(url);
        if (!TextUtils.isEmpty(referrerCampaign)) {
            uri = uri.buildUpon().appendQueryParameter("referrer", referrerCampaign).build();
        }
        // NEW_TASK lets this start from a non-Activity context; if no app handles the uri,
        // startActivity throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
