package com.welvitro.ready.db.repository;

import com.eviware.soapui.impl.wsdl.history.TestRun;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// One project's in-memory history store: its recorded runs, newest first.
public class TestRunHistoryEntryRepository {
    private final List<TestRun> runs = new CopyOnWriteArrayList<>();

    // keeps at most "keep" runs of the run's model item
    public synchronized void add(TestRun run, int keep) {
        runs.add(0, run);
        List<TestRun> same = runs.stream().filter(r -> r.getModelItem() == run.getModelItem()).toList();
        runs.removeAll(same.subList(Math.min(keep, same.size()), same.size()));
    }

    public void remove(TestRun run) {
        runs.remove(run);
    }

    public List<TestRun> getRuns() {
        return Collections.unmodifiableList(runs);
    }
}
