/*
 * Builds a dialog over a project's auth repository: a list of its profile names, plus a row that
 * adds a new named profile of one of three types. The caller's params choose which profile is
 * preselected and which service name receives the choice. Add writes to the repository at once,
 * before OK is pressed. OK calls assignProfile, which writes the selected name into the endpoint
 * config of each matching service in the active environment.
 */
package com.eviware.soapui.ready.actions;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentSpecControllerImpl;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.Component;

public class AuthManagerAction {
    private WsdlProjectPro project;

    public AuthManagerAction(WsdlProjectPro project) {
        this.project = project;
    }

    // Lists and adds the project's auth profiles; OK gives the selected one to the holder (a service)
    // in the active environment.
    public void perform(WsdlProjectPro target, Object param) {
        // Any other param, null included, gives empty params: no profile is preselected, the
        // holder name is null, and OK then assigns nothing.
        AuthManagerActionParams params = param instanceof AuthManagerActionParams p ? p : new AuthManagerActionParams();
        AuthRepository repository = target.getAuthRepository();
        DefaultListModel<String> names = new DefaultListModel<>();
        // The model holds the repository's names as they are when the dialog opens; the Add
        // handler keeps the two in step by adding each new name to both.
        names.addAll(repository.getProfileNames());
        JList<String> list = new JList<>(names);
        // A null name clears the selection, and a name not in the list leaves nothing selected.
        list.setSelectedValue(params.getProfileNameToSelect(), true);
        JTextField nameField = new JTextField(15);
        // The combo starts on its first item, so the cast in the Add handler always gets one of
        // these three types.
        JComboBox<AuthEntryTypeConfig.Enum> typeCombo = new JComboBox<>(new AuthEntryTypeConfig.Enum[]{
                AuthEntryTypeConfig.BASIC, AuthEntryTypeConfig.NTLM, AuthEntryTypeConfig.O_AUTH_2_0});
        JButton addButton = new JButton("Add");
        addButton.addActionListener(e -> {
            String name = nameField.getText().trim();
            // The name is trimmed first, so " api " is stored as "api"; the duplicate test is an
            // exact, case-sensitive match against the list model, so "API" is still accepted
            // beside "api".
            if (!StringUtils.hasContent(name) || names.contains(name)) {
                UISupport.showErrorMessage("Enter a name no profile has.");
                return;
            }
            repository.addProfile(name, (AuthEntryTypeConfig.Enum) typeCombo.getSelectedItem());
            names.addElement(name);
            list.setSelectedValue(name, true);
            nameField.setText("");
        });
        JPanel addPanel = new JPanel();
        addPanel.add(nameField);
        addPanel.add(typeCombo);
        addPanel.add(addButton);
        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(addPanel, BorderLayout.SOUTH);
        // Read once for the dialog's text; assignProfile looks up the active environment again
        // when OK is pressed.
        String environmentName = target.getEnvironmentSpecController().getActiveEnvironmentName();
        SimpleDialog dialog = new SimpleDialog("Auth Manager", "Auth profiles, environment: " + environmentName, null, true) {
            @Override
            protected Component buildContent() {
                return content;
            }

            @Override
            protected boolean handleOk() {
                assignProfile(target, params.getHolderNameToSelect(), list.getSelectedValue());
                return true;
            }
        };
        dialog.pack();
        dialog.setVisible(true);
    }

    private static void assignProfile(WsdlProjectPro project, String holderName, String profileName) {
        // Casting the controller to its implementation is what gives access to the active
        // environment object.
        Environment environment = ((EnvironmentSpecControllerImpl) project.getEnvironmentSpecController()).getActiveEnvironment();
        if (profileName == null || !(environment instanceof EnvironmentImpl impl)) {
            return;
        }
        for (ServiceImpl service : impl.getServiceList()) {
            // Every service with that exact name gets the profile, not only the first; a null
            // holder name matches none.
            if (service.getName().equals(holderName)) {
                service.getEndpoint().getConfig().setAuthProfile(profileName);
            }
        }
    }

    public void release() {
        project = null;
    }

    public static class AuthManagerActionParams {
        private String profileNameToSelect;
        private String holderNameToSelect;
        private int tabIdxToOpen;

        public String getProfileNameToSelect() {
            return profileNameToSelect;
        }

        public void setProfileNameToSelect(String profileNameToSelect) {
            this.profileNameToSelect = profileNameToSelect;
        }

        public String getHolderNameToSelect() {
            return holderNameToSelect;
        }

        public void setHolderNameToSelect(String holderNameToSelect) {
            this.holderNameToSelect = holderNameToSelect;
        }

        public int getTabIdxToOpen() {
            return tabIdxToOpen;
        }

        public void setTabIdxToOpen(int tabIdxToOpen) {
            this.tabIdxToOpen = tabIdxToOpen;
        }
    }
}
