/*
 * Adds a REST service to a project from a URI the user types. The URI is checked first; a service
 * named after its host then gets scheme and authority as its endpoint, and a non-root path becomes
 * one resource.
 */
package com.eviware.soapui.impl.rest.actions.project;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.net.URI;
import java.net.URISyntaxException;

public class NewRestServiceAction extends AbstractSoapUIAction<WsdlProject> {
    public NewRestServiceAction() {
        super("Add REST Service", "Adds a REST service from a URI");
    }

    // the service is named after the host; a path gives a resource with a GET request
    @Override
    public void perform(WsdlProject target, Object param) {
        String text = UISupport.prompt("Enter the URI of the REST service", getName(), "");
        // A null answer ends the action with no change to the project.
        if (text == null) {
            return;
        }
        URI uri = toUri(text.trim());
        if (uri == null) {
            UISupport.showErrorMessage("[" + text + "] is not a valid http(s) URI");
            return;
        }
        RestService service = target.addNewRestService(ModelItemNamer.createName(uri.getHost(), target.getInterfaceList()));
        service.addEndpoint(uri.getScheme() + "://" + uri.getRawAuthority());
        String path = uri.getRawPath();
        if (!path.isEmpty() && !path.equals("/")) {
            // Trailing slashes are dropped only for the name: the path /v1/users/ gives the name
            // users, while the resource keeps /v1/users/ as its path.
            String name = path.replaceAll("/+$", "");
            service.addNewResource(name.substring(name.lastIndexOf('/') + 1), path).addNewRequest(HttpMethod.GET, "Request 1");
        }
        UISupport.refreshAndShow(service);
    }

    private static URI toUri(String text) {
        try {
            URI uri = new URI(text);
            // Both tests are needed: new URI accepts relative text, which has no host, and the
            // prefix test limits the scheme to http or https in any letter case.
            return uri.getHost() != null && text.matches("(?i)https?://.*") ? uri : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
