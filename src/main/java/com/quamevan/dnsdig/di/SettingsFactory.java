package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.SettingsRepository;

import f.f0.c.Function2;
import f.f0.d.Intrinsics;
import f.f0.d.Lambda;

import j.a.a.b.b.b_2;
import j.a.b.j.DefinitionParameters;
import j.a.b.m.Scope;

/**
 * Arity 2 matches Function2, taking the scope and the definition parameters.
 */
final class SettingsFactory extends Lambda<SettingsRepository> implements Function2<Scope, DefinitionParameters, SettingsRepository> {
   public static final SettingsFactory INSTANCE = new SettingsFactory();

   SettingsFactory() {
      super(2);
   }

   @Override
   public final SettingsRepository f(Scope $receiver, DefinitionParameters it) {
      Intrinsics.e($receiver, "$receiver");
      Intrinsics.e(it, "it");
      return new SettingsRepository(b_2.a($receiver));
   }
}
