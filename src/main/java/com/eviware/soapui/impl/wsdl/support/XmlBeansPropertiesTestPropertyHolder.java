/*
 * Keeps test properties in an XmlBeans PropertiesTypeConfig. Each PropertyConfig element is
 * wrapped in a PropertyImpl, and the wrapper list is kept in the same order as the config's
 * property elements, so a list index is also the element index used for removal and insertion.
 * Name lookups scan the list from the start. Add, remove, move, setValue and rename change the
 * config first and then notify each listener.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// Properties kept in a PropertiesTypeConfig, in document order.
public class XmlBeansPropertiesTestPropertyHolder implements TestPropertyHolder {
	private final ModelItem owner;
	private PropertiesTypeConfig config;
	private final List<PropertyImpl> properties = new ArrayList<>();
	/**
	 * Copy-on-write, so a listener can add or remove listeners while it is being notified.
	 */
	private final List<TestPropertyListener> listeners = new CopyOnWriteArrayList<>();
	private String propertiesLabel = "Properties";

	public XmlBeansPropertiesTestPropertyHolder(ModelItem owner, PropertiesTypeConfig config) {
		this.owner = owner;
		resetPropertiesConfig(config);
	}

	public void resetPropertiesConfig(PropertiesTypeConfig config) {
		// Wrappers are rebuilt from the new config; old wrappers drop out of the list, so rename
		// on one of them then returns false.
		this.config = config;
		properties.clear();
		for (PropertyConfig propertyConfig : config.getPropertyList()) {
			properties.add(new PropertyImpl(propertyConfig));
		}
	}

	public String getPropertiesLabel() {
		return propertiesLabel;
	}

	public void setPropertiesLabel(String label) {
		this.propertiesLabel = label;
	}

	@Override
	public TestProperty addProperty(String name) {
		// No check for an existing name. With two properties of one name, lookups find the first,
		// while getProperties maps the name to the later one but keeps the first one's position.
		PropertyConfig propertyConfig = config.addNewProperty();
		propertyConfig.setName(name);
		PropertyImpl property = new PropertyImpl(propertyConfig);
		properties.add(property);
		listeners.forEach(l -> l.propertyAdded(name));
		return property;
	}

	@Override
	public TestProperty getProperty(String name) {
		int index = indexOf(name);
		return index < 0 ? null : properties.get(index);
	}

	@Override
	public TestProperty removeProperty(String name) {
		int index = indexOf(name);
		if (index < 0) {
			return null;
		}
		PropertyImpl property = properties.remove(index);
		// The returned property gets a detached copy of its element, so it can still report its
		// name and value after the element is removed from the document.
		property.config = (PropertyConfig) property.config.copy();
		config.removeProperty(index);
		listeners.forEach(l -> l.propertyRemoved(name));
		return property;
	}

	public TestProperty getPropertyAt(int index) {
		return properties.get(index);
	}

	@Override
	public String[] getPropertyNames() {
		return properties.stream().map(PropertyImpl::getName).toArray(String[]::new);
	}

	@Override
	public List<TestProperty> getPropertyList() {
		// A new list on each call, so callers cannot change the holder's order through it.
		return new ArrayList<>(properties);
	}

	public Map<String, TestProperty> getProperties() {
		Map<String, TestProperty> result = new LinkedHashMap<>();
		for (PropertyImpl property : properties) {
			result.put(property.getName(), property);
		}
		return result;
	}

	@Override
	public String getPropertyValue(String name) {
		TestProperty property = getProperty(name);
		return property == null ? null : property.getValue();
	}

	// sets an existing property's value, adding the property when missing
	@Override
	public void setPropertyValue(String name, String value) {
		TestProperty property = getProperty(name);
		// A missing property is added first, so listeners get propertyAdded and then
		// propertyValueChanged.
		if (property == null) {
			property = addProperty(name);
		}
		property.setValue(value);
	}

	public boolean hasProperty(String name) {
		return indexOf(name) >= 0;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public void moveProperty(String name, int index) {
		int oldIndex = indexOf(name);
		// The target index is the final position and must be below the current size; an unknown
		// name, a bad index or no change returns without firing. Example: with a, b, c, moving a
		// to 2 gives b, c, a in both the list and the config.
		if (oldIndex < 0 || oldIndex == index || index < 0 || index >= properties.size()) {
			return;
		}
		PropertyImpl property = properties.remove(oldIndex);
		properties.add(index, property);
		// The element is copied, removed and recreated at the new position, and the wrapper is
		// pointed at the new element so its name and value carry over.
		PropertyConfig copy = (PropertyConfig) property.config.copy();
		config.removeProperty(oldIndex);
		property.config = config.insertNewProperty(index);
		property.config.set(copy);
		listeners.forEach(l -> l.propertyMoved(name, oldIndex, index));
	}

	private int indexOf(String name) {
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void addTestPropertyListener(TestPropertyListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeTestPropertyListener(TestPropertyListener listener) {
		listeners.remove(listener);
	}

	private class PropertyImpl implements RenameableTestProperty {
		private PropertyConfig config;

		PropertyImpl(PropertyConfig config) {
			this.config = config;
		}

		@Override
		public String getName() {
			return config.getName();
		}

		@Override
		public String getValue() {
			return config.getValue();
		}

		@Override
		public void setValue(String value) {
			String old = getValue();
			config.setValue(value);
			listeners.forEach(l -> l.propertyValueChanged(getName(), old, value));
		}

		@Override
		public boolean rename(String newName) {
			String old = getName();
			// Refused for a wrapper no longer in the holder, a null or empty name, or a name
			// already in use, including the property's own current name.
			if (!properties.contains(this) || newName == null || newName.isEmpty() || hasProperty(newName)) {
				return false;
			}
			config.setName(newName);
			listeners.forEach(l -> l.propertyRenamed(old, newName));
			return true;
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}
	}
}
