/*
 * Builds REST request steps from stored configs and, for a new step, lets the user pick one of the
 * project's REST requests. createNewConfig walks every RestService of the project and descends
 * through nested resources to list requests under readable keys. createConfig then copies the
 * chosen request into a new step config along with its service name, resource path and method
 * name.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;

import java.util.Map;
import java.util.TreeMap;

public class RestRequestStepFactory extends WsdlTestStepFactory {
    public static final String RESTREQUEST_TYPE = "restrequest";

    public RestRequestStepFactory() {
        super(RESTREQUEST_TYPE, "REST Request");
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new RestTestRequestStep(testCase, config, forLoadTest);
    }

    // asks which REST request of the project the step sends; null when there is none or the user cancels
    @Override
    public TestStepConfig createNewConfig(WsdlTestCase testCase, String stepName) {
        // TreeMap sorts the keys, so the prompt lists requests alphabetically; two requests with
        // the same key keep only the last one found.
        Map<String, RestRequest> requests = new TreeMap<>();
        for (Interface iface : testCase.getProject().getInterfaceList()) {
            // Interfaces that are not REST services are skipped.
            if (iface instanceof RestService) {
                ((RestService) iface).getOperationList().forEach(r -> collectRequests(r, requests));
            }
        }
        if (requests.isEmpty()) {
            UISupport.showErrorMessage("The project has no REST request to send");
            return null;
        }
        // The prompt offers only the keys, and the chosen key maps back to its request.
        Object chosen = UISupport.prompt("REST request to send", "Add " + getName(), requests.keySet().toArray());
        return chosen == null ? null : createConfig(requests.get(chosen), stepName);
    }

    private static void collectRequests(RestResource resource, Map<String, RestRequest> requests) {
        for (RestRequest request : resource.getRequestList()) {
            // For service Pets, path /pets/{id}, method GET and request Request 1, the key is
            // "Pets /pets/{id} GET Request 1".
            requests.put(resource.getInterface().getName() + " " + resource.getFullPath() + " " + request.getMethod() + " " + request.getName(), request);
        }
        // Recurses depth-first into child resources, so requests of nested resources are listed
        // too.
        resource.getChildResourceList().forEach(r -> collectRequests(r, requests));
    }

    // a step config holding a copy of the request and where it belongs (service, resource path, method)
    public static TestStepConfig createConfig(RestRequest request, String stepName) {
        RestResource resource = request.getResource();
        RestRequestStepConfig stepConfig = RestRequestStepConfig.Factory.newInstance();
        stepConfig.setService(resource.getInterface().getName());
        stepConfig.setResourcePath(resource.getFullPath());
        stepConfig.setMethodName(request.getMethodConfig().getName());
        // XmlBeans set copies the request config, so later edits to the original request do not
        // reach the step.
        stepConfig.addNewRestRequest().set(request.getConfig());

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(RESTREQUEST_TYPE);
        config.setName(stepName);
        config.addNewConfig().set(stepConfig);
        return config;
    }
}
