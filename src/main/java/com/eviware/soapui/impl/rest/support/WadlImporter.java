/*
 * Turns a WADL document into a REST service. loadRestRefactorServer checks that the file exists
 * and returns a RestRefactoringService whose reader, on first use, builds a fresh service, parses
 * the file with loadWadl and fills it through importWadl. importWadl walks each resources element,
 * and addResource recurses through resource elements, adding parameters, methods with resolved
 * href references, and child resources. children looks only at direct child elements in the
 * parent's namespace. miniRestProjectValidator separately checks a service's config against its
 * schema.
 */
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

// Reads a WADL file into a REST service: endpoints from "resources", resources (nested), their parameters and methods.
public class WadlImporter {
    /**
     * The service that importWadl fills; loadRestRefactorServer uses it only for its project.
     */
    private final RestService service;

    public WadlImporter(RestService service) {
        this.service = service;
    }

    // a missing file fails here; a file that is not a WADL fails when the update reads it
    public RestRefactoringService loadRestRefactorServer(String definitionUrl, boolean createRequests) throws Exception {
        if (!PathUtils.targetPathExists(definitionUrl)) {
            throw new FileNotFoundException(definitionUrl);
        }
        return new RestRefactoringService(() -> {
            // A blank config under the target's project, so the import writes into a new service
            // and not into the target.
            RestService definition = new RestService(service.getProject(), InterfaceConfig.Factory.newInstance());
            new WadlImporter(definition).importWadl(loadWadl(definitionUrl), definitionUrl);
            return definition;
        }, createRequests);
    }

    // the service's config must be valid against the project schema before it is updated
    public static void miniRestProjectValidator(RestService service) throws ReadyApiXmlException {
        List<XmlError> errors = new ArrayList<>();
        // The listener collects every error, but only the first message goes into the exception;
        // with none collected, the text says invalid.
        if (!service.getConfig().validate(new XmlOptions().setErrorListener(errors))) {
            throw new ReadyApiXmlException(service.getName() + ": " + (errors.isEmpty() ? "invalid" : errors.get(0).getMessage()));
        }
    }

    // the WADL "application" element of the file at url
    public static Element loadWadl(String url) throws ReadyApiXmlException {
        Element application;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName and getNamespaceURI return values, and every
            // check below depends on them.
            factory.setNamespaceAware(true);
            application = factory.newDocumentBuilder().parse(url).getDocumentElement();
        } catch (Exception e) {
            // Any failure to build or parse, including a missing file or bad XML, becomes one
            // ReadyApiXmlException that keeps the cause.
            throw new ReadyApiXmlException("Could not read " + url + ": " + e.getMessage(), e);
        }
        String namespace = application.getNamespaceURI();
        // The root's local name must be application, and any namespace containing wadl is
        // accepted; a root without a namespace is rejected.
        if (!"application".equals(application.getLocalName()) || namespace == null || !namespace.contains("wadl")) {
            throw new ReadyApiXmlException(url + " is not a WADL file");
        }
        return application;
    }

    // adds the application's resources to the service; each method comes with a first request
    public void importWadl(Element application, String url) {
        // The file location becomes the service's definition before any resource is added.
        service.setDefinition(url);
        for (Element resources : children(application, "resources")) {
            String base = resources.getAttribute("base");
            // Each distinct non-empty base becomes an endpoint once; a base the service already
            // lists is not added again.
            if (!base.isEmpty() && !Arrays.asList(service.getEndpoints()).contains(base)) {
                service.addEndpoint(base);
            }
            for (Element resource : children(resources, "resource")) {
                // A supplier tells addResource how to create its resource, so top-level and child
                // resources share one walk.
                addResource(application, resource, () -> service.addNewResource(name(resource), path(resource)));
            }
        }
    }

    private void addResource(Element application, Element element, Supplier<RestResource> creator) {
        // The resource is created before its parameters and methods are read.
        RestResource resource = creator.get();
        addParameters(element, resource.getConfig()::addNewParameter);
        for (Element method : children(element, "method")) {
            // A method referenced by href is read from its application-level definition, which
            // supplies its name, id and requests.
            Element definition = resolve(application, method);
            HttpMethod httpMethod = httpMethod(definition.getAttribute("name"));
            // A name matching no HttpMethod, including a missing name, skips that method alone.
            if (httpMethod == null) {
                continue;
            }
            RestRequest request = resource.addNewRequest(httpMethod, "Request 1");
            String id = definition.getAttribute("id");
            if (!id.isEmpty()) {
                // A WADL id renames the method config; without an id, the default name stays.
                request.getMethodConfig().setName(id);
            }
            for (Element wadlRequest : children(definition, "request")) {
                // Parameters of every request element go to the method, not to the resource.
                addParameters(wadlRequest, request.getMethodConfig()::addNewParameter);
            }
        }
        for (Element child : children(element, "resource")) {
            // Child resources recurse with the application element, so their href methods resolve
            // too.
            addResource(application, child, () -> resource.addNewChildResource(name(child), path(child)));
        }
    }

    // a method given by href="#id" is the application-level method of that id
    private static Element resolve(Element application, Element method) {
        String href = method.getAttribute("href");
        // Only local references starting with # are looked up; e.g. href=#listItems returns the
        // application-level method whose id is listItems.
        if (href.startsWith("#")) {
            for (Element candidate : children(application, "method")) {
                if (href.substring(1).equals(candidate.getAttribute("id"))) {
                    return candidate;
                }
            }
        }
        // An href that is not local or finds no match falls back to the method element itself.
        return method;
    }

    private static void addParameters(Element parent, Supplier<RestParameterConfig> creator) {
        for (Element param : children(parent, "param")) {
            RestParameterConfig parameter = creator.get();
            parameter.setName(param.getAttribute("name"));
            // WADL styles are lowercase, so query becomes QUERY; a param without a style gets an
            // empty style.
            parameter.setStyle(param.getAttribute("style").toUpperCase(Locale.ROOT));
            // Only an explicit default attribute sets a value.
            if (param.hasAttribute("default")) {
                parameter.setValue(param.getAttribute("default"));
            }
        }
    }

    private static HttpMethod httpMethod(String name) {
        for (HttpMethod method : HttpMethod.values()) {
            // Case is ignored, so get and GET both give GET.
            if (method.name().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return null;
    }

    private static String path(Element resource) {
        return resource.getAttribute("path");
    }

    private static String name(Element resource) {
        String id = resource.getAttribute("id");
        // A resource without an id is named after its path.
        return id.isEmpty() ? resource.getAttribute("path") : id;
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        // Only direct children are scanned: text and comment nodes and elements of another
        // namespace are skipped, and a parent without a namespace yields nothing.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element && localName.equals(element.getLocalName())
                    && parent.getNamespaceURI() != null && parent.getNamespaceURI().equals(element.getNamespaceURI())) {
                result.add(element);
            }
        }
        return result;
    }
}
