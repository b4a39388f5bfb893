/*
 * Reads a WSDL document with a DOM parser and adds one interface to the project for each binding
 * directly under the root. Each interface gets endpoint addresses from every service port that
 * refers to its binding, and one operation per binding operation, with the SOAP action taken from
 * the operation's non-WSDL child element. perform asks the user for a file, passes its URI to
 * importWsdl and shows the first interface added; importWsdl can also be called on its own with
 * any URL the parser accepts.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddWsdlAction extends AbstractSoapUIAction<WsdlProject> {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    public AddWsdlAction() {
        super("Add WSDL", "Adds the interfaces of a WSDL file");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        File file = UISupport.chooseFile(getName(), "WSDL files (*.wsdl, *.xml)", "wsdl", "xml");
        // A cancelled chooser returns null, and then nothing is imported.
        if (file == null) {
            return;
        }
        try {
            List<WsdlInterface> added = importWsdl(target, file.toURI().toString());
            // importWsdl throws rather than return an empty list, so there is always a first
            // interface to show.
            UISupport.refreshAndShow(added.get(0));
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }

    // one interface per binding, with the binding's operations and the addresses of the ports using it
    public static List<WsdlInterface> importWsdl(WsdlProject project, String url) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName gives null, and children would then match no
        // element at all.
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(url);
        Element definitions = document.getDocumentElement();
        List<Element> bindings = children(definitions, WSDL_NS, "binding");
        // Both conditions must hold: the root element is in the WSDL 1.1 namespace and has at
        // least one direct binding child.
        if (!WSDL_NS.equals(definitions.getNamespaceURI()) || bindings.isEmpty()) {
            throw new SoapUIException("No WSDL bindings found in " + url);
        }
        List<WsdlInterface> added = new ArrayList<>();
        for (Element binding : bindings) {
            String name = binding.getAttribute("name");
            WsdlInterface iface = project.addNewWsdlInterface(name);
            iface.getConfig().setBindingName(name);
            iface.getConfig().setDefinition(url);
            for (Element service : children(definitions, WSDL_NS, "service")) {
                for (Element port : children(service, WSDL_NS, "port")) {
                    List<Element> addresses = children(port, null, "address");
                    // A port's binding attribute is a prefixed name such as tns:StockBinding and
                    // is compared by its local part only; a port with no address element adds no
                    // endpoint.
                    if (localName(port.getAttribute("binding")).equals(name) && !addresses.isEmpty()) {
                        iface.getConfig().addEndpoint(addresses.get(0).getAttribute("location"));
                    }
                }
            }
            for (Element operation : children(binding, WSDL_NS, "operation")) {
                List<Element> soapOperations = children(operation, null, "operation");
                // With no SOAP operation element the action is null; if that element lacks
                // soapAction, DOM getAttribute gives an empty string.
                String action = soapOperations.isEmpty() ? null : soapOperations.get(0).getAttribute("soapAction");
                iface.addNewOperation(operation.getAttribute("name"), action);
            }
            added.add(iface);
        }
        return added;
    }

    private static String localName(String qname) {
        // With no colon indexOf gives -1, so the whole string is kept: tns:Foo becomes Foo, and
        // Foo stays Foo.
        return qname.substring(qname.indexOf(':') + 1);
    }

    // the child elements of that local name, in any namespace but the WSDL one when namespace is null
    private static List<Element> children(Element parent, String namespace, String name) {
        List<Element> result = new ArrayList<>();
        // Only direct children are visited, in document order, so get(0) on the result is the
        // first match in the file.
        for (org.w3c.dom.Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element && name.equals(element.getLocalName())
                    && (namespace == null ? !WSDL_NS.equals(element.getNamespaceURI()) : namespace.equals(element.getNamespaceURI()))) {
                result.add(element);
            }
        }
        return result;
    }
}
