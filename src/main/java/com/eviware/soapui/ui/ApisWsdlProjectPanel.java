/*
 * Guice assisted injection supplies the project, and the view factory supplies the overview and
 * test-suites panels. A listener reloads the overview when the project's open property changes.
 * Release undoes this in order: it removes the listener, releases the overview, and then asks the
 * test-suites panel whether it may close.
 */
package com.eviware.soapui.ui;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectTestSuitesTabPanel;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

// The project's desktop panel: the API overview and the TestSuites tab.
public class ApisWsdlProjectPanel extends ModelItemTabViewDesktopPanel<WsdlProjectPro> {
	private final ApiStatisticsTablePanel overviewPanel;
	private final ProWsdlProjectTestSuitesTabPanel testSuitesPanel;
	// opening or closing the project changes what the overview shows
	private final PropertyChangeListener openListener;

	@Inject
	public ApisWsdlProjectPanel(@Assisted WsdlProjectPro project, SoapUIProViewFactory viewFactory) {
		super(project);
		overviewPanel = viewFactory.createApiStatisticsTablePanel(project);
		testSuitesPanel = viewFactory.createTestSuitesTabPanel(project);
		// Both panel fields are assigned before the UI is built, since addTabs reads them.
		buildDesktopPanelUI();
		// Kept in a field so that release can remove this same listener instance.
		openListener = event -> {
			if (WsdlProject.OPEN_PROPERTY.equals(event.getPropertyName())) {
				overviewPanel.reload();
			}
		};
		project.addPropertyChangeListener(openListener);
	}

	@Override
	protected void addTabs() {
		addTabView("Overview", overviewPanel);
		addTabView("TestSuites", testSuitesPanel.getComponent());
	}

	@Override
	protected Component buildToolbar() {
		return null;
	}

	@Override
	protected boolean release() {
		getModelItem().removePropertyChangeListener(openListener);
		overviewPanel.release();
		// The && means a false from onClose skips super.release and returns false; the listener
		// and the overview have already been released by then.
		return testSuitesPanel.onClose(false) && super.release();
	}
}
