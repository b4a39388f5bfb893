/*
 * Collects the outcome of a step that made one exchange: status, messages, error, timing, the
 * request and response text and optional properties. Because the result is also its own
 * MessageExchange, getMessageExchanges returns an array holding only this object, and code that
 * checks exchanges reads the request and response content straight from it. Timing needs
 * startTimer before stopTimer. The message list and the property map are guarded by the object's
 * lock, while the other fields are plain and unsynchronized.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.List;

// the result of a step that made one exchange, which is the result itself
public class WsdlSingleMessageExchangeTestStepResult implements MessageExchangeTestStepResult, MessageExchange {
    private final WsdlTestStep testStep;
    private final List<String> messages = new ArrayList<>();
    /**
     * Stays UNKNOWN until a step sets it.
     */
    private TestStepStatus status = TestStepStatus.UNKNOWN;
    private Throwable error;
    private long timeStamp;
    private long startNanos;
    private long timeTaken;
    private String requestContent;
    private String responseContent;
    private StringToStringMap properties;

    public WsdlSingleMessageExchangeTestStepResult(WsdlTestStep testStep) {
        this.testStep = testStep;
    }

    public WsdlTestStep getTestStep() {
        return testStep;
    }

    public TestStepStatus getStatus() {
        return status;
    }

    public void setStatus(TestStepStatus status) {
        this.status = status;
    }

    /**
     * Returns a copy, so a caller can iterate it while messages are still being added.
     */
    public synchronized String[] getMessages() {
        return messages.toArray(new String[0]);
    }

    public synchronized void addMessage(String message) {
        messages.add(message);
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * The wall clock gives the timestamp, while the monotonic nanoTime measures the duration, so a
     * clock change between start and stop does not skew timeTaken.
     */
    public void startTimer() {
        timeStamp = System.currentTimeMillis();
        startNanos = System.nanoTime();
    }

    public void stopTimer() {
        // Converts nanoseconds to whole milliseconds, truncating, so 2,500,000 ns gives 2 ms; it
        // measures from the last startTimer call.
        timeTaken = (System.nanoTime() - startNanos) / 1_000_000;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public long getTimestamp() {
        return timeStamp;
    }

    @Override
    public String getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    @Override
    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    // null while nothing was sent
    @Override
    public synchronized StringToStringMap getProperties() {
        return properties;
    }

    public synchronized void addProperty(String name, String value) {
        // The map is created on the first property, so getProperties returns null until one is
        // added; a repeated name replaces the earlier value.
        if (properties == null) {
            properties = new StringToStringMap();
        }
        properties.put(name, value);
    }

    @Override
    public ModelItem getModelItem() {
        return testStep;
    }

    @Override
    public MessageExchange[] getMessageExchanges() {
        return new MessageExchange[] {this};
    }
}
