/*
 * Copies text to the system clipboard as plain text labelled "DNS record" and reports success as a
 * boolean rather than throwing.
 */
package com.quamevan.dnsdig.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardHelper {
    /**
     * Puts the text on the clipboard and tells whether that worked.
     */
    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("DNS record", text));
            return true;
        } catch (Exception e) {
            // Any failure turns into false for the caller to report, for example a missing
            // clipboard service that leaves the cast value null.
            return false;
        }
    }
}
