package com.welvitro.ready.db.repository;

import com.eviware.soapui.impl.wsdl.history.TestRun;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// One project's in-memory run metadata by model item id: the run marked as baseline, the latest security test run.
public class TestRunMetadataRepository {
    private final Map<String, TestRun> baselines = new ConcurrentHashMap<>();
    private final Map<String, TestRun> latestSecurityTestRuns = new ConcurrentHashMap<>();

    public void setBaseline(String modelItemId, TestRun run) {
        baselines.put(modelItemId, run);
    }

    public TestRun getBaseline(String modelItemId) {
        return baselines.get(modelItemId);
    }

    public void setLatestSecurityTestRun(String securityTestId, TestRun run) {
        latestSecurityTestRuns.put(securityTestId, run);
    }

    public TestRun getLatestSecurityTestRun(String securityTestId) {
        return latestSecurityTestRuns.get(securityTestId);
    }
}
