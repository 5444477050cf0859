/*
 * Starts the Koin dependency-injection container when the Android application is created, with
 * error-level Koin logging, this application as the Android context and the single module returned
 * by DnsModule.getModule().
 */
package com.quamevan.dnsdig;

import android.app.Application;

import com.quamevan.dnsdig.di.DnsModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.logger.Level;

public final class DnsDigApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Android calls Application.onCreate before any activity starts, so every component that
        // resolves dependencies from the global context finds Koin already running.
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, new Function1<KoinApplication, Unit>() {
            @Override
            public final Unit invoke(KoinApplication receiver) {
                Intrinsics.checkNotNullParameter(receiver, "$receiver");
                KoinExtKt.androidLogger(receiver, Level.ERROR);
                KoinExtKt.androidContext(receiver, DnsDigApplication.this);
                receiver.modules(DnsModule.getModule());
                return Unit.INSTANCE;
            }
        });

    }
}
