package com.quamevan.dnsdig.util;

import android.content.Context;
import android.content.Intent;

public final class ShareHelper {
    /**
     * Offers the text, with its subject, to the apps that take plain text, in a chooser with the
     * given title.
     */
    public static void shareText(String title, String subject, String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
