/*
 * Keeps a test suite's config and its WsdlTestCase objects in step: the constructor builds one
 * test case per stored config entry, and adding or removing changes the in-memory list and the
 * config at the same position. Changes are announced to the registered TestSuiteListeners through
 * fireTestSuiteEvent, which callers outside the suite reach through the public fire methods.
 * Properties are delegated to an XML-backed holder, and the setup and teardown scripts run through
 * the script engine registry with the suite, context and runners bound as variables. A tag filter
 * set by setFilter narrows getFilteredTestCaseList without touching the stored list.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class WsdlTestSuite extends AbstractWsdlModelItem<TestSuiteConfig> implements TestSuite, TestPropertyHolder {
	/**
	 * Position i matches the i-th test case entry in the config; removeTestCase relies on this to
	 * drop the config entry at the same index.
	 */
	private final List<WsdlTestCase> testCases = new ArrayList<>();
	/**
	 * Copy-on-write lets listeners be added or removed while an event is being sent out, without a
	 * ConcurrentModificationException.
	 */
	private final List<TestSuiteListener> testSuiteListeners = new CopyOnWriteArrayList<>();
	private final List<TestSuiteRunListener> runListeners = new CopyOnWriteArrayList<>();
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
	/**
	 * Volatile so a reader sees the whole replacement set; isFilteredOut reads it once into a
	 * local for each call.
	 */
	private volatile Set<String> filterTagIds;
	private boolean filterHidesMatching;
	private boolean filterMatchesAll;

	public WsdlTestSuite(WsdlProject project, TestSuiteConfig config) {
		super(config, project, "/test_suite.png");
		// The properties element is created in the config when absent, so the holder always has
		// XML to write to.
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder(this,
				config.isSetProperties() ? config.getProperties() : config.addNewProperties());
		for (TestCaseConfig testCaseConfig : config.getTestCaseList()) {
			testCases.add(new WsdlTestCase(this, testCaseConfig));
		}
	}

	@Override
	public WsdlProject getProject() {
		return (WsdlProject) getParent();
	}

	@Override
	public List<WsdlTestCase> getTestCaseList() {
		// A read-only view; changes must go through addNewTestCase and removeTestCase so the
		// config stays aligned.
		return Collections.unmodifiableList(testCases);
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		return getTestCaseList();
	}

	public int getTestCaseCount() {
		return testCases.size();
	}

	public int getEnabledTestCaseCount() {
		// Counts the test cases whose config disabled flag is false; for example, three cases with
		// one disabled gives 2.
		return (int) testCases.stream().filter(testCase -> !testCase.getConfig().getDisabled()).count();
	}

	public WsdlTestCase addNewTestCase(String name) {
		// The config entry is appended first, so its position matches the new test case's position
		// at the end of testCases.
		TestCaseConfig testCaseConfig = getConfig().addNewTestCase();
		testCaseConfig.setName(name);
		WsdlTestCase testCase = new WsdlTestCase(this, testCaseConfig);
		testCases.add(testCase);
		WalkthroughFeature.CREATE_TEST_CASE.check();
		fireTestSuiteEvent(l -> l.testCaseAdded(testCase));
		return testCase;
	}

	public void removeTestCase(WsdlTestCase testCase) {
		int index = testCases.indexOf(testCase);
		if (index >= 0) {
			// A test case not in the suite is ignored. Otherwise its security tests are announced
			// as removed first, then the case, and the config entry at the same index is dropped
			// last.
			testCase.getSecurityTestList().forEach(this::fireSecurityTestRemoved);
			testCases.remove(index);
			fireTestSuiteEvent(l -> l.testCaseRemoved(testCase));
			getConfig().removeTestCase(index);
		}
	}

	public boolean isDisabled() {
		return getConfig().getDisabled();
	}

	public void setDisabled(boolean disabled) {
		getConfig().setDisabled(disabled);
	}

	// a suite without a stored run type runs its test cases in sequence
	public TestSuiteRunType getRunType() {
		String runType = getConfig().getRunType();
		// valueOf throws IllegalArgumentException when the stored name is not a TestSuiteRunType
		// constant.
		return runType == null ? TestSuiteRunType.SEQUENTIAL : TestSuiteRunType.valueOf(runType);
	}

	public void setRunType(TestSuiteRunType runType) {
		getConfig().setRunType(runType.name());
	}

	public WsdlTestSuiteRunner run(StringToObjectMap context, boolean async) {
		// The runner is returned whether or not async is set, so the caller can follow the run
		// either way.
		WsdlTestSuiteRunner runner = new WsdlTestSuiteRunner(this, context);
		runner.start(async);
		return runner;
	}

	public String getSetupScript() {
		return getConfig().getSetupScript();
	}

	public void setSetupScript(String script) {
		getConfig().setSetupScript(script);
	}

	public Object runSetupScript(TestSuiteRunContext context, TestSuiteRunner runner) throws Exception {
		return runScript(getSetupScript(), context, runner);
	}

	public String getTearDownScript() {
		return getConfig().getTearDownScript();
	}

	public void setTearDownScript(String script) {
		getConfig().setTearDownScript(script);
	}

	public Object runTearDownScript(TestSuiteRunContext context, TestSuiteRunner runner) throws Exception {
		return runScript(getTearDownScript(), context, runner);
	}

	private Object runScript(String script, TestSuiteRunContext context, TestSuiteRunner runner) throws Exception {
		// Binds testSuite, context, runner and a new ReadyApiVirtRunner as script variables and
		// hands the script's result back to the setup or teardown caller.
		return SoapUIScriptEngineRegistry.run(this, script, "testSuite", this, "context", context, "runner", runner,
				"virtRunner", new ReadyApiVirtRunner());
	}

	// tagIds null: no tag filter; otherwise the test cases with all (matchAll) or any of the tags are
	// shown, or hidden when hideMatching
	public void setFilter(Set<String> tagIds, boolean hideMatching, boolean matchAll) {
		// The set is copied, so later changes to the caller's set do not alter the filter.
		filterTagIds = tagIds == null ? null : new HashSet<>(tagIds);
		filterHidesMatching = hideMatching;
		filterMatchesAll = matchAll;
	}

	public void resetFilter() {
		// Only the tag set is cleared; the two flags keep their values, which have no effect while
		// the tags are null.
		filterTagIds = null;
	}

	private boolean isFilteredOut(WsdlTestCase testCase) {
		Set<String> tagIds = filterTagIds;
		if (tagIds == null) {
			return false;
		}
		Set<String> assigned = testCase.getTagIds();
		// Example: filter {a, b} and a case tagged {a} gives false with matchAll and true without
		// it. An empty filter set matches every case with matchAll and none without it.
		boolean matches = filterMatchesAll ? assigned.containsAll(tagIds) : tagIds.stream().anyMatch(assigned::contains);
		// A case is hidden when its match result equals hideMatching. Example: filter {a},
		// hideMatching false, and a case tagged {b}: matches is false, which equals false, so the
		// case is filtered out.
		return matches == filterHidesMatching;
	}

	public List<WsdlTestCase> getFilteredTestCaseList() {
		// Stream.toList returns an unmodifiable list in the stored order.
		return testCases.stream().filter(testCase -> !isFilteredOut(testCase)).toList();
	}

	@Override
	public void addTestSuiteListener(TestSuiteListener listener) {
		testSuiteListeners.add(listener);
	}

	@Override
	public void removeTestSuiteListener(TestSuiteListener listener) {
		testSuiteListeners.remove(listener);
	}

	@Override
	public void addTestSuiteRunListener(TestSuiteRunListener listener) {
		runListeners.add(listener);
	}

	@Override
	public void removeTestSuiteRunListener(TestSuiteRunListener listener) {
		runListeners.remove(listener);
	}

	public List<TestSuiteRunListener> getTestSuiteRunListeners() {
		// Returns a copy, so a runner can iterate it while listeners are added or removed.
		return new ArrayList<>(runListeners);
	}

	private void fireTestSuiteEvent(Consumer<TestSuiteListener> event) {
		// Listeners are called in registration order, on the caller's thread.
		testSuiteListeners.forEach(event);
	}

	public void fireTestStepAdded(TestStep testStep, int index) {
		fireTestSuiteEvent(l -> l.testStepAdded(testStep, index));
	}

	public void fireTestStepRemoved(TestStep testStep, int index) {
		fireTestSuiteEvent(l -> l.testStepRemoved(testStep, index));
	}

	public void fireSecurityTestAdded(SecurityTest securityTest) {
		fireTestSuiteEvent(l -> l.securityTestAdded(securityTest));
	}

	public void fireSecurityTestRemoved(SecurityTest securityTest) {
		fireTestSuiteEvent(l -> l.securityTestRemoved(securityTest));
	}

	@Override
	public String[] getPropertyNames() {
		return propertyHolder.getPropertyNames();
	}

	@Override
	public List<TestProperty> getPropertyList() {
		return propertyHolder.getPropertyList();
	}

	@Override
	public TestProperty getProperty(String name) {
		return propertyHolder.getProperty(name);
	}

	@Override
	public String getPropertyValue(String name) {
		return propertyHolder.getPropertyValue(name);
	}

	@Override
	public void setPropertyValue(String name, String value) {
		propertyHolder.setPropertyValue(name, value);
	}

	@Override
	public TestProperty addProperty(String name) {
		return propertyHolder.addProperty(name);
	}

	@Override
	public TestProperty removeProperty(String name) {
		return propertyHolder.removeProperty(name);
	}

	@Override
	public void addTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.addTestPropertyListener(listener);
	}

	@Override
	public void removeTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.removeTestPropertyListener(listener);
	}
}
