// Stand-in for the outside Swagger/OpenAPI importer: imports a definition into REST services.
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestService;

public interface SwaggerImporter {
    // null or empty when the definition holds no services
    RestService[] importSwagger(String url) throws Exception;

    RestService importApiDeclaration(String url) throws Exception;
}
