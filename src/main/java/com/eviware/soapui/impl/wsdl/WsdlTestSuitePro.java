/*
 * Adds report parameters and an on-report script to a test suite, both stored in the suite config.
 * A ProWsdlTestSuiteListener is registered only when the owning project is a WsdlProjectPro.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.ProWsdlTestSuiteListener;

public class WsdlTestSuitePro extends WsdlTestSuite {
	private XmlBeansPropertiesTestPropertyHolder reportParameters;

	public WsdlTestSuitePro(WsdlProject project, TestSuiteConfig config) {
		super(project, config);
		if (project instanceof WsdlProjectPro) {
			addTestSuiteListener(new ProWsdlTestSuiteListener());
		}
	}

	public synchronized TestPropertyHolder getReportParameters() {
		// The holder is built on the first call and reused, and the config element is created if
		// missing; synchronized keeps two first callers from building two holders.
		if (reportParameters == null) {
			TestSuiteConfig config = getConfig();
			reportParameters = new XmlBeansPropertiesTestPropertyHolder(this,
					config.isSetReportParameters() ? config.getReportParameters() : config.addNewReportParameters());
			reportParameters.setPropertiesLabel("Report Parameters");
		}
		return reportParameters;
	}

	public String getOnReportScript() {
		return getConfig().getReportScript();
	}

	public void setOnReportScript(String script) {
		getConfig().setReportScript(script);
	}
}
