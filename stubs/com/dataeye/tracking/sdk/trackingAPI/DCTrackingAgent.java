// Stand-in for the DataEye tracking service (analytics): logs each call with its values under the tag "DataEye".
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

public class DCTrackingAgent {
    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i("DataEye", "init " + appId + " " + channelId);
    }
}
