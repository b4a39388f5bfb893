// Stand-in for the RAML importer plugin, which is not installed here.
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;

public class RamlImporter {
    public static RestRefactoringService importRaml(String definitionUrl) throws Exception {
        throw new UnsupportedOperationException("No RAML importer is installed");
    }
}
