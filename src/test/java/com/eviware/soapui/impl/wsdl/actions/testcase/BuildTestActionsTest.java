/*
 * Builds a suite and two test cases through registered menu actions, adds a REST request step to
 * one and deletes the other after a confirmation. It then saves and reloads the project to check
 * that the suite, the remaining test case and the step's service and resource path survived.
 */
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.GET;
import static com.welvitro.ready.testsupport.DialogAnswerer.answerNow;
import static com.welvitro.ready.testsupport.DialogAnswerer.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuildTestActionsTest {
    private final SoapUIActionRegistry registry = SoapUI.getActionRegistry();

    @Test
    public void buildsAndDeletesTestCasesFromTheMenusAndKeepsThemInTheFile() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Build");
        RestService service = project.addNewRestService("Pets");
        RestRequest request = service.addNewResource("pets", "/pets").addNewRequest(GET, "List");

        perform("AddNewTestSuiteAction", project, "Smoke", "OK");
        WsdlTestSuite suite = project.getTestSuiteList().get(0);
        perform("AddNewTestCaseAction", suite, "Keep", "OK");
        perform("AddNewTestCaseAction", suite, "Drop", "OK");
        // The step is added directly from a config made from the request, not through a menu, and
        // is named List pets.
        suite.getTestCaseList().get(0).addTestStep(RestRequestStepFactory.createConfig(request, "List pets"));
        // A null name skips typing, and the returned confirmation text must name the test case in
        // brackets.
        List<String> question = perform("DeleteTestCaseAction", suite.getTestCaseList().get(1), null, "Yes");
        assertTrue(question.toString(), question.contains("Delete test case [Drop]?"));

        File file = Files.createTempFile("build", ".xml").toFile();
        project.saveAs(file.getPath());
        // Reloading into a new workspace reads the suite back from the saved file.
        WsdlTestSuite reopened = new WsdlProjectPro(file.getPath(), new WorkspaceImpl()).getTestSuiteList().get(0);
        assertEquals("Smoke", reopened.getName());
        assertEquals(1, reopened.getTestCaseCount());
        WsdlTestCase testCase = reopened.getTestCaseList().get(0);
        assertEquals("Keep", testCase.getName());
        RestTestRequestStep step = (RestTestRequestStep) testCase.getTestStepAt(0);
        assertEquals("List pets", step.getName());
        assertEquals("Pets", step.getService());
        assertEquals("/pets", step.getResourcePath());
    }

    // through the item's navigator menu, answering the dialog the action shows
    private List<String> perform(String id, ModelItem target, String name, String button) throws Exception {
        // The test fails early, with the id as message, unless the action is offered in the
        // target's menu, so the test covers menu reachability and not just registration.
        assertTrue(id, registry.getMenuActions(target).contains(registry.getAction(id)));
        // With a name, the answer callback types it into the dialog before the button is pressed;
        // without one, the dialog is only answered.
        return answerNow(() -> registry.performAction(id, target, null), name == null ? null : d -> typeInto(d, name), button);
    }
}
