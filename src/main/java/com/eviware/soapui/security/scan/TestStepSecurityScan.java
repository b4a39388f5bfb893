package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;

// A scan of one step of the security test's test case (named by its id); its interface is that step's.
public class TestStepSecurityScan extends AbstractWsdlModelItem<SecurityScanConfig> implements SecurityScan {
	public TestStepSecurityScan(SecurityTest securityTest, SecurityScanConfig config) {
		super(config, securityTest, "/security_scan.png");
	}

	public String getType() {
		return getConfig().getType();
	}

	// null when the step is gone
	public TestStep getTestStep() {
		for (TestStep step : ((SecurityTest) getParent()).getTestCase().getTestStepList()) {
			if (step.getId().equals(getConfig().getTestStepId())) {
				return step;
			}
		}
		return null;
	}

	@Override
	public Interface getInterface() {
		return getTestStep() instanceof Assertable assertable ? assertable.getInterface() : null;
	}
}
