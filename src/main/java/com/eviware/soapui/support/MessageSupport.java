/*
 * Loads the message bundle of an owner class at most once and caches the result, per class, in a
 * concurrent map that all callers share.
 */
package com.eviware.soapui.support;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

// Texts from the bundle "messages" in the owner's package: "<Owner>.<key>", else "<key>", else the key.
public class MessageSupport {
	private static final Map<Class<?>, MessageSupport> cache = new ConcurrentHashMap<>();

	private final String prefix;
	private final ResourceBundle bundle;

	private MessageSupport(Class<?> owner) {
		prefix = owner.getSimpleName() + ".";
		ResourceBundle found = null;
		try {
			// Classes from the bootstrap loader have no class loader, so this class's own loader
			// is used instead.
			ClassLoader loader = owner.getClassLoader() != null ? owner.getClassLoader()
					: MessageSupport.class.getClassLoader();
			found = ResourceBundle.getBundle(owner.getPackageName() + ".messages", java.util.Locale.ROOT, loader);
		} catch (MissingResourceException e) {
			// no bundle: every key stands for itself
		}
		bundle = found;
	}

	public static MessageSupport getMessages(Class<?> owner) {
		return cache.computeIfAbsent(owner, MessageSupport::new);
	}

	public String get(String key) {
		if (bundle != null) {
			// The class-specific key is tried before the plain one, so a text shared by the whole
			// package can be overridden for one class.
			if (bundle.containsKey(prefix + key)) {
				return bundle.getString(prefix + key);
			}
			if (bundle.containsKey(key)) {
				return bundle.getString(key);
			}
		}
		return key;
	}
}
