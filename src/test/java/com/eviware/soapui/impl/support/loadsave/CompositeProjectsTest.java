package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CompositeProjectsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void removingATestCaseOfAReopenedCompositeProjectDeletesItsFile() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro(SoapUI.getWorkspace());
        project.setName("Shop");
        WsdlTestSuite suite = project.addNewTestSuite("Orders");
        suite.addNewTestCase("Create").setDescription("creates an order");
        suite.addNewTestCase("Cancel");
        project.setComposite(true);
        File folder = temp.newFolder("Shop");
        project.saveAs(folder.getPath());

        WsdlProjectPro reopened = new WsdlProjectPro(new File(folder, CompositeProjects.PROJECT_FILE).getPath(),
                SoapUI.getWorkspace());
        assertEquals(folder.getAbsolutePath(), reopened.getPath());
        WsdlTestSuite reopenedSuite = reopened.getTestSuiteList().get(0);
        assertEquals("creates an order", reopenedSuite.getTestCaseList().get(0).getDescription());

        reopenedSuite.removeTestCase(reopenedSuite.getTestCaseList().get(0));
        assertFalse(new File(folder, "Orders/Create.xml").exists());
        assertTrue(new File(folder, "Orders/Cancel.xml").exists());
    }
}
