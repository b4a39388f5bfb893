/*
 * Loads the definition by handing the stored URL to RamlImporter.importRaml; updateDefinition then
 * applies the result to the service.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RamlImporter;

public class RamlDefinitionManager extends AbstractDefinitionManager {
    @Override
    protected RestRefactoringService loadDefinition() throws Exception {
        return RamlImporter.importRaml(definitionUrl);
    }
}
