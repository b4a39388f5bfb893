/*
 * Models a test case from its TestCaseConfig: each step config becomes a WsdlTestStep built by the
 * factory registered for its type, and each security test config becomes a ProSecurityTest. Adding
 * and removing steps, security tests and tags edit the config and the in-memory lists together.
 * Step and security-test changes are announced through the owning test suite. Run listeners are
 * kept here for WsdlTestCaseRunner, which run creates and starts.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WsdlTestCase extends AbstractWsdlModelItem<TestCaseConfig> implements TestCase {
    private static final Logger log = Logger.getLogger(WsdlTestCase.class);

    private final WsdlTestSuite testSuite;
    /**
     * Holds only the steps that got a factory, so its positions can differ from the config's step
     * positions when an unknown type was skipped.
     */
    private final List<WsdlTestStep> testSteps = new ArrayList<>();
    private final List<SecurityTest> securityTests = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed while a runner in another thread
     * iterates them.
     */
    private final List<TestRunListener> testRunListeners = new CopyOnWriteArrayList<>();

    public WsdlTestCase(WsdlTestSuite testSuite, TestCaseConfig config) {
        super(config, testSuite, "/test_case.png");
        this.testSuite = testSuite;
        for (TestStepConfig stepConfig : config.getTestStepList()) {
            WsdlTestStep step = createTestStep(stepConfig);
            // a step of an unknown type stays in the config, unmodelled
            if (step != null) {
                testSteps.add(step);
            }
        }
        for (SecurityTestConfig securityTestConfig : config.getSecurityTestList()) {
            securityTests.add(new ProSecurityTest(this, securityTestConfig));
        }
    }

    private WsdlTestStep createTestStep(TestStepConfig stepConfig) {
        // Returns null, after a warning, when the registry has no factory for the step's type; the
        // callers decide whether to skip or reject.
        WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory(stepConfig.getType());
        if (factory == null) {
            log.warn("No factory for test step type [" + stepConfig.getType() + "] in test case [" + getName() + "]");
            return null;
        }
        return factory.buildTestStep(this, stepConfig, false);
    }

    public WsdlTestSuite getTestSuite() {
        return testSuite;
    }

    public WsdlProject getProject() {
        return testSuite.getProject();
    }

    public boolean isDisabled() {
        return getConfig().getDisabled();
    }

    public void setDisabled(boolean disabled) {
        boolean old = isDisabled();
        getConfig().setDisabled(disabled);
        firePropertyChange("disabled", old, disabled);
    }

    public WsdlTestStep addTestStep(TestStepConfig stepConfig) {
        // The config entry is created first because the step is built from it; if no factory
        // exists, that last entry is removed again so the config keeps no unmodelled step.
        TestStepConfig newConfig = getConfig().addNewTestStep();
        newConfig.set(stepConfig);
        WsdlTestStep step = createTestStep(newConfig);
        if (step == null) {
            getConfig().removeTestStep(getConfig().sizeOfTestStepArray() - 1);
            throw new IllegalArgumentException("Unknown test step type [" + stepConfig.getType() + "]");
        }
        testSteps.add(step);
        // Adding a REST request step also marks the walkthrough item and passes a guide text under
        // the SHOW_REST_TESTSTEP_GUIDE setting.
        if (step instanceof RestTestRequestStep) {
            WalkthroughFeature.ADD_REST_REQUEST_STEP.check();
            WalkthroughFeature.showGuide(UISettings.SHOW_REST_TESTSTEP_GUIDE,
                    "This step sends its REST request each time the test case runs.");
        }
        // The index is the new step's position, the last in the list; for a case that had three
        // steps it is 3.
        testSuite.fireTestStepAdded(step, testSteps.size() - 1);
        return step;
    }

    public List<WsdlTestStep> getTestStepList() {
        return Collections.unmodifiableList(testSteps);
    }

    public int getTestStepCount() {
        return testSteps.size();
    }

    public WsdlTestStep getTestStepAt(int index) {
        return testSteps.get(index);
    }

    // the steps, then the security tests
    @Override
    public List<ModelItem> getChildren() {
        // Returns a fresh list, so callers may change it without touching this case.
        List<ModelItem> children = new ArrayList<>(testSteps);
        children.addAll(securityTests);
        return children;
    }

    /**
     * No load tests are modelled here; this is always an empty list.
     */
    public List<LoadTest> getLoadTestList() {
        return Collections.emptyList();
    }

    public SecurityTest addNewSecurityTest(String name) {
        SecurityTestConfig config = getConfig().addNewSecurityTest();
        config.setName(name);
        // The config is added and named before the test is built from it.
        SecurityTest securityTest = new ProSecurityTest(this, config);
        securityTests.add(securityTest);
        testSuite.fireSecurityTestAdded(securityTest);
        return securityTest;
    }

    public void removeSecurityTest(SecurityTest securityTest) {
        // The test must belong to this case; the suite is told before the test leaves the list and
        // the config, and one index serves both since they share order.
        int index = securityTests.indexOf(securityTest);
        testSuite.fireSecurityTestRemoved(securityTest);
        securityTests.remove(index);
        getConfig().removeSecurityTest(index);
    }

    public List<SecurityTest> getSecurityTestList() {
        return Collections.unmodifiableList(securityTests);
    }

    public Set<String> getTagIds() {
        // A copy without duplicates, in config order.
        return new LinkedHashSet<>(getConfig().getTagIdList());
    }

    public boolean isTagAssigned(String tagId) {
        return getConfig().getTagIdList().contains(tagId);
    }

    public void assignTag(String tagId) {
        // Null ids and ids already present are ignored, so each tag id is stored once.
        if (tagId != null && !isTagAssigned(tagId)) {
            getConfig().addTagId(tagId);
        }
    }

    public void removeTag(String tagId) {
        // Removes only the first match; an id that is not assigned is a no-op.
        int ix = getConfig().getTagIdList().indexOf(tagId);
        if (ix >= 0) {
            getConfig().removeTagId(ix);
        }
    }

    public void addTestRunListener(TestRunListener listener) {
        testRunListeners.add(listener);
    }

    public void removeTestRunListener(TestRunListener listener) {
        testRunListeners.remove(listener);
    }

    public List<TestRunListener> getTestRunListeners() {
        // The live list, not a copy; runners iterate it directly.
        return testRunListeners;
    }

    /**
     * With async the runner is returned while it runs in its own thread; otherwise the run has
     * finished when this returns.
     */
    public WsdlTestCaseRunner run(StringToObjectMap context, boolean async) {
        WsdlTestCaseRunner runner = new WsdlTestCaseRunner(this, context);
        runner.start(async);
        return runner;
    }

    public void release() {
        for (WsdlTestStep step : testSteps) {
            step.release();
        }
        for (SecurityTest securityTest : securityTests) {
            securityTest.release();
        }
    }
}
