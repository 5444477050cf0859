/*
 * Reports whether the device currently has a connected active network, using the connectivity
 * system service; every missing piece along the way yields false.
 */
package com.quamevan.dnsdig.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkUtils {
   public static final boolean isNetworkConnected(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // A null or unexpected service object is dropped here rather than cast, so it counts as no
      // connectivity.
      if (!(systemService instanceof ConnectivityManager)) {
         systemService = null;
      }

      ConnectivityManager connectivityManager = (ConnectivityManager)systemService;
      boolean connected;
      if (connectivityManager != null) {
         NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         // No active network, or an active one that is not connected, also gives false.
         if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnected();
            return connected;
         }
      }

      connected = false;
      return connected;
   }
}
