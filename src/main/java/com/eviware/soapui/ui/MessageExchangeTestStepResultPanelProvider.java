/*
 * Supplies the result-view panel for test step results that carry message exchanges. `getPanel`
 * picks a layout by the number of exchanges: a tab per exchange when there are several, the
 * inherited tabbed view for exactly one, and a plain result label for none. Passing any other
 * result type is rejected with an exception.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.support.MessageExchangeRequestMessageEditor;
import com.eviware.soapui.impl.wsdl.support.MessageExchangeResponseMessageEditor;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class MessageExchangeTestStepResultPanelProvider extends TestStepResultPanelProvider {

    @Override
    public <T extends TestStepResult> boolean canHandle(T object) {
        return object instanceof MessageExchangeTestStepResult;
    }

    @Override
    public <T extends TestStepResult> JPanel getPanel(T object) {
        // `getPanel` repeats the `canHandle` check, so calling it directly with an unsupported
        // result still fails fast.
        if (canHandle(object)) {
            MessageExchangeTestStepResult resultObject = (MessageExchangeTestStepResult) object;
            // With several exchanges, each tab holds a read-only request editor and response
            // editor side by side, named after the exchange's model item.
            if (resultObject.getMessageExchanges().length > 1) {
                // The column spec leaves an 8-pixel left gap and lets the single column grow to
                // fill the panel.
                JPanel returnPanel = new JPanel(new MigLayout("", "8[grow,fill]0", "0[grow, fill]0"));
                JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
                for (MessageExchange me : resultObject.getMessageExchanges()) {
                    JPanel exchangePanel = new JPanel(new MigLayout("", "0[grow,fill]0", "0[grow, fill]0"));
                    MessageExchangeRequestMessageEditor requestMessageEditor = new MessageExchangeRequestMessageEditor(me, false);
                    exchangePanel.add(requestMessageEditor);

                    MessageExchangeResponseMessageEditor responseMessageEditor = new MessageExchangeResponseMessageEditor(me, false);
                    exchangePanel.add(responseMessageEditor);
                    // `JTabbedPane.add` uses the component's name as the tab title, which is why
                    // the name is set before the panel is added.
                    exchangePanel.setName(me.getModelItem().getName());
                    tabbedPane.add(exchangePanel);
                }
                returnPanel.add(tabbedPane);
                return returnPanel;
            } else if (resultObject.getMessageExchanges().length == 1) {
                JPanel returnPanel = new JPanel(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
                // A single exchange reuses the inherited `createTabbedPane`, so it gets the base
                // layout instead of the per-exchange tabs above.
                JTabbedPane tabbedPane = createTabbedPane(object, resultObject.getMessageExchanges()[0]);
                returnPanel.add(tabbedPane);
                return returnPanel;

            } else {
                // With no exchanges, the view falls back to a label for the result.
                JPanel returnPanel = new JPanel(new MigLayout("", "8[grow]0", "8[]0"));
                returnPanel.add(createResultLabel(object));
                return returnPanel;
            }

        } else {
            // Reached for any result that is not a message-exchange result.
            throw new IllegalArgumentException("This provider cannot handle non Message Exchange Test Step Result objects.");
        }
    }
}
