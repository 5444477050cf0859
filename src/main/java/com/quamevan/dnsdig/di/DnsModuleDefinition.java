package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.DnsResolver;
import com.quamevan.dnsdig.data.DnsServerList;
import com.quamevan.dnsdig.data.HostRepository;
import com.quamevan.dnsdig.data.SettingsRepository;

import f.Unit;
import f.a0.h_2;
import f.f0.c.Function1;
import f.f0.d.Intrinsics;
import f.f0.d.Lambda;
import f.f0.d.Reflection;
import f.i0.KClass;

import j.a.b.e.BeanDefinition;
import j.a.b.e.Kind;
import j.a.b.e.Options;
import j.a.b.e.c_2;
import j.a.b.i.Module;
import j.a.b.k.Qualifier;

/**
 * Arity 1 matches Function1; k casts its argument to Module and runs declareDefinitions on it.
 */
final class DnsModuleDefinition extends Lambda implements Function1 {
   public static final DnsModuleDefinition INSTANCE = new DnsModuleDefinition();

   DnsModuleDefinition() {
      super(1);
   }

   // registers the four data classes as singletons
   public final void declareDefinitions(Module $this$module) {
      Intrinsics.e($this$module, "$this$module");
      // Each of the four blocks pairs one type with its factory and Kind.Single; a new type needs
      // the same steps.
      ResolverFactory resolverFactory = ResolverFactory.INSTANCE;
      Options resolverOptions = $this$module.e(false, false);
      c_2 definitions = c_2.a;
      Qualifier resolverScope = $this$module.b();
      KClass resolverType = Reflection.a(DnsResolver.class);
      Kind single = Kind.Single;
      // The factory goes in the fourth slot, so DnsResolver instances come from ResolverFactory.
      BeanDefinition resolverDefinition = new BeanDefinition(resolverScope, resolverType, null, resolverFactory, single, h_2.d(), resolverOptions, null, 128, null);
      j.a.b.i.b_2.a($this$module.a(), resolverDefinition);
      LookupFactory lookupFactory = LookupFactory.INSTANCE;
      Options lookupOptions = $this$module.e(false, false);
      Qualifier lookupScope = $this$module.b();
      KClass lookupType = Reflection.a(DnsServerList.class);
      // DnsServerList uses LookupFactory, not a factory named after the type.
      BeanDefinition lookupDefinition = new BeanDefinition(lookupScope, lookupType, null, lookupFactory, single, h_2.d(), lookupOptions, null, 128, null);
      j.a.b.i.b_2.a($this$module.a(), lookupDefinition);
      HostFactory hostFactory = HostFactory.INSTANCE;
      Options hostOptions = $this$module.e(false, false);
      Qualifier hostScope = $this$module.b();
      KClass hostType = Reflection.a(HostRepository.class);
      BeanDefinition hostDefinition = new BeanDefinition(hostScope, hostType, null, hostFactory, single, h_2.d(), hostOptions, null, 128, null);
      j.a.b.i.b_2.a($this$module.a(), hostDefinition);
      SettingsFactory settingsFactory = SettingsFactory.INSTANCE;
      Options settingsOptions = $this$module.e(false, false);
      Qualifier settingsScope = $this$module.b();
      KClass settingsType = Reflection.a(SettingsRepository.class);
      BeanDefinition settingsDefinition = new BeanDefinition(settingsScope, settingsType, null, settingsFactory, single, h_2.d(), settingsOptions, null, 128, null);
      j.a.b.i.b_2.a($this$module.a(), settingsDefinition);
   }

   @Override
   public Object k(Object p1) {
      // An argument that is not a Module throws ClassCastException here.
      this.declareDefinitions((Module)p1);
      return Unit.a;
   }
}
