/*
 * Tests a security test from creation to report and history. It adds a security test named "Scans"
 * to a one-step REST case and adds a scan by answering two dialogs. It then runs the test from
 * code, checks the run history, the stored step results and the run size counter, and evaluates a
 * report script. Finally it runs the test again from its panel's Run button and waits for the test
 * monitor to report it idle.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestRunSizeCounter;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.security.actions.AddSecurityScanAction;
import com.eviware.soapui.security.actions.AddSecurityTestAction;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.welvitro.ready.testsupport.RestFixture;
import org.junit.Test;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static com.welvitro.ready.testsupport.DialogAnswerer.*;
import static org.junit.Assert.*;

public class ProSecurityTestTest {

    @Test
    public void runIsRecordedAndReportScriptSeesReport() throws Exception {
        WsdlTestCase testCase = RestFixture.newTestCase();
        RestFixture.addStep(testCase, RestFixture.url(), HttpMethod.GET, "/scan", null);
        // The add dialog gets the name "Scans" typed in and is confirmed with "OK".
        answerNow(() -> SoapUI.getActionRegistry().performAction(AddSecurityTestAction.SOAPUI_ACTION_ID, testCase, null),
                d -> typeInto(d, "Scans"), "OK");
        ProSecurityTest securityTest = (ProSecurityTest) testCase.getSecurityTestList().get(0);
        // Two dialogs come one after the other. The second answer is set up only after the first
        // is handled, so each "OK" goes to the right dialog.
        CompletableFuture<?> stepAndType = answer(null, "OK").thenCompose(texts -> answer(null, "OK"));
        SwingUtilities.invokeAndWait(() -> SoapUI.getActionRegistry().performAction(AddSecurityScanAction.SOAPUI_ACTION_ID, securityTest, null));
        // Fails if both dialogs are not answered within 15 seconds.
        stepAndType.get(15, TimeUnit.SECONDS);

        StringToObjectMap context = new StringToObjectMap();
        securityTest.run(context, false);
        WsdlProjectPro project = (WsdlProjectPro) testCase.getProject();
        // The latest run is at index 0; the check further down relies on this.
        TestRun run = project.getTestRunHistoryRepository().getRuns().get(0);
        assertEquals("Scans FINISHED OK", run.getModelItem().getName() + " " + run.getStatus() + " " + run.getResults().get(0).getStatus());
        assertEquals(run.getResults(), project.getSecurityTestStepRunRepository().get(securityTest.getId()));
        // The counter placed in the run context must report one stored result.
        assertEquals(1, ((TestRunSizeCounter) context.get("RunSizeCounter")).getStoredResults());

        // The script can use the params map, the report and the security test; it reads the first
        // scan's name.
        securityTest.setOnReportScript("params.prefix + report.modelItem.name + '/' + securityTest.children[0].name");
        StringToObjectMap params = new StringToObjectMap();
        params.put("prefix", "report of ");
        assertEquals("report of Scans/SQL Injection of Step /scan",
                securityTest.runReportScript((SecurityTestCaseReport) securityTest.getModelItemReport(), params));

        var panel = SoapUI.getInjector().getInstance(SoapUIProViewFactory.class).createSecurityTestPanel(securityTest);
        SwingUtilities.invokeAndWait(() -> find(panel, JButton.class, b -> "Run".equals(b.getText())).doClick());
        // The Run button starts a run in the background, so the test polls the monitor every 50 ms
        // until this security test is no longer running.
        while (SoapUI.getTestMonitor().hasRunningTestModelItem(securityTest.getId())) {
            Thread.sleep(50);
        }
        // The second run must now be at the head of the history.
        assertNotSame(run, project.getTestRunHistoryRepository().getRuns().get(0));
        // Swing models are read on the event thread.
        SwingUtilities.invokeAndWait(() -> assertEquals(1, find(panel, JList.class, l -> true).getModel().getSize()));
    }
}
