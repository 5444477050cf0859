/*
 * Formats location values as text: altitude as metres, and signed decimal degrees as degrees,
 * minutes and seconds with a hemisphere letter chosen by sign.
 */
package com.quamevan.dnsdig.util;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;

public final class GeoFormat {
   public static final String formatAltitude(double altitude) {
      // Uses Double's default text, so an altitude of 12 prints as "12.0m".
      return altitude + "m";
   }

   // formats decimal degrees as degrees, minutes and seconds followed by the hemisphere label
   public static final String formatCoordinate(double coord, char positiveLabel, char negativeLabel) {
      StringBuffer sb = new StringBuffer();
      // A negative value is mirrored and takes the negative label, so -33.5 with 'N' and 'S'
      // becomes 33.5 with 'S'.
      if (coord < 0) {
         coord = -coord;
         positiveLabel = negativeLabel;
      }

      double degrees = coord;
      int minutesPerDegree = 60;
      // 60 times 60 gives arc seconds, and times 1000 gives thousandths; the cast truncates, so
      // 33.5 becomes 120600000.
      long remainingSubmilliseconds = (long)(degrees * minutesPerDegree * minutesPerDegree * 1000);
      // Each division takes one unit and the remainder moves on: 120600000 gives 33°, then 30',
      // then 0 seconds, with nothing left over.
      sb.append(String.valueOf(remainingSubmilliseconds / 3600000L));
      sb.append("°");
      remainingSubmilliseconds %= 3600000L;
      sb.append(String.valueOf(remainingSubmilliseconds / 60000L));
      sb.append("'");
      remainingSubmilliseconds %= 60000L;
      sb.append(String.valueOf(remainingSubmilliseconds / 1000));
      remainingSubmilliseconds %= 1000;
      // The fraction is shown only when it is nonzero, padded to three digits, so 5 becomes .005.
      if (remainingSubmilliseconds > 0L) {
         sb.append('.');
         DecimalFormat formatter = new DecimalFormat();
         formatter.setMinimumIntegerDigits(3);
         sb.append(formatter.format(remainingSubmilliseconds));
      }

      sb.append("\" " + positiveLabel);
      String result = sb.toString();
      Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
      return result;
   }
}
