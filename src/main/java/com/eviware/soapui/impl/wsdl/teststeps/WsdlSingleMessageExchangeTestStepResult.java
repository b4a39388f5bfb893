package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

public class WsdlSingleMessageExchangeTestStepResult implements TestStepResult {
    private final WsdlTestStep testStep;
    private final List<String> messages = new ArrayList<>();
    private TestStepStatus status = TestStepStatus.UNKNOWN;
    private Throwable error;
    private long timeStamp;
    private long startNanos;
    private long timeTaken;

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

    public void startTimer() {
        timeStamp = System.currentTimeMillis();
        startNanos = System.nanoTime();
    }

    public void stopTimer() {
        timeTaken = (System.nanoTime() - startNanos) / 1_000_000;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getTimeTaken() {
        return timeTaken;
    }
}
