/*
 * Tests the environment combo box in two ways. The first test saves a project with a REST step and
 * a "Staging" endpoint, opens it in the workbench, picks the environment in the combo and checks
 * that a run hits the staging URL on a local HTTP server. The second test checks that the combo
 * stays disabled until every running test case has finished.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.*;
import com.eviware.soapui.impl.wsdl.*;
import com.eviware.soapui.impl.wsdl.testcase.*;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.ApiWorkbench;
import org.junit.Test;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static org.junit.Assert.*;

public class EnvironmentComboBoxHolderTest {

    @Test
    public void chosenEnvironmentIsActiveAndARunSendsToItsEndpoint() throws Exception {
        // Port 0 lets the OS pick a free port; the real one is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server handles requests on its own threads, so the path list must be safe to write
        // from them and read from the test thread.
        List<String> paths = new CopyOnWriteArrayList<>();
        server.createContext("/", x -> {
            paths.add(x.getRequestURI().getPath());
            // A response length of -1 sends no body; the test only records which path was
            // requested.
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        WsdlProject saved = new WorkspaceImpl().createProject("Combo Project");
        RestService service = saved.addNewRestService("Users");
        service.addEndpoint(base + "/default");
        RestRequest request = service.addNewResource("Items", "/items").addNewRequest(RestRequestInterface.HttpMethod.GET, "Get");
        saved.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep(RestRequestStepFactory.createConfig(request, "Step"));
        // The new environment's copy of the service gets its own endpoint, so a request sent under
        // "Staging" goes to base + "/staging" instead of base + "/default".
        saved.addNewEnvironment("Staging").getServiceList().get(0).getEndpoint().getConfig().setStringValue(base + "/staging");
        File file = File.createTempFile("combo", ".xml");
        saved.saveAs(file.getPath());

        AtomicReference<ApiWorkbench> workbench = new AtomicReference<>();
        AtomicReference<WsdlProjectPro> project = new AtomicReference<>();
        // The workbench, navigator and combo are built and used on the event thread; the
        // AtomicReferences carry them out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            workbench.set(ApiWorkbench.start(file.getPath()));
            // The project is found by its file path among the workspace projects the workbench
            // opened.
            project.set((WsdlProjectPro) SoapUI.getWorkspace().getProjectList().stream()
                    .filter(p -> file.getPath().equals(p.getPath())).findFirst().get());
            workbench.get().getNavigator().select(project.get());
            JComboBox<?> combo = find(workbench.get().getFrame(), JComboBox.class, c -> "environmentCombo".equals(c.getName()));
            assertEquals(EnvironmentComboBoxHolder.DEFAULT_ENVIRONMENT_LABEL, combo.getSelectedItem());
            combo.setSelectedItem("Staging");
            project.get().addNewEnvironment("QA");
            // Three items: the default label, "Staging" and the newly added "QA", so the combo
            // picks up environments added after it was built.
            assertEquals(3, combo.getItemCount());
        });
        assertEquals("Staging", project.get().getActiveEnvironment().getName());
        // Example: request "/items" plus staging base gives "/staging/items", the only path the
        // server should record.
        project.get().getTestSuiteList().get(0).getTestCaseList().get(0).run(null, false);
        SwingUtilities.invokeAndWait(() -> workbench.get().getFrame().dispose());
        server.stop(0);
        // The server is stopped before the check, and exactly one request is expected, to the
        // staging endpoint.
        assertEquals(List.of("/staging/items"), paths);
    }

    @Test
    public void comboIsReEnabledOnlyWhenNoTestRuns() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) new WorkspaceImpl().createProject("Runs");
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        JComboBox<String> combo = new JComboBox<>();
        EnvironmentComboBoxHolder holder = new EnvironmentComboBoxHolder(project, combo);
        // Two runners on the same test case simulate two runs that overlap.
        WsdlTestCaseRunner first = new WsdlTestCaseRunner(testCase, null), second = new WsdlTestCaseRunner(testCase, null);
        SoapUI.getTestMonitor().testCaseStarted(first);
        SoapUI.getTestMonitor().testCaseStarted(second);
        SoapUI.getTestMonitor().testCaseFinished(first);
        // With the second run still active, finishing the first must not re-enable the combo.
        assertFalse(combo.isEnabled());
        SoapUI.getTestMonitor().testCaseFinished(second);
        assertTrue(combo.isEnabled());
        holder.release();
    }
}
