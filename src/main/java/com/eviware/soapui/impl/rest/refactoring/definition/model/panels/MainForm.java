/*
 * Declares the three fields of the Refactor Definition dialog through AForm and AField
 * annotations: a file or URL, a radio choice of WADL, Swagger or RAML, and a boolean for creating
 * requests. Each constant repeats its field's name, so code can refer to the field by it.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm(name = "Refactor Definition", description = "Reloads the definition of this REST service")
public interface MainForm {
    @AField(name = "Definition URL", description = "The URL or file of the new definition", type = AField.AFieldType.FILE)
    String DEFINITION_URL = "Definition URL";

    @AField(name = "Definition format", description = "The format of the definition", type = AField.AFieldType.RADIOGROUP, values = {"WADL", "Swagger", "RAML"})
    String DEFINITION_FORMAT = "Definition format";

    @AField(name = "Create New Requests", description = "Create a default request for each new method", type = AField.AFieldType.BOOLEAN)
    String CREATE_NEW_REQUESTS = "Create New Requests";
}
