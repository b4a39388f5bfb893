package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestRunner;

public abstract class AbstractTestRunner<T extends ModelItem> implements TestRunner {
    private final T testRunnable;
    private volatile Status status = Status.INITIALIZED;
    private volatile String reason;
    private volatile Throwable error;
    private long startTime;
    private long timeTaken;
    private boolean startedFromGui;

    protected AbstractTestRunner(T testRunnable) {
        this.testRunnable = testRunnable;
    }

    public T getTestRunnable() {
        return testRunnable;
    }

    // runs the enabled children, in a new thread when async
    public void start(boolean async) {
        throw new UnsupportedOperationException("pending");
    }

    public Status getStatus() {
        return status;
    }

    protected void setStatus(Status status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public Throwable getError() {
        return error;
    }

    protected void setError(Throwable error) {
        this.error = error;
    }

    public long getStartTime() {
        return startTime;
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    protected void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public boolean isRunning() {
        return status == Status.RUNNING;
    }

    public boolean isFailed() {
        return status == Status.FAILED;
    }

    public boolean isCanceled() {
        return status == Status.CANCELED;
    }

    public void cancel(String reason) {
        if (status == Status.RUNNING || status == Status.INITIALIZED) {
            this.reason = reason;
            status = Status.CANCELED;
        }
    }

    public void fail(String reason) {
        this.reason = reason;
        status = Status.FAILED;
    }

    public boolean isStartedFromGui() {
        return startedFromGui;
    }

    public void setStartedFromGui(boolean startedFromGui) {
        this.startedFromGui = startedFromGui;
    }
}
