/*
 * Tests for the panel that lists a project's APIs with counts of functional, load and security
 * tests, and for its add buttons. Each test builds a project in its own workspace, builds the
 * panel from the injected view factory on the Swing thread, and reads back the panel's label
 * texts. The add tests go through `addThroughButton`: it clicks a button whose modal dialog
 * `DialogAnswerer` fills and confirms, then inspects the interfaces the project gained. `write`
 * provides the temp files that the WSDL, WADL and open-project tests read from.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rpc.XmlRpcInterface;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.ModelItem;
import org.junit.Test;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.welvitro.ready.testsupport.DialogAnswerer.answerNow;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static com.welvitro.ready.testsupport.DialogAnswerer.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiStatisticsTablePanelTest {
    /**
     * Label text the panel shows while the project has no interfaces; the tests check for it to
     * tell the empty view from the table.
     */
    private static final String EMPTY = "This project has no APIs yet. Add one:";

    // two interfaces of one name: only the one the steps use counts; a security test counts once however many of
    // its scans reach it; load tests count once per name, through the test cases (or their steps) using it
    @Test
    public void countsTestsPerInterfaceByIdentity() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Counts");
        RestRequest request = project.addNewRestService("Twin").addNewResource("r", "/r").addNewRequest(HttpMethod.GET, "Request 1");
        project.addNewWsdlInterface("Twin");
        WsdlTestCase first = project.addNewTestSuite("Suite").addNewTestCase("First");
        // The step's id is what the security scans and the second load test point at below.
        String firstStepId = first.addTestStep(RestRequestStepFactory.createConfig(request, "Step")).getId();
        SecurityTestConfig securityTest = first.getConfig().addNewSecurityTest();
        // Both scans target the same step, yet the expected security count is 1, not 2.
        securityTest.addNewSecurityScan().setTestStepId(firstStepId);
        securityTest.addNewSecurityScan().setTestStepId(firstStepId);
        WsdlTestCase second = project.getTestSuiteList().get(0).addNewTestCase("Second");
        // Two load tests share the name "Load" and reach the REST service through a test case id
        // and through a step id; together they are expected to count as one.
        project.addNewLoadUITest("Load", first.getId());
        project.addNewLoadUITest("Load", second.addTestStep(RestRequestStepFactory.createConfig(request, "Step")).getId());
        // "Elsewhere" targets a test case with no steps, so it must add nothing to either
        // interface.
        project.addNewLoadUITest("Elsewhere", project.addNewTestSuite("Other").addNewTestCase("Unused").getId());
        // Saving and reopening in a fresh workspace makes the counts come from the persisted
        // project rather than from the live objects.
        File file = write("counts.xml", "");
        project.saveAs(file.getPath());

        List<String> rows = new ArrayList<>();
        for (ApiTestCount count : new ApiTestCounter(new WorkspaceImpl().openProject(file.getPath())).calculateApiTestCounts()) {
            rows.add(count.getApiName() + " " + count.getFunctionalTestCount() + " " + count.getLoadTestCount() + " " + count.getSecurityTestCount());
        }
        // The REST "Twin" gets 2 functional tests (First and Second each hold a step on its
        // request), 1 load test and 1 security test; the WSDL "Twin" gets none; the REST service
        // was added first.
        assertEquals(Arrays.asList("Twin 2 1 1", "Twin 0 0 0"), rows);
    }

    @Test
    public void tableReloadsAfterAddsUntilReleased() throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Reload");
        // Swing components are built and read on the event thread; a failed assertion inside comes
        // back out of `invokeAndWait` and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            ApiStatisticsTablePanel panel = factory().createApiStatisticsTablePanel(project);
            assertTrue(texts(panel).contains(EMPTY));
            RestRequest request = project.addNewRestService("Svc").addNewResource("r", "/r").addNewRequest(HttpMethod.GET, "Request 1");
            // Asserted right after the add with no wait, so the panel must rebuild within the same
            // event-thread task; the four header labels come before the row cells.
            assertEquals(Arrays.asList("API", "Functional tests", "Load tests", "Security tests", "Svc", "0", "0", "0"), texts(panel));
            project.addNewTestSuite("Suite").addNewTestCase("Case").addTestStep(RestRequestStepFactory.createConfig(request, "Step"));
            // `subList(4, 8)` skips the four header labels and reads only the first data row.
            assertEquals(Arrays.asList("Svc", "1", "0", "0"), texts(panel).subList(4, 8));
            panel.release();
            project.addNewRestService("Later");
            // After `release` the panel no longer follows project changes, so the new service
            // never shows.
            assertFalse(texts(panel).contains("Later"));
        });
    }

    @Test
    public void closedProjectOffersOpenActionThatOpensIt() throws Exception {
        // The cast is needed for `setOpen`, which closes the project before any panel is built.
        WsdlProjectPro project = (WsdlProjectPro) new WorkspaceImpl().createProject("Shut");
        project.setOpen(false);
        SwingUtilities.invokeAndWait(() -> {
            JComponent panel = factory().createProjectPanel(project).getComponent();
            assertTrue(texts(panel).get(0).contains("\"Shut\" is closed"));
            find(panel, AbstractButton.class, b -> "Open Project".equals(b.getText())).doClick();
            // Clicking must both open the project and swap the closed notice for the empty-project
            // view.
            assertTrue(project.isOpen() && texts(panel).contains(EMPTY));
        });
    }

    @Test
    public void addWsdlMakesAnInterfacePerBinding() throws Exception {
        // Two bindings, only the first with operations and a port address, to check that a binding
        // with neither still becomes an interface.
        File file = write("pets.wsdl", "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:s='http://schemas.xmlsoap.org/wsdl/soap/'>"
                + "<binding name='PetSoap' type='t:P'><s:binding/><operation name='GetPet'/><operation name='AddPet'/></binding>"
                + "<binding name='PetSoap12'/><service><port binding='t:PetSoap'><s:address location='http://127.0.0.1:1/pets'/></port></service></definitions>");
        WsdlProject project = addThroughButton("Add WSDL", d -> typeInto(d, file.getPath()), "Open");
        WsdlInterface iface = (WsdlInterface) project.getInterfaceList().get(0);
        assertEquals(Arrays.asList("PetSoap", "PetSoap12", "GetPet", "AddPet", "http://127.0.0.1:1/pets"),
                Arrays.asList(iface.getName(), project.getInterfaceList().get(1).getName(), iface.getOperationList().get(0).getName(),
                        iface.getOperationList().get(1).getName(), iface.getEndpoints()[0]));
    }

    @Test
    public void addWadlMakesAServiceWithResourcesAndMethods() throws Exception {
        // A query parameter on "pets", one inline method, one method referenced by href to a
        // top-level definition, and a nested "{id}" resource, each checked below.
        File file = write("pets.wadl", "<application xmlns='http://wadl.dev.java.net/2009/02'><resources base='http://127.0.0.1:1/api'>"
                + "<resource path='pets'><param name='limit' style='query'/><method name='GET' id='listPets'/><method href='#addPet'/>"
                + "<resource path='{id}'><method name='DELETE'/></resource></resource></resources><method name='POST' id='addPet'/></application>");
        RestService service = (RestService) addThroughButton("Add WADL", d -> typeInto(d, file.getPath()), "Open").getInterfaceList().get(0);
        RestResource pets = service.getOperationList().get(0);
        RestResource id = pets.getChildResourceList().get(0);
        assertEquals(Arrays.asList("pets", "http://127.0.0.1:1/api", "limit", "listPets", "addPet", "pets/{id}", "DELETE"),
                Arrays.asList(service.getName(), service.getEndpoints()[0], pets.getConfig().getParameterArray(0).getName(),
                        pets.getRequestList().get(0).getMethodConfig().getName(), pets.getRequestList().get(1).getMethodConfig().getName(),
                        id.getFullPath(), id.getRequestList().get(0).getMethod().name()));
    }

    @Test
    public void addRestServiceTakesEndpointAndPathFromTheUri() throws Exception {
        // One URI is split three ways: the host becomes the service name, scheme with host and
        // port the endpoint, and the path the resource.
        WsdlProject project = addThroughButton("Add REST Service", d -> typeInto(d, "http://127.0.0.1:8080/api/pets"), "OK");
        RestService service = (RestService) project.getInterfaceList().get(0);
        assertEquals(Arrays.asList("127.0.0.1", "http://127.0.0.1:8080", "/api/pets"),
                Arrays.asList(service.getName(), service.getEndpoints()[0], service.getOperationList().get(0).getPath()));
    }

    @Test
    public void addXmlRpcTakesNameAndEndpoint() throws Exception {
        WsdlProject project = addThroughButton("Add XML-RPC Interface", d -> {
            // `typeInto` fills the first editable field; once it holds the name, the endpoint
            // field is the only one still empty, so the order of these two lines matters.
            typeInto(d, "Calc");
            find(d, JTextField.class, t -> t.getText().isEmpty()).setText("http://127.0.0.1:1/rpc");
        }, "OK");
        XmlRpcInterface iface = (XmlRpcInterface) project.getInterfaceList().get(0);
        assertEquals("Calc http://127.0.0.1:1/rpc", iface.getName() + " " + iface.getEndpoints()[0]);
    }

    @Test
    public void discoverAddsServicesFromEnteredRequests() throws Exception {
        // Two requests to the same URL are expected to end up as two requests of one resource.
        WsdlProject project = addThroughButton("Discover APIs", d -> typeInto(d, "GET http://127.0.0.1:1/a\nPOST http://127.0.0.1:1/a"), "OK");
        assertEquals(2, ((RestService) project.getInterfaceList().get(0)).getOperationList().get(0).getRequestList().size());
    }

    @Test
    public void openProjectFromFileMenuOpensTheChosenFile() throws Exception {
        File file = write("opened.xml", "");
        new WorkspaceImpl().createProject("From File").saveAs(file.getPath());
        // The chooser is answered with the saved file; the check goes against the global workspace
        // because the project was created in a separate one.
        answerNow(() -> new OpenProjectAction().perform(null, null), d -> typeInto(d, file.getPath()), "Open");
        assertTrue(SoapUI.getWorkspace().getProjectList().stream().map(ModelItem::getName).toList().contains("From File"));
    }

    /**
     * Builds the panel on the event thread, clicks the named button while the dialog answer is
     * already waiting, then requires that the empty-project label is gone; the `AtomicReference`
     * carries the panel out of the lambda.
     */
    private static WsdlProject addThroughButton(String button, Consumer<JDialog> fill, String answer) throws Exception {
        WsdlProject project = new WorkspaceImpl().createProject("Add");
        AtomicReference<ApiStatisticsTablePanel> panel = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> panel.set(factory().createApiStatisticsTablePanel(project)));
        answerNow(() -> find(panel.get(), AbstractButton.class, b -> button.equals(b.getText())).doClick(), fill, answer);
        SwingUtilities.invokeAndWait(() -> assertFalse(texts(panel.get()).contains(EMPTY)));
        return project;
    }

    private static SoapUIProViewFactory factory() {
        return SoapUI.getInjector().getInstance(SoapUIProViewFactory.class);
    }

    /**
     * Each call gets its own temp directory, so equal names never collide; the file is registered
     * for deletion before its directory, and `deleteOnExit` runs in reverse order, so the
     * directory is empty when it is removed.
     */
    private static File write(String name, String content) throws Exception {
        File file = new File(Files.createTempDirectory("apis").toFile(), name);
        Files.writeString(file.toPath(), content);
        file.deleteOnExit();
        file.getParentFile().deleteOnExit();
        return file;
    }

    /**
     * Depth-first in component order, which puts header labels before row cells; a label's own
     * children are not searched.
     */
    private static List<String> texts(Container root) {
        List<String> texts = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (child instanceof JLabel label) {
                texts.add(label.getText());
            } else if (child instanceof Container container) {
                texts.addAll(texts(container));
            }
        }
        return texts;
    }
}
