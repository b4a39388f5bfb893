package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;

public class WadlImporter {
    private final RestService service;

    public WadlImporter(RestService service) {
        this.service = service;
    }

    public RestRefactoringService loadRestRefactorServer(String definitionUrl, boolean createRequests) throws Exception {
        throw new UnsupportedOperationException("pending");
    }

    public static void miniRestProjectValidator(RestService service) throws ReadyApiXmlException {
        throw new UnsupportedOperationException("pending");
    }
}
