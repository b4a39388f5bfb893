package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;

// Applies a loaded definition to a REST service; the flags say what the definition lacks may be deleted.
public class UpdateDefinitionManager {
    private final RestRefactoringService definition;
    private boolean deleteCustomResources;
    private boolean deleteCustomMethods;
    private boolean deleteCustomParameters;
    private boolean deleteCustomMethodsFromVirt;
    private boolean addNewMethodsToVirts;

    public UpdateDefinitionManager(RestRefactoringService definition) {
        this.definition = definition;
    }

    public void setDeleteCustomResources(boolean deleteCustomResources) {
        this.deleteCustomResources = deleteCustomResources;
    }

    public void setDeleteCustomMethods(boolean deleteCustomMethods) {
        this.deleteCustomMethods = deleteCustomMethods;
    }

    public void setDeleteCustomParameters(boolean deleteCustomParameters) {
        this.deleteCustomParameters = deleteCustomParameters;
    }

    public void setDeleteCustomMethodsFromVirt(boolean deleteCustomMethodsFromVirt) {
        this.deleteCustomMethodsFromVirt = deleteCustomMethodsFromVirt;
    }

    public void setAddNewMethodsToVirts(boolean addNewMethodsToVirts) {
        this.addNewMethodsToVirts = addNewMethodsToVirts;
    }

    public void updateDefinition(RestService target) throws ReadyApiXmlException {
        throw new UnsupportedOperationException("pending");
    }
}
