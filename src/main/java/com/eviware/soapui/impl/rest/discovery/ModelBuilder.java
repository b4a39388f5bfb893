/*
 * Collects requests while recording is on and later turns them into REST services, resources and
 * methods of a project. setRecording(true) must come before addRequest keeps anything.
 * generateServices then walks the stored requests in arrival order and skips URLs that toUri
 * rejects; findService and findResource either reuse what the project already has or add it. The
 * stored list is never cleared, so a second generateServices run sees every earlier request again,
 * and the existing-method check keeps it from adding duplicates.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.ModelItemNamer;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ModelBuilder {
    private final List<DiscoveredRequest> requests = new ArrayList<>();
    /**
     * Starts false, so nothing is kept until setRecording(true).
     */
    private boolean recording;

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    // Requests that arrive while recording is off are ignored.
    public void addRequest(DiscoveredRequest request) {
        if (recording) {
            requests.add(request);
        }
    }

    // One service per endpoint (reused when the project has it), a resource per path, a method per HTTP method.
    public void generateServices(WsdlProject project) {
        for (DiscoveredRequest request : requests) {
            URI uri = toUri(request.getUrl());
            if (uri == null) {
                continue;
            }
            // The scheme is lowercased so HTTP and http URLs of one authority map to the same
            // endpoint; the authority stays raw, so a port takes part in the match.
            String endpoint = uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getRawAuthority();
            // A URL with no path joins the root resource /.
            String path = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            RestResource resource = findResource(findService(project, endpoint, uri.getHost()), path);
            // Enum.valueOf throws IllegalArgumentException for a method name outside HttpMethod,
            // which ends the whole run with the earlier requests already applied.
            HttpMethod method = HttpMethod.valueOf(request.getMethod().toUpperCase(Locale.ROOT));
            // Only the first request per path and method adds a method; later ones, their query
            // included, change nothing.
            if (resource.getRequestList().stream().noneMatch(r -> r.getMethod() == method)) {
                RestMethodConfig config = resource.addNewRequest(method, "Request 1").getMethodConfig();
                // each name=value of the query becomes a query parameter of the method
                for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
                    // The limit 2 keeps any further = inside the value; e.g. a=1&b gives a with
                    // value 1 and b with an empty value, and x=y=z gives x with value y=z.
                    String[] part = pair.split("=", 2);
                    RestParameterConfig parameter = config.addNewParameter();
                    parameter.setName(URLDecoder.decode(part[0], UTF_8));
                    parameter.setStyle("QUERY");
                    parameter.setValue(part.length > 1 ? URLDecoder.decode(part[1], UTF_8) : "");
                }
            }
        }
    }

    // null unless an absolute http(s) URL with a host
    public static URI toUri(String url) {
        try {
            // null becomes empty text, which parses to a URI with no host and so yields null.
            URI uri = new URI(url == null ? "" : url.trim());
            String scheme = uri.getScheme();
            if (uri.getHost() != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return uri;
            }
        } catch (URISyntaxException e) {
            // not a URL
        }
        return null;
    }

    private static RestService findService(WsdlProject project, String endpoint, String host) {
        for (Interface iface : project.getInterfaceList()) {
            // The endpoint must equal one of a REST service's endpoints exactly; the first such
            // service in the project wins.
            if (iface instanceof RestService service && Arrays.asList(service.getEndpoints()).contains(endpoint)) {
                return service;
            }
        }
        RestService service = project.addNewRestService(ModelItemNamer.createName(host, project.getInterfaceList()));
        service.addEndpoint(endpoint);
        return service;
    }

    private static RestResource findResource(RestService service, String path) {
        for (RestResource resource : service.getOperationList()) {
            // Paths compare exactly, so /a and /a/ make two resources; a new resource takes its
            // path as its name too.
            if (path.equals(resource.getPath())) {
                return resource;
            }
        }
        return service.addNewResource(path, path);
    }
}
