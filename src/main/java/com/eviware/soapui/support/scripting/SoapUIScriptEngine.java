/*
 * Runs a script: set its text and variables first, then call run.
 */
package com.eviware.soapui.support.scripting;

public interface SoapUIScriptEngine {

	void setScript(String script);

	void setVariable(String name, Object value);

	Object run() throws Exception;
}
