/*
 * Holds a fixed name and a listener list; callers must call fireMockResponseAdded themselves after
 * adding a response, since no responses are stored here.
 */
package com.eviware.soapui.model.mock;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

// Mock service of custom virt operations; listeners hear each added response as a property change.
public class GenericMockService {
    /**
     * Event name made unique by its class name prefix.
     */
    public static final String MOCK_RESPONSE_ADDED = GenericMockService.class.getName() + "@mockResponseAdded";
    private final String name;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public GenericMockService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void fireMockResponseAdded(MockResponse response) {
        // A null old value makes the event fire every time; listeners find the response as the new
        // value.
        changeSupport.firePropertyChange(MOCK_RESPONSE_ADDED, null, response);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
