package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestService;

public class RestRefactoringInitializer {
    public static RestRefactoringService loadRestRefactorServer(RestService service) throws Exception {
        throw new UnsupportedOperationException("pending");
    }
}
