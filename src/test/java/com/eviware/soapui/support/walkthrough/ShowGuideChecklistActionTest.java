/*
 * Tests the guide checklist reset from the Help menu. A REST run first clears the request guide
 * flag and marks four walkthrough features as checked. Starting the workbench and clicking the
 * first Help item must uncheck them, turn the flag back on and select a "Guide Checklist" tab that
 * shows the create-project feature. The frame is then closed and three guide flags are turned off.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.ApiWorkbench;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import com.welvitro.ready.testsupport.DialogAnswerer;
import com.welvitro.ready.testsupport.RestFixture;
import org.junit.Test;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.Container;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShowGuideChecklistActionTest {

    @Test
    public void helpMenuResetsTheChecklistAndShowsTheGuide() throws Exception {
        // The flag starts on, so the run below has a guide to show and then switch off.
        SoapUI.getSettings().setBoolean(UISettings.SHOW_REST_REQUEST_GUIDE, true);
        WsdlTestCase testCase = RestFixture.newTestCase();
        RestFixture.addStep(testCase, RestFixture.url(), HttpMethod.GET, "/a", null);
        // answerNow presses "OK" on the dialog raised during the run.
        DialogAnswerer.answerNow(() -> testCase.run(new StringToObjectMap(), false), null, "OK");
        assertFalse(SoapUI.getSettings().getBoolean(UISettings.SHOW_REST_REQUEST_GUIDE));
        // Features at enum positions 1 to 4 are the ones a REST run should cover; subList's end
        // index is exclusive.
        List<WalkthroughFeature> covered = List.of(WalkthroughFeature.values()).subList(1, 5);
        covered.forEach(f -> assertEquals(FeatureState.CHECKED, f.getState()));
        SwingUtilities.invokeAndWait(() -> {
            // The workbench is started and used on the event thread, and the finally block closes
            // it even when an assertion fails.
            ApiWorkbench workbench = ApiWorkbench.start();
            try {
                // Help is taken to be the second menu, and its first item to be the checklist
                // action.
                JMenu help = workbench.getFrame().getJMenuBar().getMenu(1);
                ((JMenuItem) help.getMenuComponent(0)).doClick();

                covered.forEach(f -> assertEquals(FeatureState.UNCHECKED, f.getState()));
                assertTrue(SoapUI.getSettings().getBoolean(UISettings.SHOW_REST_REQUEST_GUIDE));
                // The guide tab lives in the desktop of the active classic module.
                JTabbedPane tabs = ((ClassicModuleGui) SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule()
                        .getGui()).getComponent().getDesktop().getTabbedPane();
                assertEquals("Guide Checklist", tabs.getTitleAt(tabs.getSelectedIndex()));
                Container guide = (Container) tabs.getSelectedComponent();
                // The guide lists the create-project feature by its title.
                assertNotNull(DialogAnswerer.find(guide, JLabel.class,
                        l -> l.getText().equals(WalkthroughFeature.CREATE_PROJECT.getTitle())));
            } finally {
                workbench.getFrame().dispose();
                // keeps guides out of later tests
                for (String key : List.of(UISettings.SHOW_TESTCASE_GUIDE, UISettings.SHOW_REST_TESTSTEP_GUIDE, UISettings.SHOW_REST_REQUEST_GUIDE)) {
                    SoapUI.getSettings().setBoolean(key, false);
                }
            }
        });
    }
}
