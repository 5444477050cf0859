package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.HostRepository;

import f.f0.c.Function2;
import f.f0.d.Intrinsics;
import f.f0.d.Lambda;

import j.a.a.b.b.b_2;
import j.a.b.j.DefinitionParameters;
import j.a.b.m.Scope;

/**
 * Arity 2 matches Function2, taking the scope and the definition parameters.
 */
final class HostFactory extends Lambda<HostRepository> implements Function2<Scope, DefinitionParameters, HostRepository> {
   public static final HostFactory INSTANCE = new HostFactory();

   HostFactory() {
      super(2);
   }

   @Override
   public final HostRepository f(Scope $receiver, DefinitionParameters it) {
      Intrinsics.e($receiver, "$receiver");
      Intrinsics.e(it, "it");
      return new HostRepository(b_2.a($receiver));
   }
}
