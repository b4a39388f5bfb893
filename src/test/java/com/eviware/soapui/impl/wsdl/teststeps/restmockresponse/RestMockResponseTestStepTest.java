/*
 * Tests a REST mock response test step within one project, suite and case: a run without a licence
 * fails, its settings survive a save and reload, assertions are mirrored in its XML config, and
 * its editor panel writes back to it. Each test builds its own step from the factory's default
 * config and then works on it through the step API, the project file or the Swing panel.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.TestStepPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestMockResponseStepFactory;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import org.junit.Test;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.io.File;
import java.util.List;

import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static org.junit.Assert.*;

public class RestMockResponseTestStepTest {

    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own project, suite
     * "S" and case "C" under the shared workspace.
     */
    private final WsdlTestCase testCase = new WsdlProject(SoapUI.getWorkspace()).addNewTestSuite("S").addNewTestCase("C");
    /**
     * The factory's default config is added as the only step, so index 0 in runner results and in
     * a reloaded case both refer to it.
     */
    private final RestMockResponseTestStep step = (RestMockResponseTestStep) testCase.addTestStep(
            new RestMockResponseStepFactory().createNewConfig(testCase, "Mock"));

    @Test
    public void runFromTheRunnerMeetsTheLicenceRefusal() {
        WsdlTestCaseRunner runner = testCase.run(new StringToObjectMap(), false);

        assertEquals(TestRunner.Status.FAILED, runner.getStatus());
        // The run should fail at this first and only step, not just at case level.
        assertEquals(TestStepStatus.FAILED, runner.getResults().get(0).getStatus());
        // The reason is passed as the assertion message, so a failure prints the actual text.
        assertTrue(runner.getReason(), runner.getReason().contains("no licence is present"));
    }

    @Test
    public void settingsComeBackFromTheProjectFile() throws Exception {
        step.setPort(9191);
        step.setMethod(HttpMethod.PUT);
        step.setMediaType("text/plain");
        step.setResponse("pong");
        step.setResponseHttpStatus(201);
        StringToStringsMap headers = new StringToStringsMap();
        headers.add("X-Tag", "a");
        headers.add("X-Tag", "b");
        step.setResponseHeaders(headers);
        // The temp file is removed when the JVM exits, so repeated runs leave nothing behind.
        File file = File.createTempFile("mock-step", ".xml");
        file.deleteOnExit();
        testCase.getProject().saveAs(file.getPath());

        // The saved file is loaded into a new project, so every value below comes from the file
        // and none from the in-memory step.
        RestMockResponseTestStep read = (RestMockResponseTestStep) new WsdlProject(file.getPath(), SoapUI.getWorkspace())
                .getTestSuiteList().get(0).getTestCaseList().get(0).getTestStepAt(0);

        // Comparing one list shows every field on a mismatch. The path was never set, so "/" is
        // the default surviving the round trip. The repeated "X-Tag" header must keep both values
        // in order.
        assertEquals(List.of(9191, "/", HttpMethod.PUT, "text/plain", "pong", 201, List.of("a", "b")),
                List.of(read.getPort(), read.getPath(), read.getMethod(), read.getMediaType(),
                        read.getProperty("response").getValue(), read.getResponseHttpStatus(),
                        read.getResponseHeaders().get("X-Tag")));
    }

    @Test
    public void assertionAddedAndRemovedThroughTheConfig() {
        // The mock response needs a result holding request content "ping" before assertions can be
        // evaluated against it.
        step.getMockResponse().setMockResult(new RestMockResult(new RestMockRequest(null, "ping"), null));
        // XMLBeans changeType gives a typed view of the step's config, so the assertion array can
        // be checked directly.
        RESTMockResponseStepConfig config = (RESTMockResponseStepConfig) step.getConfig().getConfig()
                .changeType(RESTMockResponseStepConfig.type);

        WsdlMessageAssertion assertion = step.addAssertion("Contains");

        assertEquals("Contains", config.getAssertionArray(0).getType());
        assertEquals(AssertionStatus.FAILED, step.getAssertionStatus()); // no token yet
        step.removeAssertion(assertion);
        assertEquals(0, config.sizeOfAssertionArray());
        // With no assertions left, the status goes back to UNKNOWN rather than staying FAILED.
        assertEquals(AssertionStatus.UNKNOWN, step.getAssertionStatus());
    }

    @Test
    public void panelWritesPortAndResponseToTheStep() throws Exception {
        // Swing components are built and edited on the event thread; invokeAndWait blocks, so the
        // edits are done before the assertion below.
        SwingUtilities.invokeAndWait(() -> {
            TestStepPanel panel = new TestStepPanel(step);
            // The port field is found by its default text, so this depends on the default port
            // being 8080.
            find(panel, JTextField.class, f -> f.getText().equals("8080")).setText("9191");
            // The first text area found is taken to be the response editor.
            find(panel, JTextArea.class, a -> true).setText("pong");
        });

        assertEquals(List.of(9191, "pong"), List.of(step.getPort(), step.getResponse()));
    }
}
