/*
 * Tracks whether the app version constant is newer than the one saved under "APP_VER" in the
 * "DNSDIG" preferences, and saves the constant when it is.
 */
package com.quamevan.dnsdig.data;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsRepository {
    private final int APP_VERSION = 2505;

    private final Context context;
    private final SharedPreferences sharedPref;
    private final SharedPreferences.Editor editor;

    public SettingsRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        this.sharedPref = context.getSharedPreferences("DNSDIG", Context.MODE_PRIVATE);
        this.editor = this.sharedPref.edit();
    }

    private final void saveAppVersion(final int appVer) {
        editor.putInt("APP_VER", appVer);
        editor.commit();
    }

    /**
     * A missing key reads as 0, so the first call stores 2505 and returns true; later calls return
     * false while the stored value is 2505 or higher.
     */
    public final boolean updateAppVersion() {
        // First run or an older stored version
        if (APP_VERSION > this.sharedPref.getInt("APP_VER", 0)) {
            saveAppVersion(APP_VERSION);
            return true;
        } else {
            return false;
        }
    }
}
