/*
 * Tests the File > New Project dialog of a running workbench: its two project kinds, a REST
 * project from a URI with the follow-up offer of a test case, a stored choice that skips that
 * offer, an error for a malformed URI, and a discovery project from typed requests. Each test
 * starts the answers for the dialogs it expects, then `newProject` clicks the menu item and waits
 * for every answer in order. A new workbench starts before each test and is disposed after it, and
 * the test-case-offer setting is reset.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.ApiWorkbench;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static com.welvitro.ready.testsupport.DialogAnswerer.answer;
import static com.welvitro.ready.testsupport.DialogAnswerer.find;
import static com.welvitro.ready.testsupport.DialogAnswerer.typeInto;
import static com.welvitro.ready.testsupport.RestFixture.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class NewProjectDialogTest {
    /**
     * Titles that `answer` uses to tell the dialogs apart when several are open.
     */
    private static final String TITLE = "New Project";
    private static final String ENTER = "Enter Requests";

    /**
     * A dialog nobody answers would block the event thread; the 60 s limit ends such a test.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    private ApiWorkbench workbench;

    @Before
    public void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> workbench = ApiWorkbench.start());
    }

    @After
    public void stop() throws Exception {
        // Restores the setting that one test switches on, so later tests see the offer dialog
        // again.
        SoapUI.getSettings().setBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, false);
        SwingUtilities.invokeAndWait(() -> workbench.getFrame().dispose());
    }

    @Test
    public void offersBothViewsLoadsStateAndCancelCloses() throws Exception {
        // A value stored under this key must appear in the dialog's URI field.
        SoapUI.getSettings().setString("RestProjectCreatorView@uri", "http://stored.test/a");
        StringBuilder seen = new StringBuilder();
        newProject(answer(TITLE, d -> {
            JList<?> list = find(d, JList.class, l -> true);
            seen.append(list.getModel().getElementAt(0)).append(list.getModel().getElementAt(1))
                    .append(find(d, JTextField.class, t -> true).getText());
        }, "Cancel"));
        // The list offers "REST" then "Discovery", and the field holds the stored URI.
        assertEquals("RESTDiscoveryhttp://stored.test/a", seen.toString());
    }

    @Test
    public void restProjectThenTestCaseOffer() throws Exception {
        // The encoded space in the query is expected to reach the server as "+", as the echo check
        // below shows.
        String uri = url() + "/pets?limit=5&tag=a%20b";
        newProject(answer(TITLE, d -> typeInto(d, uri), "Create"),
                answer("The project has been created",
                        d -> find(d, JRadioButton.class, b -> b.getText().equals("Create a test case")).setSelected(true), "OK"));
        WsdlProject project = SoapUI.getWorkspace().getProjectList().get(count() - 1);
        RestService service = (RestService) project.getInterfaceList().get(0);
        RestResource resource = service.getOperationList().get(0);
        // Endpoint plus resource path give the URI without its query.
        assertEquals(url() + "/pets", service.getEndpoints()[0] + resource.getPath());
        WsdlTestCase testCase = project.getTestSuiteList().get(0).getTestCaseList().get(0);
        assertEquals(1, testCase.getTestStepList().size());
        MessageExchange sent = (MessageExchange) testCase.run(new StringToObjectMap(), false).getResults().get(0);
        // The echo server replies with method, path and query, a space, then the empty body, hence
        // the trailing space.
        assertEquals("GET /pets?limit=5&tag=a+b ", sent.getResponseContent());
        TreeModel tree = workbench.getNavigator().getTree().getModel();
        // The new project must be the navigator's last top-level node.
        Object last = tree.getChild(tree.getRoot(), tree.getChildCount(tree.getRoot()) - 1);
        assertSame(project, ((DefaultMutableTreeNode) last).getUserObject());
    }

    @Test
    public void storedChoiceAppliedWithoutAskingAndNameKeptUnique() throws Exception {
        // A project already holding the host's name forces the new one to be called "shop.test 2".
        SoapUI.getWorkspace().createProject("shop.test");
        SoapUI.getSettings().setBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, true);
        SoapUI.getSettings().setBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, true);
        newProject(answer(TITLE, d -> typeInto(d, "https://shop.test/items"), "Create"));
        // With the stored choice no offer dialog appears, and a suite named after the host is
        // created.
        assertEquals("shop.test TestSuite", project("shop.test 2").getTestSuiteList().get(0).getName());
    }

    @Test
    public void malformedUriShowsErrorAndCreatesNothing() throws Exception {
        int before = count();
        CompletableFuture<List<String>> create = answer(TITLE, d -> typeInto(d, "http//no-host/x"), "Create");
        CompletableFuture<List<String>> error = answer("Error", null, "OK");
        // The third answer starts only after the first has clicked Create, so it waits for the
        // dialog that follows the error instead of catching the same dialog again.
        newProject(create, error, create.thenCompose(t -> answer(TITLE, null, "Cancel")));
        // The error dialog's first text must start with the validation message.
        assertTrue(error.get().get(0).startsWith("Enter an http or https URI"));
        assertEquals(before, count());
    }

    @Test
    public void discoveryProjectFromEnteredRequests() throws Exception {
        newProject(answer(TITLE, NewProjectDialogTest::discovery, "Create"),
                answer(ENTER, d -> typeInto(d, "GET http://one.test/a\npost http://one.test/a\n\nGET http://two.test/b"), "OK"));
        WsdlProject project = SoapUI.getWorkspace().getProjectList().get(count() - 1);
        assertTrue(project.getName().startsWith("Discovery"));
        assertEquals(2, project.getInterfaceList().size());
        // The chosen discovery type is stored for the next time the dialog opens.
        assertEquals("Enter requests", SoapUI.getSettings().getString("DiscoveryProjectCreatorView@discoveryType", null));
    }

    @Test
    public void noEnteredRequestsCreatesNoProject() throws Exception {
        int before = count();
        newProject(answer(TITLE, NewProjectDialogTest::discovery, "Create"), answer(ENTER, null, "OK"));
        assertEquals(before, count());
    }

    // File > New Project; the answers, each for its dialog, were started before
    private void newProject(CompletableFuture<?>... answers) throws Exception {
        // The menu click is modal, so it returns only after the dialogs have been answered.
        SwingUtilities.invokeAndWait(() -> workbench.getFrame().getJMenuBar().getMenu(0).getItem(0).doClick());
        for (CompletableFuture<?> answer : answers) {
            // Waits for each answer in the given order, up to 15 s each.
            answer.get(15, TimeUnit.SECONDS);
        }
    }

    private static void discovery(JDialog dialog) {
        // Index 1 is the "Discovery" entry of the project-kind list.
        find(dialog, JList.class, l -> true).setSelectedIndex(1);
    }

    private static int count() {
        return SoapUI.getWorkspace().getProjectList().size();
    }

    private static WsdlProject project(String name) {
        // `orElseThrow` fails the test when no project has the name.
        return SoapUI.getWorkspace().getProjectList().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }
}
