/*
 * Collects test step results in the order they arrive, for CoveragePanel to count.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

// Only built behind the licence check: keeps the step results of a run.
public class ProjectCoverage {
    private final List<TestStepResult> results = new ArrayList<>();

    public ProjectCoverage(WsdlProject project, CoverageConfig config, boolean collect) {
    }

    public void clear() {
        results.clear();
    }

    public void accumulateTestStep(TestStepResult result) {
        // No limit: every result is kept until clear or release.
        results.add(result);
    }

    public int getResultCount() {
        return results.size();
    }

    public void release() {
        // Same effect as clear: the list is emptied.
        results.clear();
    }
}
