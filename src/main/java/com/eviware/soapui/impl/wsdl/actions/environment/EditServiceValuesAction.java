/*
 * Opens a modal dialog for editing one environment service's endpoint: its URL, auth profile,
 * SOAP-only WSS settings and proxy settings. setSelectedService must be called before
 * actionPerformed, because building the dialog reads the service. buildContent creates the fields
 * and then populateForm copies the endpoint config into them. OK writes the form back to the
 * config, refreshes the table and reselects the row. Choosing an auth profile in the combo writes
 * it to the config at once, so Cancel has to restore the profile saved when the form was filled.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.environment.UnknownServiceTypeException;
import com.eviware.soapui.ready.actions.AuthManagerAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class EditServiceValuesAction extends AbstractAction
{

   private static final String proxyPasswordLabel = "Proxy Password";
   private static final String proxyUsernameLabel = "Proxy Username";
   private static final String proxyPortLabel = "Proxy Port";
   private static final String proxyHostLabel = "Proxy Host";
   private static final String incomingWssLabel = "Incoming WSS";
   private static final String outgoingWssLabel = "Outgoing WSS";
   private static final String wssTimeToLiveLabel = "WSS-Time To Live";
   private static final String wssTypeLabel = "WSS-Type";
   private static final String authProfileLabel = "Auth Profile";
   private static final String endpointLabel = "Endpoint";
   private static final String nameLabel = "Name";
   private SimpleDialog dialog;
   private Service service;
   private SimpleForm form;
   private JTextField nameField;
   private JTextField endpointField;
   private JComboBox authProfileCombo;
   private JComboBox wssTypeCombo;
   private JTextField wssTimeToLiveField;
   private JComboBox outgoingWssCombo;
   private JComboBox incomingWssCombo;
   private JTextField proxyHostField;
   private JTextField proxyPortField;
   private JTextField proxyUsernameField;
   private JPasswordField proxyPasswordField;
   private JXTable table;
   private int selectedRow;
   private String helpUrl;
   // set while the combo selection is changed from code, so the listener ignores it
   private Object programmaticSelection;
   /**
    * Auth profile read from the config when the form is filled; handleCancel writes it back to
    * undo combo selections and auth manager changes.
    */
   private String originalAuthProfile;

   public EditServiceValuesAction(JXTable table, String helpUrl)
   {
      putValue(Action.SMALL_ICON, UISupport.createImageIcon("/edit_service_endpoint.png"));
      putValue(Action.SHORT_DESCRIPTION, "Edit service values");
      // Starts disabled; nothing in this class enables it.
      setEnabled(false);
      this.table = table;
      this.helpUrl = helpUrl;
   }

   public void actionPerformed(ActionEvent event)
   {

      // A new dialog and field set is built on every invocation, so the form always shows the
      // current config of the selected service.
      buildDialog();
      dialog.setVisible(true);
   }

   /**
    * selectedRow is the table row reselected after saving, because the full data-change event
    * fired there can drop the table selection.
    */
   public void setSelectedService(Service service, int selectedRow)
   {
      this.service = service;
      this.selectedRow = selectedRow;
   }

   protected Component buildHelpButton(String helpUrl)
   {
      JXToolBar toolbar = UISupport.createToolbar();
      toolbar.addGlue();
      toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
      return toolbar;
   }

   public void buildDialog()
   {
      dialog = new SimpleDialog("Environment Endpoint Data", "Configure Environment Endpoint", null, true)
      {
         @Override
         protected Component buildContent()
         {
            form = new SimpleForm();
            // The cast requires buildHelpButton, including any override, to return a JComponent;
            // the default returns a toolbar.
            form.addComponent((JComponent)buildHelpButton(helpUrl));

            nameField = form.appendTextField(nameLabel, nameLabel);
            // Read-only; its text is also passed to the auth manager as the holder name to select.
            nameField.setEnabled(false);
            endpointField = form.appendTextField(endpointLabel, endpointLabel);

            // Adds the auth profile row and, for SOAP, the WSS rows between the endpoint and proxy
            // fields; this must come before populateForm, which reads those combos.
            buildServiceFields();

            proxyHostField = form.appendTextField(proxyHostLabel, proxyHostLabel);

            proxyPortField = form.appendTextField(proxyPortLabel, proxyPortLabel);

            proxyUsernameField = form.appendTextField(proxyUsernameLabel, proxyUsernameLabel);

            proxyPasswordField = form.appendPasswordField(proxyPasswordLabel, proxyPasswordLabel);

            form.addSpace(10);

            populateForm();
            return form.getPanel();
         }

         @Override
         protected boolean handleOk()
         {
            // saveEndpointValues always returns true, so OK always closes the dialog.
            return saveEndpointValues();
         }

         @Override
         protected boolean handleCancel()
         {
            // Only the auth profile needs undoing, since every other field reaches the config only
            // in saveEndpointValues.
            restoreAuthProfile();
            return super.handleCancel();
         }
      };
      dialog.setSize(new Dimension(650, 650));
   }

   private void buildServiceFields()
   {
      final WsdlProject project = (WsdlProject)service.getEnvironment().getProject();
      boolean isSoap = false;
      final ServiceConfig.Type.Enum serviceType = service.getType();
      if(serviceType.equals(ServiceConfig.Type.SOAP))
      {
         isSoap = true;
      }
      else if(!serviceType.equals(ServiceConfig.Type.REST))
      {
         // Any type other than SOAP or REST aborts dialog construction with this exception.
         throw new UnknownServiceTypeException(serviceType);
      }

      appendAuthProfileField(project, isSoap);

      if(isSoap)
      {
         wssTypeCombo = form.appendComboBox(wssTypeLabel, new String[]{"None", "PasswordText", "PasswordDigest"},
                 wssTypeLabel);
         wssTimeToLiveField = form.appendTextField(wssTimeToLiveLabel, wssTimeToLiveLabel);

         final DefaultWssContainer wssContainer = project.getWssContainer();
         outgoingWssCombo = form.appendComboBox(outgoingWssLabel, wssContainer.getOutgoingWssNames(), outgoingWssLabel);
         incomingWssCombo = form.appendComboBox(incomingWssLabel, wssContainer.getIncomingWssNames(), incomingWssLabel);
      }
   }

   private void appendAuthProfileField(WsdlProject project, boolean isSoap)
   {
      AuthRepository authRepository = project.getAuthRepository();
      List<String> enabledAuthEntryNames = isSoap ?
              authRepository.getSoapSupportedEntryNames() :
              authRepository.getRestSupportedEntryNames();

      // Both entries are inserted at index 0, so the list starts with no-authorization, then
      // inherit-from-parent, then the supported entry names.
      enabledAuthEntryNames.add(0, AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString());
      enabledAuthEntryNames.add(0, AuthEntryTypeConfig.NO_AUTHORIZATION.toString());

      // Separator entry, not a profile; getSelectedAuthProfile turns it into no-authorization.
      enabledAuthEntryNames.add("----- Built-in profiles ----");

      enabledAuthEntryNames.addAll(authRepository.getRequestBuiltInProfiles());

      authProfileCombo = new JComboBox(enabledAuthEntryNames.toArray(new String[0]));
      authProfileCombo.setName("authProfilesCombo");
      authProfileCombo.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent actionEvent)
         {
            if(programmaticSelection == authProfileCombo)
            {
               return;
            }

            // A user selection goes into the endpoint config right away, before OK is pressed.
            EndpointConfig endpointConfig = getEndpointConfig();
            endpointConfig.setAuthProfile(getSelectedAuthProfile());
         }
      });

      ButtonBarBuilder builder = new ButtonBarBuilder();
      builder.addFixed(authProfileCombo);
      builder.addRelatedGap();

      builder.addFixed(new JButton(new AbstractAction("Configure...")
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            Environment environment = service.getEnvironment();
            WsdlProjectPro projectPro = (WsdlProjectPro)environment.getProject();

            EnvironmentSpecController specController = projectPro.getEnvironmentSpecController();
            // The service's environment is made active only while the auth manager runs; the
            // finally block resets it even if perform throws.
            specController.overrideActiveEnvironment(environment.getId());
            try
            {
               AuthManagerAction.AuthManagerActionParams params = new AuthManagerAction.AuthManagerActionParams();
               params.setProfileNameToSelect(getSelectedAuthProfile());
               params.setHolderNameToSelect(getNameText());
               params.setTabIdxToOpen(0);

               AuthManagerAction authManagerAction = new AuthManagerAction(projectPro);
               authManagerAction.perform(projectPro, params);


               // The profile is read again after the auth manager closes and shown in the combo
               // through selectAuthProfile, which keeps the listener from writing it back.
               EndpointConfig endpointConfig = service.getEndpoint().getConfig();
               selectAuthProfile(endpointConfig.getAuthProfile());

               authManagerAction.release();
            }
            finally
            {
               specController.reset();
            }
         }
      }));

      form.append(authProfileLabel, builder.getPanel());
   }

   /**
    * Returns the selected item's text, or null when nothing is selected. Selecting either
    * separator line is treated as no-authorization, and the combo is switched to that entry so the
    * display matches the value returned.
    */
   private String getSelectedAuthProfile()
   {
      Object selectedItem = authProfileCombo.getSelectedItem();
      String authProfile = selectedItem != null ? selectedItem.toString() : null;
      if(StringUtils.sameText(authProfile, "----- Built-in profiles ----")
              || StringUtils.sameText(authProfile, "------------------")
      )
      {
         authProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
         selectAuthProfile(authProfile);
      }

      return authProfile;
   }

   /**
    * A null or empty profile is shown as no-authorization. The flag is set around setSelectedItem
    * so the combo listener skips its config write, and the finally block clears the flag even if
    * the selection throws.
    */
   private void selectAuthProfile(String authProfile)
   {
      if(StringUtils.isNullOrEmpty(authProfile))
      {
         authProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
      }

      programmaticSelection = authProfileCombo;
      try
      {
         authProfileCombo.setSelectedItem(authProfile);
      }
      finally
      {
         programmaticSelection = null;
      }
   }

   private String getNameText()
   {
      return nameField.getText();
   }

   private EnvironmentEndpointConfig getEndpointConfig()
   {
      return ((EndpointImpl)service.getEndpoint()).getConfig();
   }

   /**
    * Captures the original profile before showing it. The WSS controls exist only for SOAP
    * services, so they are filled under the same type check that buildServiceFields uses to create
    * them.
    */
   private void loadWssFields(EndpointConfig endpointConfig)
   {
      originalAuthProfile = endpointConfig.getAuthProfile();
      selectAuthProfile(originalAuthProfile);

      if(ServiceConfig.Type.SOAP.equals(service.getType()))
      {
         wssTypeCombo.setSelectedItem(endpointConfig.getWssType());
         wssTimeToLiveField.setText(endpointConfig.getWssTimeToLive());
         outgoingWssCombo.setSelectedItem(endpointConfig.getOutgoingWss());
         incomingWssCombo.setSelectedItem(endpointConfig.getIncomingWss());
      }
   }

   private void saveWssFields(EndpointConfig endpointConfig)
   {
      // Same SOAP-only guard as loading, since the WSS fields are not on the form for REST
      // services.
      if(ServiceConfig.Type.SOAP.equals(service.getType()))
      {
         endpointConfig.setWssType(form.getComponentValue(wssTypeLabel) == "None" ? null : form
                 .getComponentValue(wssTypeLabel));
         endpointConfig.setWssTimeToLive(form.getComponentValue(wssTimeToLiveLabel));
         endpointConfig.setOutgoingWss(form.getComponentValue(outgoingWssLabel));
         endpointConfig.setIncomingWss(form.getComponentValue(incomingWssLabel));
      }
   }

   private void populateForm()
   {
      EnvironmentEndpointConfig endpointConfig = getEndpointConfig();
      nameField.setText(service.getName());
      endpointField.setText(endpointConfig.getStringValue());

      loadWssFields(endpointConfig);

      proxyHostField.setText(endpointConfig.getProxyHost());
      proxyPortField.setText(endpointConfig.getProxyPort());
      proxyUsernameField.setText(endpointConfig.getProxyUsername());
      proxyPasswordField.setText(endpointConfig.getProxyPassword());
   }

   /**
    * Copies the endpoint, WSS and proxy values into the config by reading form values under their
    * labels. The auth profile is left alone because the combo listener has already written it.
    */
   private boolean saveEndpointValues()
   {
      EndpointImpl impl = (EndpointImpl)service.getEndpoint();
      EnvironmentEndpointConfig endpointConfig = impl.getConfig();
      endpointConfig.setStringValue(form.getComponentValue(endpointLabel));

      saveWssFields(endpointConfig);

      endpointConfig.setProxyHost(form.getComponentValue(proxyHostLabel));
      endpointConfig.setProxyPort(form.getComponentValue(proxyPortLabel));
      endpointConfig.setProxyUsername(form.getComponentValue(proxyUsernameLabel));
      endpointConfig.setProxyPassword(form.getComponentValue(proxyPasswordLabel));

      ((AbstractTableModel)table.getModel()).fireTableDataChanged();
      // Restores the selection on the edited row after the full data-change event.
      table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);

      // Endpoint change listeners are notified only when the service is a ServiceImpl.
      if(service instanceof ServiceImpl)
      {
         ((ServiceImpl)service).fireEndpointDataChanged(impl);
      }

      return true;
   }

   /**
    * Writes back the value captured in loadWssFields, overwriting whatever the combo or auth
    * manager stored while the dialog was open.
    */
   private void restoreAuthProfile()
   {
      EndpointConfig endpointConfig = getEndpointConfig();
      endpointConfig.setAuthProfile(originalAuthProfile);
   }
}
