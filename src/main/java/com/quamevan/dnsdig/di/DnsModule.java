/*
 * Builds one Koin module at class load from DnsModuleDefinition and returns that same instance on
 * every call.
 */
package com.quamevan.dnsdig.di;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class DnsModule {
   private static final Module module = ModuleKt.module(false, false, DnsModuleDefinition.INSTANCE);

   public static final Module getModule() {
      return module;
   }
}
