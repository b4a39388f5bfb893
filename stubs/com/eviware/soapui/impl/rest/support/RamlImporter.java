// Stand-in for the RAML importer plugin: reads a RAML 1.0 definition with raml-parser-2 into a REST service.
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringInitializer;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import org.raml.v2.api.RamlModelBuilder;
import org.raml.v2.api.RamlModelResult;
import org.raml.v2.api.model.common.ValidationResult;
import org.raml.v2.api.model.v10.api.Api;
import org.raml.v2.api.model.v10.datamodel.TypeDeclaration;
import org.raml.v2.api.model.v10.methods.Method;
import org.raml.v2.api.model.v10.resources.Resource;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

public class RamlImporter {
    public static RestRefactoringService importRaml(String definitionUrl) throws Exception {
        RamlModelResult result = new RamlModelBuilder().buildApi(definitionUrl);
        Api api = result.getApiV10();
        if (result.hasErrors() || api == null) {
            throw new Exception(definitionUrl + " is not a RAML 1.0 definition: "
                    + result.getValidationResults().stream().map(ValidationResult::getMessage).toList());
        }
        RestService service = new RestService(null, InterfaceConfig.Factory.newInstance());
        service.setDefinition(definitionUrl);
        for (Resource resource : api.resources()) {
            addResource(resource, service.addNewResource(resource.displayName().value(), resource.relativeUri().value()));
        }
        return RestRefactoringInitializer.loadRestRefactorServer(service);
    }

    // URI parameters on the resource, query parameters on each method; each method comes with a first request
    private static void addResource(Resource raml, RestResource resource) {
        addParameters(raml.uriParameters(), "TEMPLATE", resource.getConfig()::addNewParameter);
        for (Method method : raml.methods()) {
            HttpMethod httpMethod = HttpMethod.valueOf(method.method().toUpperCase(Locale.ROOT));
            addParameters(method.queryParameters(), "QUERY",
                    resource.addNewRequest(httpMethod, "Request 1").getMethodConfig()::addNewParameter);
        }
        for (Resource child : raml.resources()) {
            addResource(child, resource.addNewChildResource(child.displayName().value(), child.relativeUri().value()));
        }
    }

    private static void addParameters(List<TypeDeclaration> parameters, String style, Supplier<RestParameterConfig> creator) {
        for (TypeDeclaration parameter : parameters) {
            RestParameterConfig config = creator.get();
            config.setName(parameter.name());
            config.setStyle(style);
        }
    }
}
