/*
 * Asks the user for a name and an endpoint in a two-column dialog and checks both. When they pass,
 * it adds an XML-RPC interface with that endpoint to the target project and shows the new
 * interface.
 */
package com.eviware.soapui.impl.rpc.actions;

import com.eviware.soapui.impl.rpc.XmlRpcInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.net.URI;

import net.miginfocom.swing.MigLayout;

public class AddXmlRpcAction extends AbstractSoapUIAction<WsdlProject> {
    public AddXmlRpcAction() {
        super("Add XML-RPC Interface", "Adds an XML-RPC interface with a name and an endpoint");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        JTextField nameField = new JTextField(25);
        JTextField endpointField = new JTextField(25);
        JPanel panel = new JPanel(new MigLayout("wrap 2"));
        panel.add(new JLabel("Name:"));
        panel.add(nameField);
        panel.add(new JLabel("Endpoint:"));
        panel.add(endpointField);
        // Any result other than 0, the index of OK, ends the action without changing the project.
        if (UISupport.showInfoWithCustomPanel(getName(), panel, new String[]{"OK", "Cancel"}, 0) != 0) {
            return;
        }
        String name = nameField.getText().trim();
        String endpoint = endpointField.getText().trim();
        // Both fields were trimmed, so a name of only spaces counts as empty here.
        if (StringUtils.isNullOrEmpty(name) || !isAbsoluteUri(endpoint)) {
            UISupport.showErrorMessage("An XML-RPC interface needs a name and an absolute endpoint URI");
            return;
        }
        XmlRpcInterface iface = target.addNewXmlRpcInterface(name);
        iface.addEndpoint(endpoint);
        UISupport.refreshAndShow(iface);
    }

    private static boolean isAbsoluteUri(String text) {
        try {
            URI uri = new URI(text);
            return uri.isAbsolute() && uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
