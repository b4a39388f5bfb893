package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.settings.UISettings;
import com.welvitro.ready.ApiWorkbench;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import com.welvitro.ready.testsupport.DialogAnswerer;
import org.junit.Test;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.Container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ShowGuideChecklistActionTest {

    @Test
    public void helpMenuResetsTheChecklistAndShowsTheGuide() throws Exception {
        WalkthroughFeature.CREATE_PROJECT.setState(FeatureState.CHECKED);
        SoapUI.getSettings().setBoolean(UISettings.SHOW_REST_REQUEST_GUIDE, false);
        SwingUtilities.invokeAndWait(() -> {
            ApiWorkbench workbench = ApiWorkbench.start();
            try {
                JMenu help = workbench.getFrame().getJMenuBar().getMenu(1);
                ((JMenuItem) help.getMenuComponent(0)).doClick();

                assertEquals(FeatureState.UNCHECKED, WalkthroughFeature.CREATE_PROJECT.getState());
                assertTrue(SoapUI.getSettings().getBoolean(UISettings.SHOW_REST_REQUEST_GUIDE));
                JTabbedPane tabs = ((ClassicModuleGui) SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule()
                        .getGui()).getComponent().getDesktop().getTabbedPane();
                assertEquals("Guide Checklist", tabs.getTitleAt(tabs.getSelectedIndex()));
                Container guide = (Container) tabs.getSelectedComponent();
                assertNotNull(DialogAnswerer.find(guide, JLabel.class,
                        l -> l.getText().equals(WalkthroughFeature.CREATE_PROJECT.getTitle())));
            } finally {
                workbench.getFrame().dispose();
            }
        });
    }
}
