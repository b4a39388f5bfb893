package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.util.Map;

import javax.swing.Action;

public interface GroovyEditorModel {
	String getScript();

	void setScript(String script);

	// null when the script cannot be run from the editor
	Action getRunAction();

	String getScriptName();

	// predefined script variable -> class name
	Map<String, String> getKeywordTypes();
}
