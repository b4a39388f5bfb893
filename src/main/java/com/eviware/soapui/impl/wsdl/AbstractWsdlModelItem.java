/*
 * Keeps the identity, name and description of a model item in its XmlBeans config and reads or
 * writes them through cursors on every call instead of caching them. The constructor gives a
 * config without an id a random one. setName and setDescription fire property changes to the
 * registered listeners, and settings are built lazily over the global ones. Subclasses may rebind
 * the item to a replacement config and record whether it is being reloaded or removed.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsImpl;
import com.eviware.soapui.support.UISupport;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import javax.swing.ImageIcon;
import javax.xml.namespace.QName;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

// Base of the model items: the "id" and "name" attributes and the "description" element of the config.
public abstract class AbstractWsdlModelItem<C extends XmlObject> implements ModelItem {
	/**
	 * A marker that other code can set to record that the item is being reloaded or removed; this
	 * class only stores it.
	 */
	public enum ExternalAction {
		Reloading, Removing
	}

	private C config;
	private final ModelItem parent;
	private final ImageIcon icon;
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private Settings settings;
	private ExternalAction externalAction;

	protected AbstractWsdlModelItem(C config, ModelItem parent, String iconPath) {
		this.config = config;
		this.parent = parent;
		this.icon = iconPath == null ? null : UISupport.createImageIcon(iconPath);
		// Runs after config is assigned, because getId reads from it. A config loaded with an id
		// keeps that id, so the id saved in the file is reused.
		if (getId() == null) {
			setAttribute("id", UUID.randomUUID().toString());
		}
	}

	public C getConfig() {
		return config;
	}

	// rebinds this item to a config that replaced its old one (e.g. after a move)
	protected void setConfig(C config) {
		this.config = config;
	}

	@Override
	public String getId() {
		return getAttribute("id");
	}

	@Override
	public String getName() {
		return getAttribute("name");
	}

	public void setName(String name) {
		String old = getName();
		setAttribute("name", name);
		// Fires with the value read before the change; PropertyChangeSupport sends nothing when
		// the old and new values are equal and non-null.
		propertyChangeSupport.firePropertyChange(NAME_PROPERTY, old, name);
	}

	@Override
	public String getDescription() {
		try (XmlCursor cursor = config.newCursor()) {
			return cursor.toChild(descriptionName()) ? cursor.getTextValue() : null;
		}
	}

	public void setDescription(String description) {
		String old = getDescription();
		try (XmlCursor cursor = config.newCursor()) {
			// Null removes an existing element and any other value replaces its text. A missing
			// element is created only for a non-null value, as the first child of the config; for
			// example, setting "x" on a config with no description inserts a description element
			// holding x before all other content.
			if (cursor.toChild(descriptionName())) {
				if (description == null) {
					cursor.removeXml();
				} else {
					cursor.setTextValue(description);
				}
			} else if (description != null) {
				cursor.toFirstContentToken();
				cursor.insertElementWithText(descriptionName(), description);
			}
		}
		propertyChangeSupport.firePropertyChange("description", old, description);
	}

	private QName descriptionName() {
		return new QName(config.schemaType().getName().getNamespaceURI(), "description");
	}

	private String getAttribute(String name) {
		try (XmlCursor cursor = config.newCursor()) {
			return cursor.getAttributeText(new QName(name));
		}
	}

	private void setAttribute(String name, String value) {
		try (XmlCursor cursor = config.newCursor()) {
			// Attributes use unqualified names, and null removes the attribute rather than writing
			// an empty one.
			if (value == null) {
				cursor.removeAttribute(new QName(name));
			} else {
				cursor.setAttributeText(new QName(name), value);
			}
		}
	}

	@Override
	public ImageIcon getIcon() {
		return icon;
	}

	@Override
	public ModelItem getParent() {
		return parent;
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return Collections.emptyList();
	}

	@Override
	public synchronized Settings getSettings() {
		if (settings == null) {
			settings = new SettingsImpl(SoapUI.getSettings());
		}
		return settings;
	}

	public ExternalAction getExternalAction() {
		return externalAction;
	}

	public void setExternalAction(ExternalAction externalAction) {
		this.externalAction = externalAction;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
	}
}
