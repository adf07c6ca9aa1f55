/*
 * Declares a broadcast receiver whose onReceive ignores the context and intent it is given.
 */
package com.alvabex.clashofrome.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
    }
}
