package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

// A loaded definition, ready to be applied to a REST service by UpdateDefinitionManager.
public class RestRefactoringService {
}
