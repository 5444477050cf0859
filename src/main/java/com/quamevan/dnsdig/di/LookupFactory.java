package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.DnsServerList;

import f.f0.c.Function2;
import f.f0.d.Intrinsics;
import f.f0.d.Lambda;

import j.a.a.b.b.b_2;
import j.a.b.j.DefinitionParameters;
import j.a.b.m.Scope;

/**
 * Arity 2 matches Function2, taking the scope and the definition parameters.
 */
final class LookupFactory extends Lambda<DnsServerList> implements Function2<Scope, DefinitionParameters, DnsServerList> {
   public static final LookupFactory INSTANCE = new LookupFactory();

   LookupFactory() {
      super(2);
   }

   @Override
   public final DnsServerList f(Scope $receiver, DefinitionParameters it) {
      Intrinsics.e($receiver, "$receiver");
      Intrinsics.e(it, "it");
      return new DnsServerList(b_2.a($receiver));
   }
}
