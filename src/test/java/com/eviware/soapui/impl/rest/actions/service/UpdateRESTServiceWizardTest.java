/*
 * Drives the Update Definition menu action on a REST service whose model already holds custom
 * items, and checks how WADL, OpenAPI and RAML definitions are merged in. update answers the
 * dialog by setting the path, the format and the three delete-custom checkboxes, and records which
 * format buttons were selected. It then performs the action on the event dispatch thread and waits
 * for the answer.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.ready.testsupport.DialogAnswerer;
import org.junit.Before;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateRESTServiceWizardTest {
    /**
     * Defines pets with GET (query parameter limit) and POST, and orders with GET. Against setUp,
     * pets gains POST and limit, and orders is new.
     */
    private static final String WADL = "<application xmlns='http://wadl.dev.java.net/2009/02'><resources base='http://h'>"
            + "<resource path='pets'><method name='GET'><request><param name='limit' style='query'/></request></method>"
            + "<method name='POST'/></resource><resource path='orders'><method name='GET'/></resource></resources></application>";
    private RestService service;
    private RestResource pets;
    /**
     * These fields are set inside the dialog callback and read by the test method after update
     * returns.
     */
    private volatile boolean swaggerSelected;
    private volatile boolean ramlSelected;

    @Before
    public void setUp() throws Exception {
        service = new WorkspaceImpl().createProject("Update Project").addNewRestService("Shop");
        pets = service.addNewResource("pets", "/pets");
        // The debug parameter, the PUT method and the legacy resource have no counterpart in the
        // WADL, so they are the custom items that the delete checkboxes govern.
        pets.addNewRequest(HttpMethod.GET, "Get").getMethodConfig().addNewParameter().setName("debug");
        pets.addNewRequest(HttpMethod.PUT, "Put");
        service.addNewResource("legacy", "/legacy");
    }

    // path null keeps the field as the dialog opened it
    @SuppressWarnings("unchecked")
    private void update(String path, boolean deleteCustom) throws Exception {
        Future<?> answer = DialogAnswerer.answer(dialog -> {
            if (path != null) {
                DialogAnswerer.find(dialog, JTextField.class, t -> true).setText(path);
                button(dialog, "WADL").setSelected(true); // the format was chosen at opening, from the old value
            }
            for (String box : List.of("Delete custom resources", "Delete custom methods", "Delete custom parameters")) {
                button(dialog, box).setSelected(deleteCustom);
            }
            // The format buttons are read here so the tests can see which format the dialog chose
            // from the definition's suffix when path is null.
            ramlSelected = button(dialog, "RAML").isSelected();
            swaggerSelected = button(dialog, "Swagger").isSelected();
        }, "OK");
        SoapUIAction<RestService> action = (SoapUIAction<RestService>) SoapUI.getActionRegistry().getMenuActions(service)
                .stream().filter(a -> a.getName().equals("Update Definition")).findFirst().orElseThrow();
        // invokeAndWait returns only after perform, and so the modal dialog, is done. The timed
        // get then surfaces any failure from the callback as an ExecutionException.
        SwingUtilities.invokeAndWait(() -> action.perform(service, null));
        answer.get(15, TimeUnit.SECONDS);
    }

    private static AbstractButton button(JDialog dialog, String name) {
        return DialogAnswerer.find(dialog, AbstractButton.class, c -> name.equals(c.getName()));
    }

    private static File write(String suffix, String content) throws Exception {
        File file = Files.createTempFile("definition", suffix).toFile();
        Files.writeString(file.toPath(), content);
        return file;
    }

    private static List<String> methods(RestResource resource) {
        return resource.getConfig().getMethodList().stream().map(RestMethodConfig::getMethod).toList();
    }

    private List<String> names() {
        return service.getOperationList().stream().map(RestResource::getName).toList();
    }

    @Test
    public void wadlUpdateAddsAndKeepsCustomItems() throws Exception {
        File wadl = write(".wadl", WADL);
        update(wadl.getPath(), false);
        // Without deletion, legacy stays and orders is appended after the existing resources.
        assertEquals(List.of("pets", "legacy", "orders"), names());
        assertEquals(List.of("GET", "PUT", "POST"), methods(pets));
        // GET keeps the custom debug parameter and gains limit, giving two.
        assertEquals(2, pets.getConfig().getMethodArray(0).sizeOfParameterArray());
        // The stored definition is the file's URI, not the plain path that was typed.
        assertEquals(wadl.toURI().toString(), service.getDefinition());
    }

    @Test
    public void wadlUpdateDeletesCustomItemsWhenChecked() throws Exception {
        update(write(".wadl", WADL).getPath(), true);
        // With all three boxes checked, legacy, PUT and debug are removed, which leaves limit as
        // GET's first parameter.
        assertEquals(List.of("pets", "orders"), names());
        assertEquals(List.of("GET", "POST"), methods(pets));
        assertEquals("limit", pets.getConfig().getMethodArray(0).getParameterArray(0).getName());
        // The Put request goes with its method, Get stays, and a new request named Request 1
        // appears.
        assertEquals(List.of("Get", "Request 1"), pets.getRequestList().stream().map(r -> r.getName()).toList());
    }

    @Test
    public void swaggerFormatFollowsSuffixAndUpdates() throws Exception {
        // Storing a .json definition first makes the dialog open with that path and preselect
        // Swagger. update(null, ...) then leaves both untouched.
        service.setDefinition(write(".json", "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"P\",\"version\":\"1\"},"
                + "\"paths\":{\"/pets/{id}\":{\"get\":{\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true}],"
                + "\"responses\":{\"200\":{\"description\":\"ok\"}}}}}}").getPath());
        update(null, false);
        assertTrue(swaggerSelected);
        // Index 2 is the resource added after pets and legacy.
        RestResource pet = service.getOperationList().get(2);
        assertEquals("/pets/{id}", pet.getPath());
        assertEquals("id", pet.getConfig().getParameterArray(0).getName());
        assertEquals(List.of("GET"), methods(pet));
    }

    @Test
    public void ramlFormatFollowsSuffixAndUpdates() throws Exception {
        // /{id} is nested under /pets, so the path parameter lands on a child of the existing pets
        // resource, while /orders becomes a top-level resource carrying limit.
        service.setDefinition(write(".raml", "#%RAML 1.0\ntitle: P\n/pets:\n  /{id}:\n    uriParameters:\n      id: string\n"
                + "    get:\n/orders:\n  get:\n    queryParameters:\n      limit: integer\n").getPath());
        update(null, false);
        assertTrue(ramlSelected);
        RestResource pet = pets.getChildResourceList().get(0);
        assertEquals("/pets/{id}", pet.getFullPath());
        assertEquals("id", pet.getConfig().getParameterArray(0).getName());
        assertEquals("limit", service.getOperationList().get(2).getConfig().getMethodArray(0).getParameterArray(0).getName());
    }
}
