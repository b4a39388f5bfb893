/*
 * Lists the suite's filtered test cases as label rows stacked vertically, and tracks one selected
 * test case. updateTestCaseList rebuilds every row from the suite. It runs at construction, on
 * suite add, remove and move events, and on reset. setSelectedTestCase repaints all rows and fires
 * the change. The suite listener is attached only while the list is displayable.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.support.UISupport;

// One row per test case of the suite. A click selects a row, a double-click opens the test case.
// Fires "selectedTestCase" and "displayedTestCaseCount" property changes.
public class JTestSuiteTestCaseList extends JPanel {
	private final WsdlTestSuite testSuite;
	private WsdlTestCase selectedTestCase;
	private final TestSuiteListenerAdapter suiteListener = new TestSuiteListenerAdapter() {
		@Override
		public void testCaseAdded(TestCase testCase) {
			updateTestCaseList();
		}

		@Override
		public void testCaseRemoved(TestCase testCase) {
			updateTestCaseList();
		}

		@Override
		public void testCaseMoved(TestCase testCase, int index, int offset) {
			updateTestCaseList();
		}
	};

	public JTestSuiteTestCaseList(WsdlTestSuite testSuite) {
		this.testSuite = testSuite;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(UIManager.getColor("List.background"));
		updateTestCaseList();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Registered here and removed in removeNotify, so the suite holds no reference to this
		// list while it is not displayed.
		testSuite.addTestSuiteListener(suiteListener);
	}

	@Override
	public void removeNotify() {
		testSuite.removeTestSuiteListener(suiteListener);
		super.removeNotify();
	}

	public WsdlTestCase getSelectedTestCase() {
		return selectedTestCase;
	}

	// rebuilds the rows of the test cases the suite's filter shows; a selected test case no longer in the suite is unselected
	public void updateTestCaseList() {
		// Rows are the only children, so the count taken before removal is the old row count
		// reported in the event.
		int oldCount = getComponentCount();
		removeAll();
		boolean selectedShown = false;
		for (WsdlTestCase testCase : testSuite.getFilteredTestCaseList()) {
			add(createRow(testCase));
			// The selection survives a rebuild only if the same instance is listed again; a test
			// case that the filter now hides is unselected as well.
			selectedShown |= testCase == selectedTestCase;
		}
		if (!selectedShown) {
			setSelectedTestCase(null);
		}
		revalidate();
		repaint();
		firePropertyChange("displayedTestCaseCount", oldCount, getComponentCount());
	}

	// run state is shown nowhere yet, so a reset rebuilds the rows
	public void reset() {
		updateTestCaseList();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Component row : getComponents()) {
			row.setEnabled(enabled);
		}
	}

	private JLabel createRow(WsdlTestCase testCase) {
		JLabel row = new JLabel(testCase.getName(), testCase.getIcon(), JLabel.LEFT);
		row.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		// A JLabel paints its background only when opaque, so without this the selection colour
		// would not show.
		row.setOpaque(true);
		// The row takes the full width but only its own height, so BoxLayout stretches rows across
		// and not down.
		row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
		// Stores the test case on the row so that setSelectedTestCase can match rows to it.
		row.putClientProperty(WsdlTestCase.class, testCase);
		// Rows built while the list is disabled start disabled too.
		row.setEnabled(isEnabled());
		paintRow(row, testCase == selectedTestCase);
		row.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Checks the list's own enabled state, so clicks do nothing while the whole list
				// is disabled.
				if (!isEnabled()) {
					return;
				}
				setSelectedTestCase(testCase);
				// The first click of a double-click already selects the row; the second, with a
				// count of 2, selects it again and opens the test case.
				if (e.getClickCount() == 2) {
					UISupport.selectAndShow(testCase);
				}
			}
		});
		return row;
	}

	private void setSelectedTestCase(WsdlTestCase testCase) {
		WsdlTestCase old = selectedTestCase;
		selectedTestCase = testCase;
		for (Component row : getComponents()) {
			paintRow((JLabel) row, testCase != null && ((JLabel) row).getClientProperty(WsdlTestCase.class) == testCase);
		}
		firePropertyChange("selectedTestCase", old, testCase);
	}

	private static void paintRow(JLabel row, boolean selected) {
		row.setBackground(UIManager.getColor(selected ? "List.selectionBackground" : "List.background"));
		row.setForeground(UIManager.getColor(selected ? "List.selectionForeground" : "List.foreground"));
	}
}
