/*
 * Base for the definition managers. initialize stores the target service and the definition URL,
 * and addParam records options. updateDefinition asks the subclass's loadDefinition for the
 * definition and applies it to the stored service. initialize must come first, or updateDefinition
 * passes a null service.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.manager;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.UpdateDefinitionManager;

import java.util.EnumMap;
import java.util.Map;

// Used only behind the licence check: loads a definition and applies it to the service.
public abstract class AbstractDefinitionManager {
    public enum Param {
        createDefaultRequests
    }

    private final Map<Param, Object> params = new EnumMap<>(Param.class);
    protected RestService service;
    protected String definitionUrl;

    public boolean initialize(RestService service, String definitionUrl) throws Exception {
        this.service = service;
        this.definitionUrl = definitionUrl;
        return true;
    }

    public void addParam(Param param, Object value) {
        params.put(param, value);
    }

    protected boolean isSet(Param param) {
        // Only Boolean.TRUE counts; an unset option or the string "true" reads as false.
        return Boolean.TRUE.equals(params.get(param));
    }

    protected abstract RestRefactoringService loadDefinition() throws Exception;

    public void updateDefinition() throws Exception {
        // The UpdateDefinitionManager keeps its default flags, all false, so nothing in the
        // service is deleted: only missing resources, methods and parameters are added.
        new UpdateDefinitionManager(loadDefinition()).updateDefinition(service);
    }
}
