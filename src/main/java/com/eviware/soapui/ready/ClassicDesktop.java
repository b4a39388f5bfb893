/*
 * Tabbed desktop that opens one tab per model item, plus a walkthrough checklist tab. Each open
 * tab is kept in openTabs under its key, which is the model item or a private key for the
 * checklist, together with a closer predicate. Closing asks the closer first and drops the tab
 * only when it returns true. showModelItem picks a panel by the item's type through the injected
 * view factory, and addTab builds the tab header with a title that follows renames and a close
 * button. The checklist's state labels are static, so refreshWalkthroughGuide can update them
 * without an instance.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.TestStepPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.panels.ProSecurityTestDesktopPanel;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import com.eviware.soapui.ui.ApisWsdlProjectPanel;
import com.eviware.soapui.ui.SoapUIProViewFactory;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ClassicDesktop extends JPanel {

    /**
     * Key of the checklist tab in openTabs; a private Object used for nothing else.
     */
    private static final Object GUIDE_KEY = new Object();

    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * Insertion-ordered, so closeAll closes tabs in the order they were opened.
     */
    private final Map<Object, Tab> openTabs = new LinkedHashMap<>();
    // the state labels of the checklist last shown
    private static final Map<WalkthroughFeature, JLabel> featureStates = new EnumMap<>(WalkthroughFeature.class);

    /**
     * The closer is called with the canCancel flag before the tab closes; if it returns false, the
     * tab stays open.
     */
    private record Tab(JComponent component, Predicate<Boolean> closer) {
    }

    public ClassicDesktop() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    // opens the item's desktop panel once; items without a panel open nothing
    public void showModelItem(ModelItem item) {
        // One tab per item: asking again only selects the tab that is already open.
        Tab open = openTabs.get(item);
        if (open != null) {
            tabs.setSelectedComponent(open.component());
            return;
        }
        // The factory is fetched from the injector on each call that must open a new tab.
        SoapUIProViewFactory factory = SoapUI.getInjector().getInstance(SoapUIProViewFactory.class);
        if (item instanceof WsdlProjectPro project) {
            ApisWsdlProjectPanel panel = factory.createProjectPanel(project);
            addTab(item, panel.getTitle(), panel.getComponent(), panel::onClose);
        } else if (item instanceof WsdlTestSuite testSuite) {
            ProWsdlTestSuiteDesktopPanel panel = factory.createTestSuiteDesktopPanel(testSuite);
            addTab(item, panel.getTitle(), panel.getComponent(), panel::onClose);
        } else if (item instanceof WsdlTestCase testCase) {
            ProWsdlTestCaseDesktopPanel panel = factory.createTestCasePanel(testCase);
            addTab(item, panel.getTitle(), panel.getComponent(), panel::onClose);
            // Only test cases show a guide, and only after their tab has been added; the settings
            // key is passed along with the text.
            WalkthroughFeature.showGuide(UISettings.SHOW_TESTCASE_GUIDE,
                    "Add test steps to this test case, then press Run to run them in order.");
        } else if (item instanceof ProSecurityTest securityTest) {
            ProSecurityTestDesktopPanel panel = factory.createSecurityTestPanel(securityTest);
            addTab(item, panel.getTitle(), panel.getComponent(), panel::onClose);
        } else if (item instanceof Assertable step) {
            // A step tab takes the item's name as its title and always agrees to close.
            addTab(item, item.getName(), new TestStepPanel(step), canCancel -> true);
        }
    }

    public void showWalkthroughGuide() {
        // Any open checklist is closed first, so reopening builds it fresh and adds it again as
        // the newest tab.
        closeTab(GUIDE_KEY, false);
        // Two columns, a feature title and then its state label; zero rows lets GridLayout grow
        // with the number of features.
        JPanel list = new JPanel(new GridLayout(0, 2, 12, 4));
        list.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (WalkthroughFeature feature : WalkthroughFeature.values()) {
            list.add(new JLabel(feature.getTitle()));
            // Each feature's label is replaced, so only the newest checklist is updated by
            // refreshWalkthroughGuide.
            featureStates.put(feature, new JLabel());
            list.add(featureStates.get(feature));
        }
        // The new labels are filled with the current states before the tab is shown.
        refreshWalkthroughGuide();
        JPanel panel = new JPanel(new BorderLayout());
        // NORTH keeps the rows at their natural height instead of stretching them over the tab.
        panel.add(list, BorderLayout.NORTH);
        addTab(GUIDE_KEY, "Guide Checklist", new JScrollPane(panel), canCancel -> true);
    }

    public static void refreshWalkthroughGuide() {
        // Each label shows String.valueOf of its feature's state; before any checklist has been
        // shown the map is empty and nothing happens.
        featureStates.forEach((feature, label) -> label.setText(String.valueOf(feature.getState())));
    }

    /**
     * Returns true when the key has no tab or its tab was closed, and false when the closer
     * refused; canCancel is passed straight to the closer.
     */
    public boolean closeTab(Object key, boolean canCancel) {
        Tab tab = openTabs.get(key);
        if (tab == null) {
            return true;
        }
        // The closer runs before anything is removed, so a refusal leaves both the map entry and
        // the tab in place.
        if (!tab.closer().test(canCancel)) {
            return false;
        }
        openTabs.remove(key);
        tabs.remove(tab.component());
        return true;
    }

    // closes the item's tab and those of the items under it
    public void closeTabs(ModelItem item) {
        // canCancel is false and the result is ignored, so the whole subtree is walked even if a
        // closer refuses.
        closeTab(item, false);
        // A null child list ends the recursion at that item.
        if (item.getChildren() != null) {
            item.getChildren().forEach(this::closeTabs);
        }
    }

    public boolean closeAll(boolean canCancel) {
        // A copy is iterated because closeTab removes keys from openTabs; iterating the live key
        // set while removing would throw ConcurrentModificationException.
        for (Object key : new ArrayList<>(openTabs.keySet())) {
            // Stops at the first refusal: tabs before it are already closed, while the refusing
            // tab and those after it stay open.
            if (!closeTab(key, canCancel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registers the tab under its key, adds it to the pane, then puts in a custom header with a
     * title label and a close button, and selects the new tab.
     */
    private void addTab(Object key, String title, JComponent component, Predicate<Boolean> closer) {
        JLabel titleLabel = new JLabel(title);
        // Only model item keys get a rename listener; the checklist key does not.
        if (key instanceof ModelItem item) {
            // the header and the navigator follow renames while the tab is open
            PropertyChangeListener renameListener = e -> {
                // Other property changes are ignored, and the label reads the item's current name
                // rather than the value carried by the event.
                if (ModelItem.NAME_PROPERTY.equals(e.getPropertyName())) {
                    titleLabel.setText(item.getName());
                    // SoapUI.getNavigator() may return null; in that case only the tab label is
                    // updated.
                    if (SoapUI.getNavigator() != null) {
                        SoapUI.getNavigator().refresh();
                    }
                }
            };
            item.addPropertyChangeListener(renameListener);
            // and() stops at the first false, so the rename listener is removed only when the
            // panel's own closer agrees to close; after a refusal the title keeps following
            // renames.
            closer = closer.and(canCancel -> {
                item.removePropertyChangeListener(renameListener);
                return true;
            });
        }
        // Stored under the key so that showModelItem and closeTab can find the tab later.
        openTabs.put(key, new Tab(component, closer));
        tabs.addTab(title, component);
        // The index is looked up after the tab is added, because the header and the selection both
        // need it.
        int index = tabs.indexOfComponent(component);
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        header.setOpaque(false);
        header.add(titleLabel);
        JButton close = new JButton("x");
        // The tooltip keeps the title the tab was opened with; renames update only titleLabel.
        close.setToolTipText("Close " + title);
        close.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        close.setContentAreaFilled(false);
        // The button closes with canCancel true, so the panel's closer is allowed to keep the tab
        // open.
        close.addActionListener(e -> closeTab(key, true));
        header.add(close);
        // The custom header takes the place of the plain title set by addTab.
        tabs.setTabComponentAt(index, header);
        tabs.setSelectedIndex(index);
    }
}
