// Stand-in for the outside Swagger/OpenAPI importer: creates the importer for a definition.
package com.welvitro.swagger;

import com.eviware.soapui.impl.wsdl.WsdlProject;

public class SwaggerUtils {
    private SwaggerUtils() {
    }

    public static SwaggerImporter createSwaggerImporter(String url, WsdlProject project, boolean createNewRequests)
            throws Exception {
        throw new UnsupportedOperationException("pending");
    }
}
