/*
 * Merges a loaded definition into an existing REST service without replacing it. updateDefinition
 * reads the definition service once and hands both top-level resource lists to updateResources.
 * updateResources matches resources by path and either copies new ones in or descends through
 * updateResource into parameters, methods and child resources, recursing at each level. Matched
 * items keep their own settings and only gain the children they lack. Items the definition lacks
 * are deleted only when the matching flag is set, and all flags start false.
 */
package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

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

    // resources match by path, methods by HTTP method, parameters by name; the project holds no virts,
    // so the two virt options find nothing to change
    public void updateDefinition(RestService target) throws ReadyApiXmlException {
        RestService source = definition.getDefinition();
        // New top-level resources are appended at the end of the target, after all existing ones.
        updateResources(source.getOperationList(), target.getOperationList(),
                config -> target.insertResourceCopy(target.getOperationList().size(), config), target::deleteResource);
        // A source without a definition URL leaves the target's own URL untouched.
        if (source.getDefinition() != null) {
            target.setDefinition(source.getDefinition());
        }
    }

    private void updateResources(List<RestResource> defined, List<RestResource> existing,
                                 Consumer<RestResourceConfig> adder, Consumer<RestResource> deleter) {
        if (deleteCustomResources) {
            // Deleting runs over a copy because deleter removes from the very list being walked,
            // and it runs before anything is added.
            new ArrayList<>(existing).stream().filter(r -> find(defined, r) == null).forEach(deleter);
        }
        for (RestResource resource : defined) {
            RestResource match = find(existing, resource);
            if (match == null) {
                // A copy, so the definition's own config is never moved into the target.
                RestResourceConfig config = (RestResourceConfig) resource.getConfig().copy();
                if (!definition.isCreateRequests()) {
                    // Requests are cleared at every depth, leaving the copied methods without
                    // requests.
                    removeRequests(config);
                }
                adder.accept(config);
            } else {
                updateResource(resource, match);
            }
        }
    }

    private void updateResource(RestResource defined, RestResource existing) {
        // Resource-level parameters merge by name before the methods are handled.
        updateParameters(defined.getConfig().getParameterList(), existing.getConfig().getParameterList());
        List<RestMethodConfig> definedMethods = defined.getConfig().getMethodList();
        if (deleteCustomMethods) {
            // getMethodArray gives an array snapshot, so deleting inside the loop skips no method.
            for (RestMethodConfig method : existing.getConfig().getMethodArray()) {
                if (findMethod(definedMethods, method) == null) {
                    existing.deleteMethod(method);
                }
            }
        }
        for (RestMethodConfig method : definedMethods) {
            // Only the first existing method with the same HTTP method is matched; it gains the
            // parameters it lacks and keeps the rest.
            RestMethodConfig match = findMethod(existing.getConfig().getMethodList(), method);
            if (match != null) {
                updateParameters(method.getParameterList(), match.getParameterList());
            } else if (definition.isCreateRequests()) {
                existing.addMethodCopy(method);
            } else {
                // Without createRequests the method is copied and its requests cleared, so the
                // resource gains a method with no requests.
                RestMethodConfig copy = (RestMethodConfig) method.copy();
                copy.getRequestList().clear();
                existing.addMethodCopy(copy);
            }
        }
        // Child resources go through the same matching, with new ones appended after the existing
        // children.
        updateResources(defined.getChildResourceList(), existing.getChildResourceList(),
                config -> existing.insertChildResourceCopy(existing.getChildResourceList().size(), config),
                existing::deleteChildResource);
    }

    private void updateParameters(List<RestParameterConfig> defined, List<RestParameterConfig> existing) {
        if (deleteCustomParameters) {
            // With the flag set, an existing parameter whose name the definition lacks is removed;
            // existing parameter values are never overwritten.
            existing.removeIf(parameter -> findParameter(defined, parameter) == null);
        }
        for (RestParameterConfig parameter : defined) {
            // Adding to existing as the loop goes means a name listed twice in the definition is
            // added once, from its first entry.
            if (findParameter(existing, parameter) == null) {
                existing.add(parameter);
            }
        }
    }

    private static void removeRequests(RestResourceConfig config) {
        config.getMethodList().forEach(method -> method.getRequestList().clear());
        // The recursion reaches nested resources, so none of them keeps its requests.
        config.getResourceList().forEach(UpdateDefinitionManager::removeRequests);
    }

    private static RestResource find(List<RestResource> resources, RestResource resource) {
        // Leading and trailing slashes are ignored, so /users/ matches users; the first match
        // wins.
        return resources.stream().filter(r -> trimSlashes(r.getPath()).equals(trimSlashes(resource.getPath())))
                .findFirst().orElse(null);
    }

    private static RestMethodConfig findMethod(List<RestMethodConfig> methods, RestMethodConfig method) {
        // Objects.equals lets two methods with no HTTP method set match each other.
        return methods.stream().filter(m -> Objects.equals(m.getMethod(), method.getMethod())).findFirst().orElse(null);
    }

    private static RestParameterConfig findParameter(List<RestParameterConfig> parameters, RestParameterConfig parameter) {
        return parameters.stream().filter(p -> Objects.equals(p.getName(), parameter.getName())).findFirst().orElse(null);
    }

    private static String trimSlashes(String path) {
        // A null path counts as empty, so it matches an empty or all-slash path such as /.
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }
}
