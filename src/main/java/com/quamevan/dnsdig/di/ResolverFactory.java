package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.DnsResolver;

import f.f0.c.Function2;
import f.f0.d.Intrinsics;
import f.f0.d.Lambda;

import j.a.a.b.b.b_2;
import j.a.b.j.DefinitionParameters;
import j.a.b.m.Scope;

/**
 * Arity 2 matches Function2, taking the scope and the definition parameters.
 */
final class ResolverFactory extends Lambda<DnsResolver> implements Function2<Scope, DefinitionParameters, DnsResolver> {
   public static final ResolverFactory INSTANCE = new ResolverFactory();

   ResolverFactory() {
      super(2);
   }

   @Override
   public final DnsResolver f(Scope $receiver, DefinitionParameters it) {
      Intrinsics.e($receiver, "$receiver");
      Intrinsics.e(it, "it");
      return new DnsResolver(b_2.a($receiver));
   }
}
