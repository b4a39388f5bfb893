/*
 * Saves a composite project with one suite and two test cases, each holding a security test, into
 * a temporary folder, then reopens it from the folder's project file. It checks that removing a
 * test case, and deleting a security test through its menu, delete their files at once. Finally it
 * reopens the unsaved folder and expects only the surviving test case, with no security tests.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.ready.testsupport.DialogAnswerer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CompositeProjectsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void removingItemsOfAReopenedCompositeProjectDeletesTheirFilesAndItStillOpens() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro(SoapUI.getWorkspace());
        project.setName("Shop");
        WsdlTestSuite suite = project.addNewTestSuite("Orders");
        suite.addNewTestCase("Create").setDescription("creates an order");
        suite.getTestCaseList().get(0).addNewSecurityTest("Attack");
        suite.addNewTestCase("Cancel").addNewSecurityTest("Probe");
        // Composite is set before saveAs, and the file checks below show the project written as a
        // tree of files under the folder.
        project.setComposite(true);
        File folder = temp.newFolder("Shop");
        project.saveAs(folder.getPath());

        // The project is opened through the project file inside the folder, yet getPath reports
        // the folder itself.
        WsdlProjectPro reopened = new WsdlProjectPro(new File(folder, CompositeProjects.PROJECT_FILE).getPath(),
                SoapUI.getWorkspace());
        assertEquals(folder.getAbsolutePath(), reopened.getPath());
        WsdlTestSuite reopenedSuite = reopened.getTestSuiteList().get(0);
        assertEquals("creates an order", reopenedSuite.getTestCaseList().get(0).getDescription());

        reopenedSuite.removeTestCase(reopenedSuite.getTestCaseList().get(0));
        // The removed test case's file and its security test's file under Orders/Create are gone,
        // while the sibling Cancel.xml stays.
        assertFalse(new File(folder, "Orders/Create.xml").exists());
        assertFalse(new File(folder, "Orders/Create/Attack.xml").exists());
        assertTrue(new File(folder, "Orders/Cancel.xml").exists());

        SecurityTest probe = reopenedSuite.getTestCaseList().get(0).getSecurityTestList().get(0);
        SoapUIAction delete = SoapUI.getActionRegistry().getMenuActions(probe).stream()
                .filter(a -> a.getName().equals("Delete")).findFirst().orElseThrow();
        // The Delete action asks for confirmation, which is answered Yes.
        DialogAnswerer.answerNow(() -> delete.perform(probe, null), null, "Yes");
        assertFalse(new File(folder, "Orders/Cancel/Probe.xml").exists());
        // never saved: the project file still names the deleted items
        WsdlTestSuite again = new WsdlProjectPro(folder.getPath(), SoapUI.getWorkspace()).getTestSuiteList().get(0);
        // Each entry joins a test case name with its security test count, so Cancel0 means Cancel
        // alone, with none.
        assertEquals(List.of("Cancel0"), again.getTestCaseList().stream().map(t -> t.getName() + t.getSecurityTestList().size()).toList());
    }
}
