package com.quamevan.dnsdig.di;

import j.a.b.i.Module;
import j.a.c.b_2;

public final class DnsModule {
   /**
    * Built once when the class initialises; getModule always returns this same instance.
    */
   private static final Module module = b_2.b(false, false, DnsModuleDefinition.INSTANCE, 3, null);

   public static final Module getModule() {
      return module;
   }
}
