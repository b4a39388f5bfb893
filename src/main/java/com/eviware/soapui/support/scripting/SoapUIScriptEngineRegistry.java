package com.eviware.soapui.support.scripting;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;

// Script engines run Groovy; the script is compiled once and run with the variables set so far.
public class SoapUIScriptEngineRegistry {

	public static SoapUIScriptEngine create(ModelItem context) {
		return new GroovyScriptEngine(context.getClass().getClassLoader());
	}

	// runs the script once with "log" and the given name/value pairs bound; an empty script gives null
	public static Object run(ModelItem context, String script, Object... namesAndValues) throws Exception {
		SoapUIScriptEngine engine = create(context);
		engine.setScript(script);
		engine.setVariable("log", SoapUI.ensureGroovyLog());
		for (int i = 0; i < namesAndValues.length; i += 2) {
			engine.setVariable((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return engine.run();
	}

	private static class GroovyScriptEngine implements SoapUIScriptEngine {
		private final Binding binding = new Binding();
		private final GroovyShell shell;
		private String script;
		private Script compiled;

		GroovyScriptEngine(ClassLoader classLoader) {
			shell = new GroovyShell(classLoader, binding);
		}

		public void setScript(String script) {
			if (script == null ? this.script != null : !script.equals(this.script)) {
				this.script = script;
				compiled = null;
			}
		}

		public void setVariable(String name, Object value) {
			binding.setVariable(name, value);
		}

		public synchronized Object run() throws Exception {
			if (script == null || script.trim().isEmpty()) {
				return null;
			}
			if (compiled == null) {
				compiled = shell.parse(script);
			}
			return compiled.run();
		}
	}
}
