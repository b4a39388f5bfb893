/*
 * Guice module that binds one static event bus as an instance, which is also reachable through
 * getEventBus. It installs an assisted-inject factory for the view factory interface and adds a
 * type listener that subscribes matching instances to that bus.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.matcher.Matcher;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

public class ReadyApiCoreModule extends AbstractModule {

    private static final ReadyApiEventBus EVENT_BUS = new ReadyApiEventBus();

    public static ReadyApiEventBus getEventBus() {
        return EVENT_BUS;
    }

    @Override
    protected void configure() {
        bind(ReadyApiEventBus.class).toInstance(EVENT_BUS);
        install(new FactoryModuleBuilder().build(SoapUIProViewFactory.class));
        // every object Guice makes whose class carries @ReadyApiEventHandler is put on the bus
        Matcher<TypeLiteral<?>> handlers = type -> type.getRawType().isAnnotationPresent(ReadyApiEventHandler.class);
        bindListener(handlers, new TypeListener() {
            @Override
            public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
                // Subscription happens after Guice finishes injecting the instance; objects
                // created with new are not registered here.
                encounter.register((InjectionListener<I>) EVENT_BUS::register);
            }
        });
    }
}
