package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestService;

public class RestRefactoringInitializer {
    // a service imported from a definition (e.g. Swagger), with the requests its importer made
    public static RestRefactoringService loadRestRefactorServer(RestService service) throws Exception {
        return new RestRefactoringService(() -> service, true);
    }
}
