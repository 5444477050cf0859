package com.quamevan.dnsdig;

import android.app.Application;

import com.quamevan.dnsdig.di.DnsModule;

import f.Unit;
import f.f0.c.Function1;
import f.f0.d.Intrinsics;
import f.f0.d.Ref;
import j.a.a.b.b.KoinExtKt;
import j.a.b.KoinApplication;
import j.a.b.h.Level;

/**
 * Application subclass whose onCreate sets up dependency injection once per process, before any
 * activity can request injected objects.
 */
public final class DnsDigApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Ref.ObjectRef level = new Ref.ObjectRef();
        level.element = Level.DEBUG;
        // The logger level ends as ERROR, and that is the value read when the setup lambda runs.
        level.element = Level.ERROR;

        j.a.b.d.b_2.b(null, new Function1<KoinApplication, Unit>() {
            @Override
            public final Unit invoke(KoinApplication receiver) {
                Intrinsics.e(receiver, "$receiver");
                KoinExtKt.androidLogger(receiver, (Level)level.element);
                // The Application itself is passed as context, so what is held lives as long as
                // the process.
                KoinExtKt.androidContext(receiver, DnsDigApplication.this);
                receiver.g(DnsModule.getModule());
                return Unit.INSTANCE;
            }
        }, 1, null);

    }
}
