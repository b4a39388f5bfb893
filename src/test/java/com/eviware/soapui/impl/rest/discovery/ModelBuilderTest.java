/*
 * Feeds discovered requests to a ModelBuilder and renders the generated REST services as one
 * string: each service's name and endpoints, then each resource path followed by its request
 * methods.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModelBuilderTest {

    @Test
    public void groupsByHostThenPathThenMethod() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Grouping");
        ModelBuilder builder = new ModelBuilder();
        // This request is added before recording starts, and the expected string has no
        // not-recording.test service.
        builder.addRequest(new DiscoveredRequest("GET", "http://not-recording.test/x"));
        builder.setRecording(true);
        for (String line : new String[] {"GET http://a.test/pets", "POST http://a.test/pets?limit=2",
                "GET http://a.test/users", "get https://b.test:8443/pets", "GET http://a.test/pets"}) {
            // The lowercase get to b.test on port 8443 appears as GET in its own service, and the
            // query string on the POST does not create a separate /pets resource.
            builder.addRequest(new DiscoveredRequest(line.split(" ")[0], line.split(" ")[1]));
        }
        builder.setRecording(false);
        builder.generateServices(project);

        StringBuilder model = new StringBuilder();
        project.getInterfaceList().forEach(i -> {
            model.append(i.getName()).append(' ').append(String.join(",", ((RestService) i).getEndpoints()));
            for (RestResource resource : ((RestService) i).getOperationList()) {
                model.append(' ').append(resource.getPath());
                resource.getRequestList().forEach(r -> model.append(':').append(r.getMethod()));
            }
            model.append(';');
        });
        // The repeated GET to a.test/pets adds no second request, so /pets lists GET and POST once
        // each.
        assertEquals("a.test http://a.test /pets:GET:POST /users:GET;b.test https://b.test:8443 /pets:GET;", model.toString());
    }
}
