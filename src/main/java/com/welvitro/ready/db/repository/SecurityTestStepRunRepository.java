package com.welvitro.ready.db.repository;

import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// One project's in-memory store of the step results of each security test's latest run, by security test id.
public class SecurityTestStepRunRepository {
    private final Map<String, List<TestStepResult>> stepRuns = new ConcurrentHashMap<>();

    public void put(String securityTestId, List<TestStepResult> results) {
        stepRuns.put(securityTestId, results);
    }

    public List<TestStepResult> get(String securityTestId) {
        return stepRuns.getOrDefault(securityTestId, List.of());
    }
}
