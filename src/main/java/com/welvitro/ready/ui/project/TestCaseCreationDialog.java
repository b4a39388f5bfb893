/*
 * Asks, after a REST project is created, whether to stay or to create a test case from the given
 * request, and can store the answer so that the question is not asked again. show builds the
 * option panel and waits for OK or Cancel. On OK, persistChoices writes the settings before
 * createTestCase, which runs only if that option was picked. Cancel or closing the dialog changes
 * nothing.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.MatteBorder;

public class TestCaseCreationDialog {
    private static final MessageSupport messageSupport = MessageSupport.getMessages(TestCaseCreationDialog.class);
    /**
     * Index of the first entry in the options array, which is the OK button; it is also passed as
     * the default option.
     */
    private static final int OK_OPTION = 0;

    public static void show(WsdlProject wsdlProject, RestRequest request, Settings settings) {
        // Four rows with a 15px vertical gap: question, stay option, create option, then the help
        // link and checkbox.
        JPanel panel = new JPanel(new GridLayout(4, 0, 0, 15));

        ButtonGroup group = new ButtonGroup();
        JPanel topQuestionPanel = new JPanel(new BorderLayout());
        topQuestionPanel.add(new JLabel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.TopQuestion")), BorderLayout.WEST);
        // One 1px bottom line, shared by the question row and the bottom row.
        MatteBorder matteBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor());
        topQuestionPanel.setBorder(matteBorder);
        panel.add(topQuestionPanel);

        JPanel stayPanel = new JPanel(new GridLayout(2, 0));
        JRadioButton stayButton = new JRadioButton(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.StayButton"));
        // Staying is the default, so pressing OK without changing anything creates no test case.
        stayButton.setSelected(true);
        stayPanel.add(stayButton);
        stayPanel.add(new JLabel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.StayText")));
        group.add(stayButton);
        panel.add(stayPanel);

        JPanel createTestCasePanel = new JPanel(new GridLayout(2, 0));
        JRadioButton createTestCaseButton = new JRadioButton(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.CreateCase"));
        createTestCasePanel.add(createTestCaseButton);
        createTestCasePanel.add(new JLabel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.CreateCaseText")));
        group.add(createTestCaseButton);
        panel.add(createTestCasePanel);

        JPanel bottomPanel = new JPanel(new GridLayout(2, 0));
        bottomPanel.add(UISupport.createLabelLink("/projects/services/intro/cases", messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Help")));
        JCheckBox checkBox = new JCheckBox(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.DontAsk"));
        bottomPanel.add(checkBox);
        bottomPanel.setBorder(matteBorder);
        panel.add(bottomPanel);

        String[] options = new String[] {messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Ok"), messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.Cancel")};
        int result = UISupport.showInfoWithCustomPanel(messageSupport.get("NewProjectDialog.Item.Description.OptionDialog.ProjectIsCreated"), panel, options, OK_OPTION);

        // Settings are written only on OK; any other result, such as Cancel, leaves them
        // untouched.
        if (result == OK_OPTION) {
            persistChoices(settings, createTestCaseButton.isSelected(), checkBox.isSelected());
            if (createTestCaseButton.isSelected()) {
                createTestCase(wsdlProject, request);
            }
        }

    }

    private static void persistChoices(Settings settings, boolean createTestCase, boolean dontAsk) {
        settings.setBoolean(UISettings.DONT_SHOW_TEST_CASE_CREATION_OPTION, dontAsk);
        // The create-test-case preference is written only when "don't ask" is ticked, so an
        // earlier stored preference stays when the dialog will still be shown.
        if (dontAsk) {
            settings.setBoolean(UISettings.CREATE_TESTCASE_ON_REST_PROJECT_CREATION, createTestCase);
        }
    }

    private static void createTestCase(WsdlProject wsdlProject, RestRequest request) {
        // The suite and the case are named after the REST service that owns the request's
        // resource; for a service "Pets" this gives "Pets TestSuite" and "Pets TestCase".
        RestService restService = request.getResource().getInterface();

        WsdlTestCase wsdlTestCase = wsdlProject.addNewTestSuite(restService.getName() + " TestSuite").
                addNewTestCase(restService.getName() + " TestCase");
        // The test case gets one REST request step built from the given request and named "Request
        // 1", and is then opened in the module whose id comes from ModuleType.SOAPUI_NG.
        wsdlTestCase.addTestStep(RestRequestStepFactory.createConfig(request, "Request 1"));
        UISupport.selectAndShow(wsdlTestCase, ModuleType.SOAPUI_NG.getId());
    }
}
