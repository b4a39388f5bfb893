package com.welvitro.ready.core.event.bus;

import com.eviware.soapui.SoapUI;
import net.engio.mbassy.bus.SyncMessageBus;

// delivers each message synchronously to the @Handler methods of the registered objects
public class ReadyApiEventBus {

    private final SyncMessageBus<Object> bus =
            new SyncMessageBus<>(error -> SoapUI.logError(error.getCause(), error.getMessage()));

    public void post(Object message) {
        bus.publish(message);
    }

    public void register(Object listener) {
        bus.subscribe(listener);
    }

    public void unregister(Object listener) {
        bus.unsubscribe(listener);
    }
}
