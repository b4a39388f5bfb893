/*
 * Loads a WADL definition for the stored service from the stored URL; the createDefaultRequests
 * option decides whether new methods keep the requests the importer makes.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.WadlImporter;

public class WadlDefinitionManager extends AbstractDefinitionManager {
    @Override
    protected RestRefactoringService loadDefinition() throws Exception {
        return new WadlImporter(service).loadRestRefactorServer(definitionUrl, isSet(Param.createDefaultRequests));
    }
}
