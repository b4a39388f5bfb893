/*
 * Applies an already imported Swagger service to a target. The imported service is stored next to
 * the target, and loadDefinition wraps it with requests enabled, so new methods bring the imported
 * requests along.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringInitializer;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;

public class SwaggerDefinitionManager extends AbstractDefinitionManager {
    private RestService swaggerService;

    // A null imported service (the import failed) aborts.
    public boolean initialize(RestService target, RestService swaggerServiceToRefresh, String definitionUrl) throws Exception {
        this.swaggerService = swaggerServiceToRefresh;
        // The && skips the base initialize for a null service, so the target stays unset and false
        // is returned.
        return swaggerServiceToRefresh != null && initialize(target, definitionUrl);
    }

    @Override
    protected RestRefactoringService loadDefinition() throws Exception {
        return RestRefactoringInitializer.loadRestRefactorServer(swaggerService);
    }
}
