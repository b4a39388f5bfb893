/*
 * Checks that naming an environment the project lacks makes the controller fall back to the shared
 * default environment, even while another one ("Staging") is active.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import org.junit.Test;

import static org.junit.Assert.assertSame;

public class EnvironmentSpecControllerImplTest {

    @Test
    public void overrideNamingNoEnvironmentGivesTheDefaultOne() throws Exception {
        WsdlProjectPro project = (WsdlProjectPro) new WorkspaceImpl().createProject("Override");
        project.setActiveEnvironment(project.addNewEnvironment("Staging"));
        EnvironmentSpecControllerImpl controller = (EnvironmentSpecControllerImpl) project.getEnvironmentSpecController();
        controller.overrideActiveEnvironment("no-such-environment");
        // assertSame requires the singleton instance itself, not an equal copy.
        assertSame(DefaultEnvironment.getInstance(), controller.getActiveEnvironment());
    }
}
