/*
 * Keeps a Swing combo box of a project's environment names in step with the project, and locks it
 * while tests run. The constructor registers this object with the global test monitor and an inner
 * listener with the project. Environment add, remove and rename events rebuild the whole model
 * through updateComboBox(). Start events disable the box, and finish events enable it again only
 * once the monitor reports no running tests. release() must be called to unregister both
 * listeners.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.monitor.TestMonitorListener;
import com.eviware.soapui.security.SecurityTestRunner;

import javax.annotation.CheckForNull;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class EnvironmentComboBoxHolder implements TestMonitorListener {
    public static final String DEFAULT_ENVIRONMENT_LABEL = "Default environment";
    @CheckForNull
    private WsdlProjectPro project;
    @CheckForNull
    private JComboBox<String> comboBox;
    /**
     * Held in a field so release() can remove the same instance that the constructor added.
     */
    private EnvironmentListUpdater listUpdater;

    public EnvironmentComboBoxHolder(WsdlProjectPro project, JComboBox<String> comboBox) {
        this.project = project;
        this.comboBox = comboBox;
        SoapUI.getTestMonitor().addTestMonitorListener(this);
        listUpdater = new EnvironmentListUpdater();
        project.addProjectListener(listUpdater);
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * Builds a new model from the project's current names and then selects the active environment,
     * or the first entry when there is none.
     */
    public synchronized void updateComboBox() {
        if (comboBox != null && project != null) {
            String[] environmentNames = project.getEnvironmentNames();
            // the first entry is always shown with the default environment label
            environmentNames[0] = DEFAULT_ENVIRONMENT_LABEL;
            ComboBoxModel comboBoxModel = new DefaultComboBoxModel(environmentNames);
            comboBox.setModel(comboBoxModel);
            Environment activeEnvironment = project.getActiveEnvironment();
            if (activeEnvironment != null) {
                String activeEnvName = activeEnvironment.getName();
                String envNameLabel = DEFAULT_ENVIRONMENT_LABEL.equals(activeEnvName) ? DEFAULT_ENVIRONMENT_LABEL : activeEnvName;
                comboBoxModel.setSelectedItem(envNameLabel);
            } else {
                comboBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * Changes only the selection and leaves the model alone, using index positions taken from a
     * fresh name list that are assumed to line up with the model. The label is checked first
     * because slot 0 of that fresh list holds the project's name, not the label. With names [A,
     * Dev, Prod] and "Prod", index 2 is selected. An unknown name leaves the selection unchanged.
     */
    public void updateComboBox(String activeEnvName) {
        if (project != null && comboBox != null) {
            if (DEFAULT_ENVIRONMENT_LABEL.equals(activeEnvName)) {
                comboBox.setSelectedIndex(0);
                return;
            }
            String[] environmentNames = project.getEnvironmentNames();
            for (int i = 0; i < environmentNames.length; i++) {
                if (environmentNames[i].equals(activeEnvName)) {
                    comboBox.setSelectedIndex(i);
                    break;
                }
            }
        }

    }

    /**
     * The project and combo box references are kept after this call; only the two listener
     * registrations are undone.
     */
    public void release() {
        project.removeProjectListener(listUpdater);
        SoapUI.getTestMonitor().removeTestMonitorListener(this);
    }

    @Override
    public void loadTestStarted(LoadTestRunner runner) {
        comboBox.setEnabled(false);
    }

    @Override
    public void loadTestFinished(LoadTestRunner runner) {
        // If a load test finishes while a test case is still running, the box stays disabled until
        // that test case finishes too.
        comboBox.setEnabled(!SoapUI.getTestMonitor().hasRunningTests());
    }

    @Override
    public void securityTestStarted(SecurityTestRunner runner) {
        comboBox.setEnabled(false);
    }

    @Override
    public void securityTestFinished(SecurityTestRunner runner) {
        comboBox.setEnabled(!SoapUI.getTestMonitor().hasRunningTests());
    }

    @Override
    public void testCaseStarted(TestCaseRunner runner) {
        comboBox.setEnabled(false);
    }

    @Override
    public void testCaseFinished(TestCaseRunner runner) {
        comboBox.setEnabled(!SoapUI.getTestMonitor().hasRunningTests());
    }

    /**
     * Mock services do not change whether the box is enabled.
     */
    @Override
    public void mockServiceStarted(MockRunner runner) {

    }

    @Override
    public void mockServiceStopped(MockRunner runner) {

    }

    /**
     * Reacts only to changes in the environment list, and each one triggers a full rebuild.
     */
    private class EnvironmentListUpdater extends ProjectListenerAdapter {
        @Override
        public void environmentRemoved(Environment environment, int index) {
            updateComboBox();
        }

        @Override
        public void environmentAdded(Environment environment) {
            updateComboBox();
        }

        @Override
        public void environmentRenamed(Environment environment, String oldName, String newName) {
            updateComboBox();
        }
    }
}
