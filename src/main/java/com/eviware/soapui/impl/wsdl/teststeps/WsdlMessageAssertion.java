/*
 * Holds one assertion of a test step over its TestAssertionConfig and runs it against the request
 * or response text of a message exchange. assertRequest and assertResponse both pass that text to
 * the registry's check for this assertion's type, together with the token read from the config,
 * and store the outcome as the current status and error array. Status starts as UNKNOWN and errors
 * as null until the first check runs; both are volatile so another thread reading them sees the
 * latest values written. The token lives as the plain text of the config's configuration element,
 * which setToken creates on first use.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

public class WsdlMessageAssertion extends AbstractWsdlModelItem<TestAssertionConfig> implements TestAssertion {
    private final Assertable assertable;
    private volatile Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
    private volatile AssertionError[] errors;

    public WsdlMessageAssertion(TestAssertionConfig config, Assertable assertable) {
        // The parent of this model item is the assertable's test step, not the assertable itself.
        super(config, assertable.getTestStep(), null);
        this.assertable = assertable;
    }

    @Override
    public void setConfig(TestAssertionConfig config) {
        super.setConfig(config);
    }

    // an assertion added by type alone is named by its type
    @Override
    public String getName() {
        String name = super.getName();
        // A config with no name, such as one created only with type Contains, is shown under the
        // name Contains.
        return name == null ? getType() : name;
    }

    public Assertable getAssertable() {
        return assertable;
    }

    public String getType() {
        return getConfig().getType();
    }

    public boolean isDisabled() {
        return getConfig().getDisabled();
    }

    public void setDisabled(boolean disabled) {
        boolean old = isDisabled();
        getConfig().setDisabled(disabled);
        // The old value is read before the write so listeners receive both the previous and the
        // new flag.
        firePropertyChange("disabled", old, disabled);
    }

    public Assertable.AssertionStatus getStatus() {
        return status;
    }

    public AssertionError[] getErrors() {
        return errors;
    }

    public void prepare(TestCaseRunner runner, TestCaseRunContext context) throws Exception {
    }

    // checks the request of the exchange and sets status and errors
    public Assertable.AssertionStatus assertRequest(MessageExchange exchange, SubmitContext context) {
        return assertContent(exchange.getRequestContent());
    }

    // checks the response of the exchange likewise
    public Assertable.AssertionStatus assertResponse(MessageExchange exchange, SubmitContext context) {
        return assertContent(exchange.getResponseContent());
    }

    /**
     * A null message from the registry means the check held, giving VALID and null errors; any
     * message gives FAILED and one AssertionError carrying it. For example, type Contains, token
     * abc and content xabcx give null and so VALID, while content xyz gives FAILED. An unknown
     * type also yields a message and so FAILED.
     */
    private Assertable.AssertionStatus assertContent(String content) {
        String error = TestAssertionRegistry.getInstance().check(getType(), getToken(), content);
        errors = error == null ? null : new AssertionError[]{new AssertionError(error)};
        status = error == null ? Assertable.AssertionStatus.VALID : Assertable.AssertionStatus.FAILED;
        return status;
    }

    // what the assertion looks for, kept as the text of its configuration element
    public String getToken() {
        // Without a configuration element the token is null, which the Contains check reports as
        // having no token to look for.
        if (!getConfig().isSetConfiguration()) {
            return null;
        }
        // The cursor is closed by try-with-resources; getTextValue returns the text content of the
        // whole element.
        try (XmlCursor cursor = getConfig().getConfiguration().newCursor()) {
            return cursor.getTextValue();
        }
    }

    public void setToken(String token) {
        // The existing element is reused when present, so repeated calls overwrite the same text
        // instead of adding elements.
        XmlObject configuration = getConfig().isSetConfiguration() ? getConfig().getConfiguration()
                : getConfig().addNewConfiguration();
        try (XmlCursor cursor = configuration.newCursor()) {
            cursor.setTextValue(token);
        }
    }

    public void release() {
    }
}
