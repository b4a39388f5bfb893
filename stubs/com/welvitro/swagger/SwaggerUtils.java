// Stand-in for the outside Swagger/OpenAPI importer: creates the importer for a definition, reading it with swagger-parser.
package com.welvitro.swagger;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import io.swagger.parser.OpenAPIParser;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.parameters.Parameter;
import io.swagger.v3.parser.core.models.ParseOptions;
import io.swagger.v3.parser.core.models.SwaggerParseResult;

import java.util.List;
import java.util.Map;

public class SwaggerUtils {
    private SwaggerUtils() {
    }

    // the services are made with the project as parent but not added to it
    public static SwaggerImporter createSwaggerImporter(String url, WsdlProject project, boolean createNewRequests)
            throws Exception {
        return new SwaggerImporter() {
            public RestService[] importSwagger(String definitionUrl) throws Exception {
                ParseOptions options = new ParseOptions();
                options.setResolve(true);
                SwaggerParseResult result = new OpenAPIParser().readLocation(definitionUrl, null, options);
                if (result.getOpenAPI() == null || result.getOpenAPI().getPaths() == null) {
                    throw new Exception(definitionUrl + " is not a Swagger or OpenAPI definition: " + result.getMessages());
                }
                return new RestService[] {toService(result.getOpenAPI(), definitionUrl, project, createNewRequests)};
            }

            // This stub always throws for a Swagger 1.x API declaration, while the Swagger
            // importer plugin reads one into a REST service.
            public RestService importApiDeclaration(String definitionUrl) throws Exception {
                throw new Exception("Swagger 1.x API declarations can not be read: " + definitionUrl);
            }
        };
    }

    // one resource per path; path parameters on the resource, the others on each method
    private static RestService toService(OpenAPI api, String url, WsdlProject project, boolean createRequests) {
        RestService service = new RestService(project, InterfaceConfig.Factory.newInstance());
        service.setName(api.getInfo() != null && api.getInfo().getTitle() != null ? api.getInfo().getTitle() : url);
        service.setDefinition(url);
        if (api.getServers() != null && !api.getServers().isEmpty()) {
            service.addEndpoint(api.getServers().get(0).getUrl());
        }
        for (Map.Entry<String, PathItem> path : api.getPaths().entrySet()) {
            RestResource resource = service.addNewResource(path.getKey(), path.getKey());
            addParameters(path.getValue().getParameters(), true, resource.getConfig().getParameterList());
            for (Map.Entry<PathItem.HttpMethod, Operation> entry : path.getValue().readOperationsMap().entrySet()) {
                HttpMethod httpMethod = HttpMethod.valueOf(entry.getKey().name());
                RestMethodConfig method = createRequests
                        ? resource.addNewRequest(httpMethod, "Request 1").getMethodConfig()
                        : resource.getConfig().addNewMethod();
                method.setMethod(httpMethod.name());
                String id = entry.getValue().getOperationId();
                method.setName(id != null ? id : httpMethod.name());
                addParameters(entry.getValue().getParameters(), true, resource.getConfig().getParameterList());
                addParameters(entry.getValue().getParameters(), false, method.getParameterList());
                addParameters(path.getValue().getParameters(), false, method.getParameterList());
            }
        }
        return service;
    }

    // adds those not yet in the list by name
    private static void addParameters(List<Parameter> parameters, boolean pathParameters, List<RestParameterConfig> list) {
        for (Parameter parameter : parameters == null ? List.<Parameter>of() : parameters) {
            boolean inPath = "path".equals(parameter.getIn());
            String style = inPath ? "TEMPLATE" : "query".equals(parameter.getIn()) ? "QUERY"
                    : "header".equals(parameter.getIn()) ? "HEADER" : null;
            if (style != null && inPath == pathParameters
                    && list.stream().noneMatch(p -> parameter.getName().equals(p.getName()))) {
                RestParameterConfig config = RestParameterConfig.Factory.newInstance();
                config.setName(parameter.getName());
                config.setStyle(style);
                list.add(config);
            }
        }
    }
}
