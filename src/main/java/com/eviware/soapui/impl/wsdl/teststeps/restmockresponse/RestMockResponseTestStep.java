/*
 * Runs a REST mock inside a test step: it waits for one incoming HTTP request, records it and
 * checks it with request assertions. The constructor builds a mock service, action and response
 * from the step's XML config. Then prepare registers a fresh run listener and copies the current
 * config into the mock. Next, run starts a mock runner and blocks on the listener's monitor until
 * onMockResult captures a request, the timeout passes or cancel wakes it, then maps assertion
 * status to a step status. The step and the inner listener share the captured result, the waiting
 * and canceled flags, and the runner reference; prepare must come before run because run
 * synchronizes on the listener that prepare creates.
 */
package com.eviware.soapui.impl.wsdl.teststeps.restmockresponse;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.HeaderConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockResponseStepConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.support.http.MediaType;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlSingleMessageExchangeTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.model.support.TestStepBeanProperty;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RestMockResponseTestStep extends WsdlTestStepWithProperties implements MediaType, Assertable {

    public static final String ICON_NAME = "/rest_request.png";

    private static final MessageSupport messages = MessageSupport.getMessages(RestMockResponseTestStep.class);

    private final static Logger logger = LoggerFactory.getLogger(RestMockResponseTestStep.class);
    private final static ImageIcon icon = UISupport.createImageIcon(RestMockResponseTestStep.ICON_NAME);
    public static final String PORT_PROPERTY_NAME = "port";
    public static final String PATH_PROPERTY_NAME = "path";
    public static final String TIMEOUT_PROPERTY_NAME = "timeout";
    public static final String REQUEST_PROPERTY_NAME = "request";
    public static final String RESPONSE_PROPERTY_NAME = "response";

    public static final String SEND_RESPONSE_PROPERTY_NAME = "send_response";
    public static final String STATUS_PROPERTY = RestMockResponseTestStep.class.getName() + "@status";

    /**
     * Both config fields point into the step's XML config and are replaced in setConfig and
     * resetConfigOnMove; every port, path, timeout, method and response accessor reads or writes
     * through them, so edits persist in the config.
     */
    private RESTMockResponseStepConfig stepConfig;
    private RESTMockResponseConfig responseConfig;
    /**
     * Set by the listener when a request is captured.
     */
    private RestMockResult restMockResult;

    /**
     * Request body and headers copied from the last captured request by the listener.
     */
    private String request;
    private StringToStringsMap requestHeaders = new StringToStringsMap();

    /**
     * A new listener is created in each prepare; finish unregisters it and sets this field back to
     * null.
     */
    private RestMockResponseTestStep.InternalMockRunListener runListener;
    /**
     * Built once in createMockService and refreshed from config by updateMockService before each
     * run.
     */
    private RESTMockServicePro mockService;
    private RestMockAction mockAction;
    private RestMockResponse mockResponse;
    /**
     * Non-null only while a run has a runner going; stopMockRunner always resets it to null.
     */
    private MockRunner mockRunner = null;

    private AssertionsSupport assertionsSupport;
    /**
     * Status seen before the last assertion pass, so runAssertions fires STATUS_PROPERTY only on a
     * real change; it stays null until the first pass.
     */
    private Assertable.AssertionStatus lastAssertionStatus;

    /**
     * createMockService reads stepConfig through getPath and getResponse, so stepConfig must
     * already be set here; it also runs before initProperties, which adds the response property
     * only when mockResponse exists.
     */
    public RestMockResponseTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        createMockService();

        initAssertions();
        initProperties();
    }

    private void initAssertions()
    {
        // Adapter that stores assertions in the step config's assertion list; each method reads
        // stepConfig at call time, so after resetConfigOnMove replaces stepConfig it works on the
        // new config.
        assertionsSupport = new AssertionsSupport( this, new AssertableConfig() {

            public TestAssertionConfig addNewAssertion()
            {
                return stepConfig.addNewAssertion();
            }

            public List<TestAssertionConfig> getAssertionList()
            {
                return stepConfig.getAssertionList();
            }

            public void removeAssertion( int ix )
            {
                stepConfig.removeAssertion( ix );
            }

            public TestAssertionConfig insertAssertion( TestAssertionConfig source, int ix )
            {
                // Creates an empty element at position ix, then copies the source config into it.
                TestAssertionConfig result = stepConfig.insertNewAssertion( ix );
                result.set( source );
                return result;
            }
        } );
    }

    private void initProperties() {
        // The request property is computed on every read from the mock response's current result,
        // giving null until a request has arrived.
        addProperty( new DefaultTestStepProperty( messages.get("DataSourceStepPanelBuilder.property_table.properties.caption.request"),
                true, new DefaultTestStepProperty.PropertyHandlerAdapter() {
            public String getValue(DefaultTestStepProperty property) {
                final MockResult mockResult = mockResponse == null ? null : mockResponse.getMockResult();
                return mockResult == null ? null : ((MockRequest) mockResult.getMockRequest()).getRequestContent();
            }
        }, this));

        // After createMockService this check passes, and the response property is bound to the
        // bean property "responseContent" of the mock response.
        if (mockResponse != null) {
            addProperty(new TestStepBeanProperty(messages.get("DataSourceStepPanelBuilder.property_table.properties.caption.response"), false, mockResponse,
                    "responseContent", this));
        }
    }

    public RestMockResponse getMockResponse()
    {
        return mockResponse;
    }

    public void setConfig(TestStepConfig config) {
        super.setConfig(config);
        // changeType recasts the raw config element to the REST mock step type, so the typed
        // getters below can read it.
        stepConfig = (RESTMockResponseStepConfig) config.getConfig().changeType(RESTMockResponseStepConfig.type);
        responseConfig = stepConfig.getResponse();
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        stepConfig = (RESTMockResponseStepConfig) config.getConfig().changeType(RESTMockResponseStepConfig.type);
        responseConfig = stepConfig.getResponse();
        // The mock response and assertions are rebound to the new config elements, so later edits
        // do not go to the config the step was moved away from.
        mockResponse.setConfig(responseConfig);
        assertionsSupport.refresh();
    }

    public void prepare(TestCaseRunner testRunner, TestCaseRunContext testRunContext) throws Exception {
        runListener = new RestMockResponseTestStep.InternalMockRunListener();
        mockService.addMockRunListener(runListener);
        // Copies port, method, media type, body, status and headers into the mock, so edits made
        // since the last run take effect.
        updateMockService();

        for( TestAssertion assertion : getAssertionList() ) {
            assertion.prepare( testRunner, testRunContext );
        }
    }

    /**
     * Returns a result with UNKNOWN, FAILED, CANCELED or OK status; without the licence check
     * passing it returns the no-licence result without starting the mock.
     */
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext testRunContext) {

        // check for licence
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            return createNoLicenseResult();
        }

        WsdlSingleMessageExchangeTestStepResult result = new WsdlSingleMessageExchangeTestStepResult( this );

        // The status stays UNKNOWN if a runner from an earlier run is still set, because the whole
        // wait below is skipped.
        result.setStatus(TestStepResult.TestStepStatus.UNKNOWN);

        if (mockRunner == null) {
            try {
                result.startTimer();
                // The cast needs a WsdlTestRunContext; any other context throws
                // ClassCastException, which the catch turns into FAILED.
                mockRunner = mockService.start((WsdlTestRunContext) testRunContext);

                // Starts the runner if start handed it back not yet running.
                if (!mockRunner.isRunning()) {
                   mockRunner.start();
                }

                long timeout = getTimeout();
                // Object.wait needs the monitor of the object it waits on, and waitForRequest
                // waits on the listener itself. A timeout of 0 waits until notified with no limit,
                // and a negative timeout throws IllegalArgumentException, which the catch below
                // turns into FAILED. A request that came before the wait has already set the result.
                synchronized (runListener) {
                    if (runListener.getLastResult() == null)
                        runListener.waitForRequest( timeout );
                }

                // The timer covers the runner start and the wait for the request.
                result.stopTimer();

                // The runner is stopped before the result is read; if onMockResult already stopped
                // it, mockRunner is null and this only clears the field.
                stopMockRunner();

                // A null result means the wait ended by timeout or cancel; the canceled flag set
                // by cancel tells the two apart.
                if (runListener.getLastResult() == null) {
                    if (runListener.isCanceled())
                        result.setStatus(TestStepResult.TestStepStatus.CANCELED);
                    else {
                        result.setStatus(TestStepResult.TestStepStatus.FAILED);
                        // Example: with a configured timeout of 5000 and no request, the message
                        // reads "Timeout occured after 5000 milliseconds".
                        result.addMessage("Timeout occured after " + getTimeout() + " milliseconds");
                    }
                }
                else {
                    runAssertions(runListener.getLastResult(), testRunContext);

                    AssertionStatus status = getAssertionStatus();
                    if( status == AssertionStatus.FAILED )
                    {
                        result.setStatus(TestStepResult.TestStepStatus.FAILED);

                        if (getAssertionCount() != 0) {
                            // Collects every assertion's errors, each prefixed with the assertion
                            // name in brackets.
                            for (int i = 0; i < getAssertionCount(); i++) {
                                WsdlMessageAssertion assertion = getAssertionAt(i);

                                com.eviware.soapui.model.testsuite.AssertionError[] errors = assertion.getErrors();
                                if (errors != null) {
                                    for (com.eviware.soapui.model.testsuite.AssertionError error : errors) {
                                        result.addMessage("[" + assertion.getName() + "] " + error.getMessage());
                                    }
                                }
                            }
                        }
                        else
                            result.addMessage("Invalid/empty request");
                    }
                    else {
                        // getAssertionStatus gives UNKNOWN when the step has no assertions, so a
                        // step with zero assertions ends UNKNOWN, not OK.
                        if (status == AssertionStatus.UNKNOWN)
                        	result.setStatus(TestStepResult.TestStepStatus.UNKNOWN);
                        else
                        	result.setStatus(TestStepResult.TestStepStatus.OK);
                    }

                    // onMockResult ignores results while lastResult is set, so clearing it lets
                    // the next request be captured.
                    runListener.setLastResult(null);
                }
            } catch (Exception e) {
                result.stopTimer();
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
                result.setError(e);
                logger.error(e.toString());
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Checks each enabled assertion against a message exchange wrapping the captured result and
     * the mock response, then compares the overall status with the cached one and fires
     * STATUS_PROPERTY only if it changed.
     */
    private void runAssertions(RestMockResult lastResult, SubmitContext context) {

        if (lastAssertionStatus == null)
            lastAssertionStatus = getAssertionStatus();

        for (int i = 0; i < getAssertionCount(); i++) {
            WsdlMessageAssertion assertion = getAssertionAt(i);
            if (!assertion.isDisabled()) {

                assertion.assertRequest(
                        new WsdlMockResultMessageExchange(lastResult, getMockResponse()),
                        context);
            }
        }

        AssertionStatus status = getAssertionStatus();
        if (status != lastAssertionStatus) {
            notifyPropertyChanged(STATUS_PROPERTY, lastAssertionStatus, status);
            lastAssertionStatus = status;
        }
    }

    /**
     * Stops the runner, then sets the listener's canceled flag and wakes a waiting run thread; run
     * then sees no result and reports CANCELED. It always returns true.
     */
    public boolean cancel() {
        super.cancel();
        stopMockRunner();
        if (runListener != null)
            runListener.cancel();
        return true;
    }

    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext testRunContext) {
        super.finish(testRunner, testRunContext);

        if (runListener != null) {
            if (runListener.isWaiting())
                runListener.cancel();
            mockService.removeMockRunListener(runListener);
            runListener = null;
        }
        stopMockRunner();
    }

    public ImageIcon getIcon() {
        // Load-test copies of the step have no icon.
        return isForLoadTest() ? null : icon;
    }

    public String getMediaType() {
        return responseConfig.getMediaType();
    }

    public void setMediaType(String mediaType) {
        responseConfig.setMediaType(mediaType);
    }

    /**
     * valueOf throws IllegalArgumentException when the stored string is not the name of an
     * HttpMethod constant, and NullPointerException when it is null.
     */
    public RestRequestInterface.HttpMethod getMethod() {
        String method = stepConfig.getMethod();
        return RestRequestInterface.HttpMethod.valueOf(method);
    }

    public void setMethod(RestRequestInterface.HttpMethod method) {
        // Stored as the constant name so that getMethod can read it back with valueOf.
        stepConfig.setMethod(method.name());
    }

    public int getPort() {
        return stepConfig.getPort();
    }

    public void setPort(int port) {
        stepConfig.setPort(port);
    }

    public long getTimeout() {
        return stepConfig.getTimeout();
    }

    public void setTimeout(long timeout) {
        stepConfig.setTimeout(timeout);
    }

    public String getHost() {
        return stepConfig.getHost();
    }

    public String getPath() {
        return stepConfig.getPath();
    }

    public void setPath(String path) {
        stepConfig.setPath(path);
    }

    public String getResponse() {
        // The body is kept in compressed form in the config and unpacked on each read.
        return CompressedStringSupport.getString(responseConfig.getResponseContent());
    }

    public void setResponse(String response) {
        CompressedStringConfig inputRef = responseConfig.getResponseContent();

        // The old value is read before overwriting so the change event can carry both values.
        String old = CompressedStringSupport.getString(inputRef);
        CompressedStringSupport.setString(inputRef, response);

        notifyPropertyChanged(RESPONSE_PROPERTY_NAME, old, response);
    }

    /**
     * Builds a new map on each call; repeated header names collect into one key, e.g. two entries
     * "Accept: a" and "Accept: b" give Accept mapped to [a, b].
     */
    public StringToStringsMap getResponseHeaders() {

        final List<HeaderConfig> headerList = responseConfig.getHeaderList();
        final StringToStringsMap headers = new StringToStringsMap();

        for (final HeaderConfig header : headerList) {
            headers.add(header.getName(), header.getValue());
        }

        return headers;
    }

    /**
     * Clears every stored header, then writes one config entry per value, the reverse of
     * getResponseHeaders, so a key with two values becomes two entries.
     */
    public void setResponseHeaders(StringToStringsMap headers) {

        responseConfig.setHeaderArray(new HeaderConfig[] {});

        for (final Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (final String headerValue : header.getValue()) {
                final HeaderConfig headerConfig = responseConfig.addNewHeader();
                headerConfig.setName(header.getKey());
                headerConfig.setValue(headerValue);
            }
        }
    }

    public RestMockResult getRestMockResult()
    {
        return restMockResult;
    }

    public void setRestMockResult(RestMockResult result) {
        this.restMockResult = result;
    }

    /**
     * Parses the stored status text: "404" gives 404, while null or "abc" makes valueOf throw and
     * leaves the default 200.
     */
    public int getResponseHttpStatus() {
        String value = responseConfig.getHttpResponseStatus();
        int returnCode = 200;
        try {
            returnCode = Integer.valueOf(value);
        }
        catch( Exception e )
        {
            // unparseable status falls back to 200
        }

        return returnCode;

    }

    public void setResponseHttpStatus(int value) {
        responseConfig.setHttpResponseStatus(String.valueOf(value));
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        String oldRequest = this.request;
        this.request = request;

        // Fires REQUEST_PROPERTY_NAME with the old and new body.
        notifyPropertyChanged(REQUEST_PROPERTY_NAME, oldRequest, request);
    }

    public StringToStringsMap getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(StringToStringsMap requestHeaders) {
        this.requestHeaders = new StringToStringsMap(requestHeaders);
    }

    /**
     * Builds the mock service at path "/" with a POST action on the step's path and one response
     * holding the configured body; updateMockService later sets the real method and port. It
     * always returns true.
     */
    private boolean createMockService()
    {
        RESTMockServiceConfig config = RESTMockServiceConfig.Factory.newInstance();
        config.setName( messages.get( "RestMockResponseTestStep.virtServiceName" ) );
        config.setPath("/");

        mockService = new RESTMockServicePro(getProject(), config);
        mockAction = mockService.addEmptyMockAction( RestRequestInterface.HttpMethod.POST, getPath());
        mockResponse = mockAction.addNewMockResponse( messages.get( "RestMockResponseTestStep.virtServiceResponseName" ) );
        mockResponse.setResponseContent( getResponse() );

        return true;
    }

    /**
     * Pushes the step's current config values into the mock objects before each run. It always
     * returns true.
     */
    private boolean updateMockService() {
        mockService.setPort(getPort());
        mockAction.setMethod(getMethod());

        mockResponse.setMediaType( getMediaType() );
        mockResponse.setResponseContent( getResponse() );
        mockResponse.setResponseHttpStatus( getResponseHttpStatus() );
        mockResponse.setResponseHeaders( getResponseHeaders() );

        return true;
    }

    /**
     * Tells the listener about the stop before stopping a running runner, and clears the field
     * even if no runner was running.
     */
    private void stopMockRunner() {
        if (mockRunner != null && mockRunner.isRunning()) {
            runListener.onMockRunnerStop( mockRunner);
            mockRunner.stop();
        }

        mockRunner = null;
    }

    /**
     * Takes a status snapshot, creates and registers the assertion, and if a request was already
     * captured checks it at once and fires a status change. Any exception is logged and null is
     * returned.
     */
    public WsdlMessageAssertion addAssertion( String assertionName )
    {
        // Remembers the status when created; notifyChange fires STATUS_PROPERTY only if the status
        // differs by then.
        class Notifier {
            private AssertionStatus status;

            public Notifier() {
                status = getAssertionStatus();
            }

            public void notifyChange() {
                AssertionStatus newStatus = getAssertionStatus();
                getIcon();

                if (status != newStatus)
                    notifyPropertyChanged(STATUS_PROPERTY, status, newStatus);
            }
        }

        Notifier notifier = new Notifier();

        try {
            TestAssertionConfig newConfig = stepConfig.addNewAssertion();
            newConfig.setType(TestAssertionRegistry.getInstance().getAssertionTypeForName(assertionName));
            WsdlMessageAssertion wsdlAssertion = assertionsSupport.addWsdlAssertion(newConfig);

            assertionsSupport.fireAssertionAdded(wsdlAssertion);
            if (getMockResponse().getMockResult() != null) {
                RestMockResult mockResult = (RestMockResult) getMockResponse().getMockResult();
                wsdlAssertion.assertRequest(
                        new WsdlMockResultMessageExchange(mockResult, getMockResponse()),
                        new WsdlSubmitContext(this));
                notifier.notifyChange();
            }

            return wsdlAssertion;
        } catch (Exception e) {
            SoapUI.logError(e);
        }

        return null;
    }

    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);
    }

    public int getAssertionCount() {
        return assertionsSupport.getAssertionCount();
    }

    public WsdlMessageAssertion getAssertionAt(int c) {
        return assertionsSupport.getAssertionAt(c);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    /**
     * Release and status notification sit in finally, so they run even if removal throws.
     */
    public void removeAssertion(TestAssertion assertion) {
        class Notifier {
            private AssertionStatus status;

            public Notifier() {
                status = getAssertionStatus();
            }

            public void notifyChange() {
                AssertionStatus newStatus = getAssertionStatus();
                getIcon();

                if (status != newStatus)
                    notifyPropertyChanged(STATUS_PROPERTY, status, newStatus);
            }
        }

        Notifier notifier = new Notifier();

        try {
            assertionsSupport.removeAssertion((WsdlMessageAssertion) assertion);
        } finally {
            ((WsdlMessageAssertion) assertion).release();
            notifier.notifyChange();
        }
    }

    /**
     * Rules: UNKNOWN with no assertions or no mock result; FAILED if the result has no request or
     * any enabled assertion failed; otherwise VALID. Disabled assertions do not count: with one
     * disabled failed assertion and two passing ones the result is VALID.
     */
    public Assertable.AssertionStatus getAssertionStatus() {

        AssertionStatus assertionStatus = Assertable.AssertionStatus.UNKNOWN;
        int assertionCount = getAssertionCount();

        if (assertionCount == 0)
            return assertionStatus;

        if ((getMockResponse()).getMockResult() != null) {
            // A missing request sets FAILED up front; the loop can only keep it FAILED, and the
            // VALID step below is skipped.
            if ((getMockResponse()).getMockResult().getMockRequest() == null)
                assertionStatus = Assertable.AssertionStatus.FAILED;

            for (int i = 0; i < assertionCount; i++) {
                if (!getAssertionAt(i).isDisabled())
                    if ((getAssertionAt(i)).getStatus() == AssertionStatus.FAILED) {
                        assertionStatus = Assertable.AssertionStatus.FAILED;
                        break;
                    }
            }

            // none failed?
            if (assertionStatus == Assertable.AssertionStatus.UNKNOWN) {
                assertionStatus = Assertable.AssertionStatus.VALID;
            }

        }

        return assertionStatus;
    }

    public String getAssertableContentAsXml() {
        return getAssertableContent();
    }

    public String getAssertableContent() {
        // The assertable content is the captured request body, or null before any request arrives.
        MockResult mockResult = mockResponse.getMockResult();
        return mockResult == null ? null : ((MockRequest) mockResult.getMockRequest()).getRequestContent();
    }

    public String getDefaultAssertableContent()
    {
        Operation op = getOperation();
        // Default content is a request created from the operation, or null without one.
        return op != null ? op.createRequest( true ) : null;
    }

    public Operation getOperation()
    {
        // Reaches the operation through the mock operation of the mock response.
        return getMockResponse()
                .getMockOperation()
                .getOperation();
    }

    public TestAssertionRegistry.AssertableType getAssertableType()
    {
        // Assertions on this step check the incoming request, not a response.
        return TestAssertionRegistry.AssertableType.REQUEST;
    }

    public List<TestAssertion> getAssertionList() {
        // Returns a new list, so iterating it is unaffected by later adds or removes; getChildren
        // below returns the support's own list instead.
        return new ArrayList<TestAssertion>(assertionsSupport.getAssertionList());
    }

    public List<? extends ModelItem> getChildren() {
        return assertionsSupport.getAssertionList();
    }

    public TestAssertion getAssertionByName(String name) {
        return assertionsSupport.getAssertionByName(name);
    }

    public TestStep getTestStep() {
        return this;
    }

    public Interface getInterface() {
        Operation op = getOperation();
        return op != null ? op.getInterface() : null;
    }

    /**
     * Copies the source assertion's config into a new element with the given name, then registers
     * it and fires the added event.
     */
    public TestAssertion cloneAssertion(TestAssertion sourceAssertion, String name) {
        TestAssertionConfig newConfig = stepConfig.addNewAssertion();
        newConfig.set(((WsdlMessageAssertion) sourceAssertion).getConfig());
        newConfig.setName(name);

        WsdlMessageAssertion wsdlAssertion = assertionsSupport.addWsdlAssertion(newConfig);
        assertionsSupport.fireAssertionAdded(wsdlAssertion);
        return wsdlAssertion;
    }

    public Map<String, TestAssertion> getAssertions() {
        // Keyed by name; if two assertions share a name, the later one in the list wins.
        Map<String, TestAssertion> result = new HashMap<String, TestAssertion>();
        for (TestAssertion assertion : getAssertionList()) {
            result.put(assertion.getName(), assertion);
        }
        return result;
    }

    public TestAssertion moveAssertion(int ix, int offset) {
        class Notifier {
            private  AssertionStatus status;

            public Notifier() {
                status = getAssertionStatus();
            }

            public void notifyChange() {
                AssertionStatus newStatus = getAssertionStatus();
                getIcon();

                if (status != newStatus)
                    notifyPropertyChanged(STATUS_PROPERTY, status, newStatus);
            }
        }

        Notifier notifier = new Notifier();

        // The assertion is fetched before the move because its index changes; it is released and
        // the status checked in finally.
        WsdlMessageAssertion assertion = getAssertionAt(ix);
        try
        {
            return assertionsSupport.moveAssertion(ix, offset);
        }
        finally
        {
            assertion.release();
            notifier.notifyChange();
        }
    }

    /**
     * Releases assertions and the mock service after the base step; either may be null if
     * construction failed partway.
     */
    public void release()
    {
        super.release();

        if( assertionsSupport != null )
            assertionsSupport.release();

        if (mockService != null) {
            mockService.release();
        }
    }

    /**
     * Captures the first REST mock result of each wait and wakes the run thread; its own monitor
     * is the one run waits on, and it also holds the waiting and canceled flags that run and
     * cancel read.
     */
    protected class InternalMockRunListener extends MockRunListenerAdapter {
        private RestMockResult lastResult;
        private  boolean waiting;
        private  boolean canceled;

        public RestMockResult getLastResult() {
            return lastResult;
        }

        public void setLastResult(RestMockResult lr) {
            lastResult = lr;
        }

        public boolean isWaiting() {
            return waiting;
        }

        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized void onMockResult(MockResult result) {

            if (result == null)
                return;

            if (!(result instanceof RestMockResult))
                return;

            // Only the first result is kept until run clears it with setLastResult(null).
            if (lastResult != null)
                return;

            RestMockResult restResult = (RestMockResult) result;
            if( restResult.getMockResponse() == null )
                return;

            waiting = false;

            RestMockRequest request = restResult.getMockRequest();

            // Copies the request into the step and fires SEND_RESPONSE_PROPERTY_NAME with null and
            // "" so listeners see a change.
            RestMockResponseTestStep.this.setRequestHeaders(request.getRequestHeaders());
            RestMockResponseTestStep.this.setRequest(request.getRequestContent());
            RestMockResponseTestStep.this.setRestMockResult(restResult);
            RestMockResponseTestStep.this.notifyPropertyChanged(SEND_RESPONSE_PROPERTY_NAME, null, "");

            // The result is stored before the wake-up so run finds it once it resumes.
            lastResult = restResult;

            stopMockRunner();

            // The method already holds this monitor, so the nested block re-enters it; notifyAll
            // wakes run.
            synchronized (this) {
                this.notifyAll();
            }
        }

        @Override
        public void onMockRunnerStart(MockRunner runner) {
            lastResult = null;
            waiting = false;
            canceled = false;
        }

        /**
         * Must be called while holding this listener's monitor or Object.wait throws
         * IllegalMonitorStateException; it returns on a notify or once the timeout passes.
         */
        public void waitForRequest(long timeout) throws InterruptedException {
            waiting = true;
            wait(timeout);
        }

        /**
         * Sets the flag first so a woken run reports CANCELED; it notifies only if a wait is in
         * progress.
         */
        public void cancel() {
            canceled = true;
            if( waiting )
            {
                synchronized( this )
                {
                    this.notifyAll();
                }
            }
        }
    }
}
