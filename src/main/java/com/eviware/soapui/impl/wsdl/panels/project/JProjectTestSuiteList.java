/*
 * Shows a vertical list of labels, one per test suite of a project, kept in step by a project
 * listener that rebuilds the rows whenever a suite is added or removed. Rows follow the panel's
 * enabled state, and release detaches the listener from the project.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.UISupport;

// One row per test suite of the project; a double-click opens the suite.
public class JProjectTestSuiteList extends JPanel {
	private final WsdlProject project;
	private final ProjectListenerAdapter projectListener = new ProjectListenerAdapter() {
		@Override
		public void testSuiteAdded(TestSuite testSuite) {
			reset();
		}

		@Override
		public void testSuiteRemoved(TestSuite testSuite) {
			reset();
		}
	};

	public JProjectTestSuiteList(WsdlProject project) {
		this.project = project;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Rows are built before the listener is added.
		reset();
		project.addProjectListener(projectListener);
	}

	// rebuilds the rows from the project's current suites
	public void reset() {
		removeAll();
		for (TestSuite testSuite : project.getTestSuiteList()) {
			JLabel row = new JLabel(testSuite.getName(), testSuite.getIcon(), JLabel.LEFT);
			row.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
			// New rows copy the panel's current enabled state, because setEnabled only reaches
			// rows that already exist.
			row.setEnabled(isEnabled());
			// Unbounded width with a fixed height lets BoxLayout stretch each row across the panel
			// without making it taller.
			row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
			row.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						UISupport.selectAndShow(testSuite);
					}
				}
			});
			add(row);
		}
		// Needed after changing the children, so the panel lays out and paints the new rows.
		revalidate();
		repaint();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component row : getComponents()) {
			row.setEnabled(enabled);
		}
	}

	public void release() {
		// Until this is called, the project keeps a reference to the listener and, through it, to
		// this panel.
		project.removeProjectListener(projectListener);
	}
}
