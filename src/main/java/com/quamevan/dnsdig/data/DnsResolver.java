/*
 * Keeps the include-local-DNS mode in memory and in the "DNSDIG" shared preferences file, stored
 * as an int under "INCLUDE_LOCAL_DNS". The constructor loads the stored value, and every
 * setIncludeMode call writes the mode back with a synchronous commit, so the field and the stored
 * int stay in step.
 */
package com.quamevan.dnsdig.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

// Include local system DNS servers list to the lookup
public final class DnsResolver {
    @NotNull
    private final Context context;
    @NotNull
    private final SharedPreferences sharedPref;
    @NotNull
    private final SharedPreferences.Editor editor;

    @NotNull
    private IncludeMode mode;

    public DnsResolver(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        this.sharedPref = this.context.getSharedPreferences("DNSDIG", Context.MODE_PRIVATE);
        this.editor = this.sharedPref.edit();

        // Gives the non-null field a value before loadMode replaces it with the stored mode.
        mode = IncludeMode.INCLUDE_NONE;
        loadMode();
    }

    @NotNull
    public final IncludeMode getIncludeMode() {
        return this.mode;
    }

    public final void loadMode() {
        // A missing key yields 0, so a first run starts with INCLUDE_NONE; any stored value other
        // than 1 or 2 also falls to INCLUDE_NONE.
        int stored = this.sharedPref.getInt("INCLUDE_LOCAL_DNS", 0);
        IncludeMode stored_mode;
        switch(stored) {
            case 1:
                stored_mode = IncludeMode.INCLUDE_BEFORE;
                break;
            case 2:
                stored_mode = IncludeMode.INCLUDE_AFTER;
                break;
            default: {
                stored_mode = IncludeMode.INCLUDE_NONE;
                break;
            }
        }

        // Going through the setter rewrites the stored int, so an unknown stored value such as 7
        // is saved back as 0.
        setIncludeMode(stored_mode);
    }

    public final void setIncludeMode(@NotNull IncludeMode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.mode = value;
        this.editor.putInt("INCLUDE_LOCAL_DNS", this.mode.getValue());
        this.editor.commit();
    }

}
