package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.history.TestRunHistoryCollector;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.welvitro.functional.actions.toolbar.notification.TestModelItemStoppedMessage;
import com.welvitro.ready.core.ReadyApiCoreModule;

import javax.swing.SwingUtilities;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public abstract class AbstractTestRunner<T extends ModelItem> implements TestRunner {
    private final T testRunnable;
    private volatile Status status = Status.INITIALIZED;
    private volatile String reason;
    private volatile Throwable error;
    private long startTime;
    private long timeTaken;
    private boolean startedFromGui;
    protected volatile String failure;
    boolean nested; // a suite's run inside a project run, a test case's inside a suite run

    protected AbstractTestRunner(T testRunnable) {
        this.testRunnable = testRunnable;
    }

    public T getTestRunnable() {
        return testRunnable;
    }

    // runs the enabled children, in a new thread when async
    public void start(boolean async) {
        if (status != Status.CANCELED) {
            status = Status.RUNNING;
        }
        startTime = System.currentTimeMillis();
        SoapUI.getTestMonitor().modelItemStarted(testRunnable.getId(), this);
        if (!async) {
            runAndFinish();
            return;
        }
        // a run started from the event thread begins once the starting event is done, so its
        // caller holds the runner before the listeners hear of it
        boolean fromEdt = SwingUtilities.isEventDispatchThread();
        Thread thread = new Thread(() -> {
            if (fromEdt) {
                try {
                    SwingUtilities.invokeAndWait(() -> { });
                } catch (Exception ignored) {
                }
            }
            runAndFinish();
        }, "Run of " + testRunnable.getName());
        thread.setDaemon(true);
        thread.start();
    }

    private void runAndFinish() {
        try {
            internalRun();
        } catch (Throwable e) {
            error = e;
            if (status == Status.RUNNING) {
                fail(e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }
        if (status == Status.RUNNING) {
            status = Status.FINISHED;
        }
        timeTaken = System.currentTimeMillis() - startTime;
        try {
            if (!nested) {
                recordInHistory();
            }
            afterRun();
        } catch (Throwable e) {
            SoapUI.logError(e, "Error after run of [" + testRunnable.getName() + "]");
        }
        SoapUI.getTestMonitor().modelItemStopped(testRunnable.getId());
        ReadyApiCoreModule.getEventBus().post(new TestModelItemStoppedMessage(testRunnable.getId()));
    }

    // tells the before-run listeners and runs the children, setting FAILED or CANCELED as they end
    protected abstract void internalRun() throws Exception;

    // runs each child in order, or all at once; a child's failure (set in failure) fails this run at the end
    protected <C> void runAll(List<C> children, boolean parallel, Consumer<C> run) throws Exception {
        if (parallel) {
            ExecutorService executor = Executors.newCachedThreadPool();
            try {
                List<Future<?>> runs = children.stream().<Future<?>>map(c -> executor.submit(() -> run.accept(c))).toList();
                for (Future<?> future : runs) {
                    future.get();
                }
            } finally {
                executor.shutdown();
            }
        } else {
            for (C child : children) {
                if (status != Status.RUNNING) {
                    break;
                }
                run.accept(child);
            }
        }
        if (failure != null && status == Status.RUNNING) {
            fail(failure);
        }
    }

    // calls each listener; one listener's error is logged and keeps neither the others nor the run from going on
    protected <L> void notifyListeners(List<L> listeners, Consumer<L> call) {
        for (L listener : listeners) {
            try {
                call.accept(listener);
            } catch (RuntimeException e) {
                SoapUI.logError(e, "Run listener failed in run of [" + testRunnable.getName() + "]");
            }
        }
    }

    // a top-level run is recorded before the after-run listeners hear it ended
    protected void recordInHistory() {
        TestRunHistoryCollector.collect(this);
    }

    // tells the after-run listeners, once status and time taken are set
    protected abstract void afterRun();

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
