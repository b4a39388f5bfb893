/*
 * Builds the "Discovery" page of the new-project dialog, where the user picks one discovery method
 * from the factories registered with the SoapUI core and then starts discovery. The constructor
 * collects one method per factory, and getPanel builds one radio button per method, with each
 * button's listener keeping selectedMethod in step with the selection. createProject runs the
 * chosen method: a synchronous method returns requests that are turned into a new project here,
 * while an asynchronous one is started later on the UI event queue. storeState and loadState save
 * and restore the chosen label in the SoapUI settings, and loadState only works after getPanel has
 * built the button group.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public class DiscoveryProjectCreatorView extends ProjectCreatorView {

    /**
     * Settings key "DiscoveryProjectCreatorView@discoveryType", which holds the label of the last
     * chosen method.
     */
    private static final String CHOICE_SETTING = DiscoveryProjectCreatorView.class.getSimpleName() + "@discoveryType";
    private static final MessageSupport messageSupport = MessageSupport.getMessages(DiscoveryProjectCreatorView.class);

    private ButtonGroup discoveryRadioGroup;
    private WorkspaceImpl workspace;
    private List<DiscoveryMethod> discoveryMethods;
    private DiscoveryMethod selectedMethod;

    public DiscoveryProjectCreatorView(WorkspaceImpl workspace) {
        this.workspace = workspace;
        discoveryMethods = getAllDiscoveryMethods();

        armed = true;
    }

    /**
     * Asks each registered DiscoveryMethodFactory for a new method, in registry order, which is
     * also the order of the radio buttons; no factories gives an empty list.
     */
    private List<DiscoveryMethod> getAllDiscoveryMethods() {
        List<DiscoveryMethodFactory> factories = SoapUI.getSoapUICore().getFactoryRegistry()
                .getFactories(DiscoveryMethodFactory.class);
        List<DiscoveryMethod> methods = new ArrayList<>(factories.size());

        for (DiscoveryMethodFactory factory : factories) {
            methods.add(factory.createNewDiscoveryMethod());
        }
        return methods;
    }

    @Override
    public JPanel getPanel() {
        // One column with 8px margins and four rows; only the third row, which holds the radio
        // panel, grows to fill spare height.
        JPanel panel = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "8[]8[]8[grow,fill]8[]8"));

        JLabel mainLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Discovery.MainLabel"));
        mainLabel.setFont(GlobalStyles.titleFont());
        JLabel subLabel = new JLabel(messageSupport.get("NewProjectDialog.Item.Discovery.SubLabel"));
        panel.add(mainLabel);
        panel.add(subLabel);
        panel.add(createRadioPanel());
        panel.add(createHelpPanel("/features/discovery/rest/intro/introduction",
                messageSupport.get("NewProjectDialog.Item.Discovery.Help")));
        return panel;
    }

    private JPanel createRadioPanel() {
        JPanel radioPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]0[]8[]0[]8"));
        // A new group is made on each call, so setDiscoveryChoice only sees the buttons from the
        // latest panel.
        discoveryRadioGroup = new ButtonGroup();

        boolean preselected = false;
        for (final DiscoveryMethod discoveryMethod : discoveryMethods) {

            JRadioButton discoveryRadioButton = new JRadioButton(discoveryMethod.getLabel());

            // The first method in the list starts out selected, so selectedMethod is set as soon
            // as the panel exists, even if the user clicks nothing.
            if (!preselected) {
                discoveryRadioButton.setSelected(true);
                selectedMethod = discoveryMethod;
                preselected = true;
            }

            // Only SELECTED events update the choice; the DESELECTED event from the button that
            // was switched off is ignored.
            discoveryRadioButton.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        selectedMethod = discoveryMethod;
                    }
                }
            });

            discoveryRadioGroup.add(discoveryRadioButton);

            radioPanel.add(discoveryRadioButton);

            // The description sits under its button, indented 20px to line up with the button
            // text.
            JLabel discoveryDescriptionLabel = new JLabel(discoveryMethod.getDescription());
            discoveryDescriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
            discoveryDescriptionLabel.setForeground(GlobalStyles.subtleInformationColor());

            radioPanel.add(discoveryDescriptionLabel);

        }

        return radioPanel;
    }

    private JPanel createHelpPanel(String url, String text) {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        panel.add(UISupport.createLabelLink(url, text));
        return panel;
    }

    @Override
    public String getLabel() {
        return messageSupport.get("NewProjectDialog.Menu.DiscoveryItemName");
    }

    /**
     * Method depend on selected discovery Method can be synchronous or Asynchronous
     */
    @Override
    public boolean createProject() {

        // Synchronous methods run discovery on the calling thread and return the requests at once;
        // an empty list creates no project.
        if (selectedMethod.isSynchronous()) {
            List<DiscoveredRequest> requestList = selectedMethod.discoverResourcesSynchronously(workspace);
            if (!requestList.isEmpty()) {
                try {
                    createProjectFromRequests(workspace, requestList);
                } catch (SoapUIException e) {
                    SoapUI.logError(e,
                            messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
                    UISupport.showErrorMessage(
                            messageSupport.get("NewProjectDialog.Item.Description.ImportAction.ErrorMessage"));
                }
            }
        } else {
            // Asynchronous methods are queued on the UI event queue and handle their own results,
            // so this method returns before discovery starts.
            UISupport.invokeLater(new Runnable() {
                @Override
                public void run() {
                    selectedMethod.discoverResources(workspace);
                }
            });
        }
        return true;
    }

    @Override
    public void storeState() {
        // Any exception while saving is swallowed so that storing state cannot interrupt the
        // caller.
        try {
            SoapUI.getSettings().setString(CHOICE_SETTING, selectedMethod.getLabel());
        } catch (Exception e) {
            // Do nothing
        }
    }

    @Override
    public void loadState() {
        setDiscoveryChoice(SoapUI.getSettings().getString(CHOICE_SETTING, null));
    }

    private void createProjectFromRequests(WorkspaceImpl workspace, List<DiscoveredRequest> discoveredRequests)
            throws SoapUIException {

        // Creates the project first, with a name that ModelItemNamer builds from the base
        // "Discovery" and the workspace's current projects.
        WsdlProject wsdlProject = workspace
                .createProject(ModelItemNamer.createName("Discovery", workspace.getProjectList()));
        ModelBuilder modelBuilder = new ModelBuilder();

        // Recording is switched on only while the requests are added, then off again before
        // generateServices builds the services into the new project.
        modelBuilder.setRecording(true);
        for (DiscoveredRequest discoveredRequest : discoveredRequests) {
            modelBuilder.addRequest(discoveredRequest);
        }
        modelBuilder.setRecording(false);

        modelBuilder.generateServices(wsdlProject);

        UISupport.selectAndShow(wsdlProject);

    }

    private void setDiscoveryChoice(String discoveryChoiceLabel) {
        // A missing or empty stored label leaves the default first-method selection as it is.
        if (StringUtils.isNullOrEmpty(discoveryChoiceLabel)) {
            return;
        }

        Enumeration<AbstractButton> buttonEnumeration = discoveryRadioGroup.getElements();
        JRadioButton toBeSelected;
        while (buttonEnumeration.hasMoreElements()) {
            toBeSelected = (JRadioButton) buttonEnumeration.nextElement();
            // Labels match case-insensitively against the button text, which is the method label.
            // Selecting the button fires its item listener, which updates selectedMethod. If no
            // label matches, the current selection stays.
            if (discoveryChoiceLabel.equalsIgnoreCase(toBeSelected.getText())) {
                toBeSelected.setSelected(true);
                return;
            }
        }
    }
}
