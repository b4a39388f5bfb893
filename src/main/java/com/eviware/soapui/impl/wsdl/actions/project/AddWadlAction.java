/*
 * Lets the user pick a WADL file, loads it through its file URI, adds a REST service and imports
 * the WADL into it, then refreshes and shows the service. Any exception in this sequence is
 * reported as an error message instead of being thrown.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import org.w3c.dom.Element;

import java.io.File;

public class AddWadlAction extends AbstractSoapUIAction<WsdlProject> {
    public AddWadlAction() {
        super("Add WADL", "Adds a REST service from a WADL file");
    }

    // the service is named after the file
    @Override
    public void perform(WsdlProject target, Object param) {
        File file = UISupport.chooseFile(getName(), "WADL files (*.wadl, *.xml)", "wadl", "xml");
        if (file == null) {
            return;
        }
        try {
            String url = file.toURI().toString();
            // Loading comes before the service is added, so an unreadable file leaves the project
            // unchanged; a failure in importWadl leaves the new, partly imported service in place.
            Element application = WadlImporter.loadWadl(url);
            // Only the last extension is stripped, so "orders.v2.wadl" becomes "orders.v2" and a
            // name without a dot stays as it is; createName then derives the service name from it
            // and the existing interfaces.
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            RestService service = target.addNewRestService(ModelItemNamer.createName(name, target.getInterfaceList()));
            new WadlImporter(service).importWadl(application, url);
            UISupport.refreshAndShow(service);
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
        }
    }
}
