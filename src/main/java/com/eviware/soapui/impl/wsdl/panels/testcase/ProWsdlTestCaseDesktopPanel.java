package com.eviware.soapui.impl.wsdl.panels.testcase;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

// The test case's desktop panel: its steps, as they were when the panel opened.
public class ProWsdlTestCaseDesktopPanel extends ModelItemTabViewDesktopPanel<WsdlTestCase> {

	@Inject
	public ProWsdlTestCaseDesktopPanel(@Assisted WsdlTestCase testCase) {
		super(testCase);
		buildDesktopPanelUI();
	}

	@Override
	protected void addTabs() {
		DefaultListModel<String> steps = new DefaultListModel<>();
		for (TestStep step : getModelItem().getTestStepList()) {
			steps.addElement(step.getName());
		}
		addTabView("TestSteps", new JScrollPane(new JList<>(steps)));
	}

	@Override
	protected Component buildToolbar() {
		return null;
	}
}
