/*
 * Wraps each TestAssertionConfig of an AssertableConfig in a WsdlMessageAssertion bound to the
 * owner, keeping both lists in the same order so one index names the same assertion in each.
 * Removing and moving edit both lists at that index and then tell the AssertionsListeners. refresh
 * rebinds the wrappers by position after the configs are swapped, and release frees every wrapper.
 */
package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// keeps the assertions of an Assertable in step with their configs
public class AssertionsSupport {
    private final Assertable owner;
    private final AssertableConfig config;
    /**
     * Position i holds the wrapper of config i; removeAssertion and moveAssertion rely on this to
     * edit both lists with one index.
     */
    private final List<WsdlMessageAssertion> assertions = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being fired; the
     * loop walks the list as it was when firing began.
     */
    private final List<AssertionsListener> listeners = new CopyOnWriteArrayList<>();

    public AssertionsSupport(Assertable owner, AssertableConfig config) {
        this.owner = owner;
        this.config = config;
        for (TestAssertionConfig assertionConfig : config.getAssertionList()) {
            assertions.add(new WsdlMessageAssertion(assertionConfig, owner));
        }
    }

    /**
     * Only appends the wrapper: the config list is left as is and no assertionAdded is fired, so
     * the lists stay aligned only if assertionConfig is already the last entry of the config list.
     */
    public WsdlMessageAssertion addWsdlAssertion(TestAssertionConfig assertionConfig) {
        WsdlMessageAssertion assertion = new WsdlMessageAssertion(assertionConfig, owner);
        assertions.add(assertion);
        return assertion;
    }

    public void removeAssertion(WsdlMessageAssertion assertion) {
        int ix = assertions.indexOf(assertion);
        // indexOf matches by equals; an assertion not held here throws before either list changes.
        if (ix < 0) {
            throw new IllegalArgumentException("Assertion [" + assertion.getName() + "] is not in this list");
        }
        assertions.remove(ix);
        config.removeAssertion(ix);
        fireAssertionRemoved(assertion);
    }

    // the moved assertion is a new object bound to the moved config; the caller releases the old one
    public WsdlMessageAssertion moveAssertion(int ix, int offset) {
        // Worked example: with [a,b,c,d,e], ix 2 and offset 1 remove c to give [a,b,d,e], then
        // insert at 3 to give [a,b,d,c,e]; the target index counts in the shortened list, so ix +
        // offset must lie between 0 and count - 1.
        WsdlMessageAssertion assertion = assertions.get(ix);
        // The config is copied before its entry is removed, and the copy is what insertAssertion
        // places at the new index.
        TestAssertionConfig copy = (TestAssertionConfig) assertion.getConfig().copy();
        assertions.remove(ix);
        config.removeAssertion(ix);
        TestAssertionConfig movedConfig = config.insertAssertion(copy, ix + offset);
        WsdlMessageAssertion moved = new WsdlMessageAssertion(movedConfig, owner);
        assertions.add(ix + offset, moved);
        // Listeners hear the old wrapper removed before they hear the new one added.
        fireAssertionRemoved(assertion);
        fireAssertionAdded(moved);
        return moved;
    }

    public int getAssertionCount() {
        return assertions.size();
    }

    public WsdlMessageAssertion getAssertionAt(int index) {
        return assertions.get(index);
    }

    public List<WsdlMessageAssertion> getAssertionList() {
        return Collections.unmodifiableList(assertions);
    }

    /**
     * Returns the first assertion whose name equals name, or null when none does; name must not be
     * null.
     */
    public TestAssertion getAssertionByName(String name) {
        for (WsdlMessageAssertion assertion : assertions) {
            if (name.equals(assertion.getName())) {
                return assertion;
            }
        }
        return null;
    }

    public void addAssertionsListener(AssertionsListener listener) {
        listeners.add(listener);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        listeners.remove(listener);
    }

    public void fireAssertionAdded(WsdlMessageAssertion assertion) {
        for (AssertionsListener listener : listeners) {
            listener.assertionAdded(assertion);
        }
    }

    public void fireAssertionRemoved(WsdlMessageAssertion assertion) {
        for (AssertionsListener listener : listeners) {
            listener.assertionRemoved(assertion);
        }
    }

    // rebinds the assertions after the owner's config objects were replaced
    public void refresh() {
        // Pairs wrapper i with config i and needs the config list to be at least as long as the
        // assertion list; it neither adds nor drops wrappers.
        List<TestAssertionConfig> configs = config.getAssertionList();
        for (int i = 0; i < assertions.size(); i++) {
            assertions.get(i).setConfig(configs.get(i));
        }
    }

    public void release() {
        for (WsdlMessageAssertion assertion : assertions) {
            assertion.release();
        }
    }
}
