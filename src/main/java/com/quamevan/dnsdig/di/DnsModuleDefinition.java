/*
 * Supplies the body of the Koin module. When invoked with a Module, it adds one root-scoped
 * definition each for DnsResolver, DnsServerList, HostRepository and SettingsRepository, in that
 * order. Each definition pairs a type with one of this package's stateless factory objects, which
 * Koin calls later to build the instance. The object holds no state and is shared through
 * INSTANCE, which DnsModule passes to the module builder.
 */
package com.quamevan.dnsdig.di;

import com.quamevan.dnsdig.data.DnsResolver;
import com.quamevan.dnsdig.data.DnsServerList;
import com.quamevan.dnsdig.data.HostRepository;
import com.quamevan.dnsdig.data.SettingsRepository;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.definition.Properties;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;

/**
 * Arity 1 matches Function1; invoke casts its argument to Module and runs declareDefinitions on it.
 */
final class DnsModuleDefinition extends Lambda implements Function1 {
   /**
    * Shared instance handed to ModuleKt.module by DnsModule.
    */
   public static final DnsModuleDefinition INSTANCE = new DnsModuleDefinition();

   DnsModuleDefinition() {
      super(1);
   }

   // registers the four data classes as singletons
   public final void declareDefinitions(Module module) {
      // A null module fails here, before any definition is built.
      Intrinsics.checkNotNullParameter(module, "module");
      ResolverFactory resolverFactory = ResolverFactory.INSTANCE;
      Options resolverOptions = module.makeOptions(false, false);
      Qualifier resolverScope = module.getRootScope();
      KClass resolverType = Reflection.getOrCreateKotlinClass(DnsResolver.class);
      Kind single = Kind.Single;
      // The definition has no qualifier, no secondary bound types and an empty property map, so
      // the type alone identifies it. Kind.Single makes Koin keep the first instance the factory
      // builds and return it on later requests.
      BeanDefinition resolverDefinition = new BeanDefinition(resolverScope, resolverType, null, resolverFactory, single, CollectionsKt.emptyList(), resolverOptions, new Properties(new ConcurrentHashMap<>()));
      // Only adding the definition to the module's set registers it; constructing the
      // BeanDefinition alone has no effect.
      org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), resolverDefinition);
      // The next three blocks repeat the same steps, changing only the type and the factory.
      LookupFactory lookupFactory = LookupFactory.INSTANCE;
      Options lookupOptions = module.makeOptions(false, false);
      Qualifier lookupScope = module.getRootScope();
      KClass lookupType = Reflection.getOrCreateKotlinClass(DnsServerList.class);
      BeanDefinition lookupDefinition = new BeanDefinition(lookupScope, lookupType, null, lookupFactory, single, CollectionsKt.emptyList(), lookupOptions, new Properties(new ConcurrentHashMap<>()));
      org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), lookupDefinition);
      HostFactory hostFactory = HostFactory.INSTANCE;
      Options hostOptions = module.makeOptions(false, false);
      Qualifier hostScope = module.getRootScope();
      KClass hostType = Reflection.getOrCreateKotlinClass(HostRepository.class);
      BeanDefinition hostDefinition = new BeanDefinition(hostScope, hostType, null, hostFactory, single, CollectionsKt.emptyList(), hostOptions, new Properties(new ConcurrentHashMap<>()));
      org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), hostDefinition);
      SettingsFactory settingsFactory = SettingsFactory.INSTANCE;
      Options settingsOptions = module.makeOptions(false, false);
      Qualifier settingsScope = module.getRootScope();
      KClass settingsType = Reflection.getOrCreateKotlinClass(SettingsRepository.class);
      BeanDefinition settingsDefinition = new BeanDefinition(settingsScope, settingsType, null, settingsFactory, single, CollectionsKt.emptyList(), settingsOptions, new Properties(new ConcurrentHashMap<>()));
      org.koin.core.module.ModuleKt.addDefinition(module.getDefinitions(), settingsDefinition);
   }

   @Override
   public Object invoke(Object argument) {
      this.declareDefinitions((Module)argument);
      // Returns Unit because Function1 needs a result, while the module itself is changed in
      // place.
      return Unit.INSTANCE;
   }
}
