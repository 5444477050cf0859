/*
 * Koin factory that builds the DnsResolver singleton from the Android Context registered with
 * Koin. It is stateless, shared through INSTANCE, and registered by DnsModuleDefinition.
 */
package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.DnsResolver;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class ResolverFactory extends Lambda<DnsResolver> implements Function2<Scope, DefinitionParameters, DnsResolver> {
   public static final ResolverFactory INSTANCE = new ResolverFactory();

   ResolverFactory() {
      super(2);
   }

   @Override
   public final DnsResolver invoke(Scope scope, DefinitionParameters parameters) {
      Intrinsics.checkNotNullParameter(scope, "scope");
      Intrinsics.checkNotNullParameter(parameters, "parameters");
      // The parameters are null-checked but unused; only the scope's Android context reaches the
      // constructor.
      return new DnsResolver(ModuleExtKt.androidContext(scope));
   }
}
