/*
 * Runs test cases and a project against the REST fixture and checks runner status, the message
 * exchanges kept for each step, assertion failures, the test monitor's records and the stop
 * message on the shared event bus. Each test builds its model with the fixture helpers, runs it
 * with false as last argument and then reads the results from the returned runner.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.model.testsuite.TestRunner.Status;
import com.eviware.soapui.model.testsuite.TestSuite.TestSuiteRunType;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ReadyApiCoreModule;
import net.engio.mbassy.listener.Handler;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.GET;
import static com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod.POST;
import static com.welvitro.ready.testsupport.RestFixture.REFUSED;
import static com.welvitro.ready.testsupport.RestFixture.addStep;
import static com.welvitro.ready.testsupport.RestFixture.newTestCase;
import static com.welvitro.ready.testsupport.RestFixture.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RunnersTest {
    /**
     * Ids of stopped items as the bus reports them; a copy-on-write list, so adds from another
     * thread need no locking.
     */
    private final List<String> stoppedIds = new CopyOnWriteArrayList<>();

    @Handler
    public void stopped(TestModelItemStoppedMessage message) {
        stoppedIds.add(message.getModuleItemId());
    }

    @Test
    public void testCaseSendsItsRequestsAndKeepsTheExchanges() throws Exception {
        WsdlTestCase testCase = newTestCase();
        // The base URL ends in a slash here, yet the request text below still starts with url() +
        // "/items", so the doubled slash is expected to be dropped.
        addStep(testCase, url() + "/", GET, "/items", null);
        addStep(testCase, url(), POST, "/items", "{\"a\":1}");
        // Registered only around the run, so this object hears no messages from other tests on the
        // shared bus.
        ReadyApiCoreModule.getEventBus().register(this);
        WsdlTestCaseRunner runner = testCase.run(new StringToObjectMap(), false);
        ReadyApiCoreModule.getEventBus().unregister(this);

        assertEquals(Status.FINISHED, runner.getStatus());
        assertNotNull(runner.getRunContext().getExecutionId());
        MessageExchange get = (MessageExchange) runner.getResults().get(0);
        assertTrue(get.getRequestContent().startsWith("GET " + url() + "/items"));
        // The fixture's response is method, path and body; the GET has no body, so nothing follows
        // the trailing space.
        assertEquals("GET /items ", get.getResponseContent());
        assertEquals("200", get.getProperties().get("Status"));
        assertTrue(get.getTimestamp() > 0);
        assertEquals("POST /items {\"a\":1}", ((MessageExchange) runner.getResults().get(1)).getResponseContent());
        // After the run the monitor holds FINISHED as last status and no running entry, and the
        // bus has sent a stop message with the test case id.
        assertEquals(Status.FINISHED, SoapUI.getTestMonitor().getLastRunStatus(testCase));
        assertFalse(SoapUI.getTestMonitor().hasRunningTestModelItem(testCase.getId()));
        assertTrue(stoppedIds.contains(testCase.getId()));
    }

    @Test
    public void failingAssertionFailsTheStepWithItsMessage() throws Exception {
        WsdlTestCase testCase = newTestCase();
        addStep(testCase, url(), GET, "/items", null);
        // Two Contains assertions: "/items" is in the response, "nope" is not.
        for (String token : new String[] {"/items", "nope"}) {
            ((WsdlMessageAssertion) ((Assertable) testCase.getTestStepAt(0)).addAssertion("Contains")).setToken(token);
        }
        TestStepResult result = testCase.run(new StringToObjectMap(), false).getResults().get(0);
        assertEquals(TestStepStatus.FAILED, result.getStatus());
        // Only the failing assertion gives a message, prefixed with its type.
        assertArrayEquals(new String[] {"[Contains] Missing token [nope] in content"}, result.getMessages());
    }

    @Test
    public void projectRunsSuitesInOrderAParallelSuiteAtOnceAndFailedStepsFailTheirTestCases() throws Exception {
        WsdlTestCase first = newTestCase();
        addStep(first, url(), GET, "/slow", null);
        // The first suite gets two test cases that each call /slow and runs them in parallel.
        WsdlTestSuite parallel = first.getTestSuite();
        addStep(parallel.addNewTestCase("Second"), url(), GET, "/slow", null);
        parallel.setRunType(TestSuiteRunType.PARALLEL);
        // The second suite has a test case whose 404 step comes before a step that would pass, one
        // against the REFUSED endpoint and one disabled.
        WsdlTestSuite failing = parallel.getProject().addNewTestSuite("Failing");
        WsdlTestCase notFound = failing.addNewTestCase("NotFound");
        addStep(notFound, url(), GET, "/missing", null);
        addStep(notFound, url(), GET, "/items", null);
        addStep(failing.addNewTestCase("Refused"), REFUSED, GET, "/items", null);
        failing.addNewTestCase("Disabled").setDisabled(true);

        WsdlProjectRunner runner = parallel.getProject().run(new StringToObjectMap(), false);

        assertEquals(Status.FAILED, runner.getStatus());
        assertEquals(Status.FINISHED, runner.getResults().get(0).getStatus());
        // Results come back in suite order; the time bound expects the two /slow test cases to
        // overlap rather than run one after the other.
        assertTrue(runner.getResults().get(0).getTimeTaken() < 1900);
        List<WsdlTestCaseRunner> failed = runner.getResults().get(1).getResults();
        // The disabled test case leaves no runner, so two remain.
        assertEquals(2, failed.size());
        // Only one step result: the 404 step fails the case and the /items step after it does not
        // run.
        assertEquals(1, failed.get(0).getResults().size());
        assertTrue(failed.get(0).getReason(), failed.get(0).getReason().contains("HTTP status 404"));
        assertEquals(Status.FAILED, failed.get(1).getStatus());
        // The REFUSED test case fails with an error set on its runner.
        assertNotNull(failed.get(1).getError());
    }
}
