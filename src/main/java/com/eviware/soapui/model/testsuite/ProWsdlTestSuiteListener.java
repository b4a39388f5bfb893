/*
 * Deletes the file behind a removed test case or security test in a composite project, where items
 * are saved as separate files. Additions are ignored, and projects that are not composite are left
 * alone. A test case whose external action is Reloading is skipped, so its file is kept.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.security.SecurityTest;

import java.io.File;

public class ProWsdlTestSuiteListener extends TestSuiteListenerAdapter {

    @Override
    public void testCaseAdded(TestCase testCase) {
    }

    @Override
    public void testCaseRemoved(TestCase testCase) {
        // The cast throws ClassCastException if the owning project is not a WsdlProjectPro.
        WsdlProjectPro project = (WsdlProjectPro) testCase.getTestSuite().getProject();
        if (project.isComposite()) {
            WsdlTestCase t = (WsdlTestCase) testCase;
            if (t != null
                    && t.getExternalAction() == AbstractWsdlModelItem.ExternalAction.Reloading) {
                return;
            }

            // A test case's file comes straight from CompositeProjects, while a security test's
            // file is built from the project path plus a derived file name.
            File file = CompositeProjects.getModelItemFile(testCase);
            if (file.exists()) {
                // The boolean result of delete() is ignored, so a failed deletion goes unreported.
                file.delete();
            }
        }
    }

    @Override
    public void securityTestRemoved(SecurityTest securityTest) {
        WsdlProjectPro project = (WsdlProjectPro) securityTest.getProject();
        if (project.isComposite()) {
            File file = new File(project.getPath(), CompositeProjects.getFileNameForModelItem(securityTest));
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
