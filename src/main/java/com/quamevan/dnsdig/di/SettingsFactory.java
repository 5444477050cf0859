/*
 * Koin factory that builds the SettingsRepository singleton from the Android Context registered
 * with Koin. It is stateless, shared through INSTANCE, and registered by DnsModuleDefinition.
 */
package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.SettingsRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class SettingsFactory extends Lambda<SettingsRepository> implements Function2<Scope, DefinitionParameters, SettingsRepository> {
   public static final SettingsFactory INSTANCE = new SettingsFactory();

   SettingsFactory() {
      super(2);
   }

   @Override
   public final SettingsRepository invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // The parameters are null-checked but unused; only the scope's Android context is passed to
      // the repository constructor.
      return new SettingsRepository(ModuleExtKt.androidContext(scope));
   }
}
