/*
 * Records, through an event bus, the log texts a transaction log run listener publishes while a
 * test suite runs, and checks them for a finished, a failed, a cancelled and a load-tested run.
 * Each test calls prepare first, which registers this test object as handler on a new bus and
 * hangs the listener on the suite, so handle fills texts in the order the messages arrive. The
 * assertions read texts by index, so they rely on that order: suite start, case start, step, case
 * end, suite end.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestRunner.Status;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import net.engio.mbassy.listener.Handler;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.GET;
import static com.welvitro.ready.testsupport.RestFixture.REFUSED;
import static com.welvitro.ready.testsupport.RestFixture.addStep;
import static com.welvitro.ready.testsupport.RestFixture.newTestCase;
import static com.welvitro.ready.testsupport.RestFixture.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionLogRunListenerTest {
    /**
     * Filled only by handle; JUnit makes a new instance for each test method, so no lines carry
     * over from one test to the next.
     */
    private final List<String> texts = new ArrayList<>();

    @Handler
    public void handle(Object message) {
        if (message instanceof TestRunStartedMessage started) {
            texts.add(started.getText());
        } else if (message instanceof TestRunFailedMessage failed) {
            texts.add(failed.getText());
        } else if (message instanceof TestRunStoppedMessage stopped) {
            texts.add(stopped.getText());
        } else if (message instanceof TestRunTestStepResultMessage step) {
            texts.add("step " + step.getStepCount());
        }
    }

    // a suite with one test case of one step, whose runs the listener tells this test of
    private WsdlTestCase prepare(String endpoint, String path) throws Exception {
        WsdlTestCase testCase = newTestCase();
        addStep(testCase, endpoint, GET, path, null);
        // A bus of its own, so only this listener's messages reach handle.
        ReadyApiEventBus bus = new ReadyApiEventBus();
        bus.register(this);
        // Hooked to the suite, so only suite runs, as the tests start them, produce lines.
        testCase.getTestSuite().addTestSuiteRunListener(new TransactionLogRunListener(testCase.getProject(), bus, true));
        return testCase;
    }

    @Test
    public void finishedRunGivesStartStepAndFinishedLines() throws Exception {
        // The finish lines carry the runners' own time taken, which is why the expected texts
        // below are built from runner values rather than written out.
        WsdlTestSuiteRunner runner = prepare(url(), "/items").getTestSuite().run(new StringToObjectMap(), false);

        assertEquals(5, texts.size());
        assertTrue(texts.get(0).startsWith("TestSuite [Suite] started at "));
        assertTrue(texts.get(1).startsWith("TestCase [Case] started at "));
        assertEquals("step 1", texts.get(2));
        assertEquals("TestCase [Case] finished with status [FINISHED], time taken = "
                + runner.getResults().get(0).getTimeTaken(), texts.get(3));
        assertEquals("TestSuite [Suite] finished with status [FINISHED], time taken = " + runner.getTimeTaken(), texts.get(4));
    }

    @Test
    public void failedRunJoinsReasonAndErrorWithAColon() throws Exception {
        WsdlTestSuiteRunner runner = prepare(REFUSED, "/items").getTestSuite().run(new StringToObjectMap(), false);

        WsdlTestCaseRunner testCaseRunner = runner.getResults().get(0);
        // The failed case line joins reason and error with a colon inside the brackets, while the
        // suite line names only the failed test case as its reason.
        assertEquals("TestCase [Case] failed [" + testCaseRunner.getReason() + ":" + testCaseRunner.getError()
                + "], time taken = " + testCaseRunner.getTimeTaken(), texts.get(3));
        assertEquals("TestSuite [Suite] failed [TestCase [Case] failed], time taken = " + runner.getTimeTaken(), texts.get(4));
    }

    @Test
    public void cancelStopsTheRequestAndTheLinesGiveTheReason() throws Exception {
        WsdlTestCase testCase = prepare(url(), "/hang");
        // A second step after /hang; the single CANCELED step result asserted below shows the run
        // never got to it.
        addStep(testCase, url(), GET, "/items", null);
        WsdlTestSuiteRunner runner = testCase.getTestSuite().run(new StringToObjectMap(), true);
        // Gives the run time to reach the /hang step before the cancel.
        Thread.sleep(300);
        runner.cancel("stop");
        // Waits up to 100 × 50 ms, about 5 s, for the test monitor to drop the suite, and ends
        // early once it has.
        for (int i = 0; i < 100 && SoapUI.getTestMonitor().hasRunningTestModelItem(testCase.getTestSuite().getId()); i++) {
            Thread.sleep(50);
        }

        assertEquals(Status.CANCELED, runner.getStatus());
        assertEquals(Status.CANCELED, runner.getResults().get(0).getStatus());
        assertEquals(List.of(TestStepStatus.CANCELED),
                runner.getResults().get(0).getResults().stream().map(r -> r.getStatus()).toList());
        // Passing the text as assertion message shows the actual line when the prefix does not
        // match; "stop" is the reason handed to cancel.
        assertTrue(texts.get(3), texts.get(3).startsWith("TestCase [Case] canceled [stop], time taken = "));
        assertTrue(texts.get(4), texts.get(4).startsWith("TestSuite [Suite] canceled [stop], time taken = "));
    }

    @Test
    public void staysSilentWhileALoadTestRunsTheSuite() throws Exception {
        // An empty runner, used only as the key under which the test monitor starts and finishes
        // the load test.
        LoadTestRunner loadTest = new LoadTestRunner() {
        };
        WsdlTestCase testCase = prepare(url(), "/items");
        SoapUI.getTestMonitor().loadTestStarted(loadTest, testCase);
        try {
            testCase.getTestSuite().run(new StringToObjectMap(), false);
        } finally {
            // Ends the load test even if the run throws, so later tests in the same JVM see no
            // load test running.
            SoapUI.getTestMonitor().loadTestFinished(loadTest);
        }
        // The listener is expected to publish nothing at all while the monitor reports a load test
        // for this test case.
        assertEquals(List.of(), texts);
    }
}
