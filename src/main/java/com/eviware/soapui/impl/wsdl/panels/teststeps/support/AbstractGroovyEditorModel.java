/*
 * Base for Groovy editor models. It keeps the model item, the script name and an insertion-ordered
 * map of predefined variable types, and creates the run action lazily on first request. Subclasses
 * supply getScript and setScript and may override createRunAction.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;

import com.eviware.soapui.model.ModelItem;

public abstract class AbstractGroovyEditorModel<T extends ModelItem> implements GroovyEditorModel {
	private final T modelItem;
	private final String scriptName;
	private final Map<String, String> keywordTypes = new LinkedHashMap<>();
	private Action runAction;

	public AbstractGroovyEditorModel(T modelItem, String scriptName) {
		this.modelItem = modelItem;
		this.scriptName = scriptName;
	}

	public T getModelItem() {
		return modelItem;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setKeywordType(String variableName, String className) {
		// A second call for the same variable replaces its class name but keeps its place in the
		// order.
		keywordTypes.put(variableName, className);
	}

	public Map<String, String> getKeywordTypes() {
		return Collections.unmodifiableMap(keywordTypes);
	}

	public Action getRunAction() {
		// A null result is not cached, so createRunAction is called again on the next request.
		if (runAction == null) {
			runAction = createRunAction();
		}
		return runAction;
	}

	// null means the script has no run action
	public Action createRunAction() {
		return null;
	}
}
