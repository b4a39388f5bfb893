/*
 * Tests that the message exchange result panel for a REST mock step shows the licence action
 * button inside its "Outline" tabs. A recursive walk counts buttons bound to that action only
 * under tabs with that title.
 */
package com.eviware.soapui.support.editor.inspectors.source;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlSingleMessageExchangeTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestMockResponseStepFactory;
import com.eviware.soapui.ui.MessageExchangeTestStepResultPanelProvider;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import org.junit.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTabbedPane;

import static org.junit.Assert.assertEquals;

public class XmlSourceInspectorTest {

    @Test
    public void outlineTabsOfAStepResultShowTheLicenceButton() {
        WsdlTestCase testCase = new WsdlProject(SoapUI.getWorkspace()).addNewTestSuite("S").addNewTestCase("C");
        WsdlTestStep step = testCase.addTestStep(new RestMockResponseStepFactory().createNewConfig(testCase, "Mock"));
        // The result gets XML request and response content so the panel has documents to show.
        WsdlSingleMessageExchangeTestStepResult result = new WsdlSingleMessageExchangeTestStepResult(step);
        result.setRequestContent("<a><b/></a>");
        result.setResponseContent("<c/>");

        List<Component> buttons = new ArrayList<>();
        collect(new MessageExchangeTestStepResultPanelProvider().getPanel(result), false, buttons);

        // Exactly two such buttons must be found inside Outline tabs.
        assertEquals(2, buttons.size());
    }

    private static void collect(Component c, boolean inOutline, List<Component> buttons) {
        // Buttons are matched by identity with the shared action instance, and only inside an
        // Outline tab.
        if (inOutline && c instanceof JButton && ((JButton) c).getAction() == EnterMissingLicenseAction.getInstance())
            buttons.add(c);
        // Tabbed panes are walked tab by tab so the title can switch on inOutline; once set, it
        // stays on for everything below. Tab contents are not visited a second time as plain
        // children, so no button is counted twice.
        if (c instanceof JTabbedPane) {
            JTabbedPane tabs = (JTabbedPane) c;
            for (int i = 0; i < tabs.getTabCount(); i++)
                collect(tabs.getComponentAt(i), inOutline || "Outline".equals(tabs.getTitleAt(i)), buttons);
        } else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, inOutline, buttons);
    }
}
