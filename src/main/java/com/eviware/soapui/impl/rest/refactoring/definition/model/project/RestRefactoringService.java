package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;

// A loaded definition, ready to be applied to a REST service by UpdateDefinitionManager; its content is
// read into a service (not added to the project) when first asked for.
public class RestRefactoringService {
    public interface DefinitionReader {
        RestService read() throws ReadyApiXmlException;
    }

    private final DefinitionReader reader;
    private final boolean createRequests;
    private RestService definition;

    public RestRefactoringService(DefinitionReader reader, boolean createRequests) {
        this.reader = reader;
        this.createRequests = createRequests;
    }

    public RestService getDefinition() throws ReadyApiXmlException {
        if (definition == null) {
            definition = reader.read();
        }
        return definition;
    }

    // whether new methods bring the definition's requests along
    public boolean isCreateRequests() {
        return createRequests;
    }
}
