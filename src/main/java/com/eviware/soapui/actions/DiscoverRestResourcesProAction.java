/*
 * Project action that picks a discovery method from the registered factories and turns what it
 * finds into REST services on the project. A synchronous method returns its requests here; they
 * are fed to a ModelBuilder and generated into the target. Any other method is started on the
 * event queue, and this action does not wait for it.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.actions.DiscoveryMethod;
import com.eviware.soapui.impl.actions.DiscoveryMethodFactory;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;

public class DiscoverRestResourcesProAction extends AbstractSoapUIAction<WsdlProject> {
    // the new-project dialog's remembered choice
    private static final String CHOICE_SETTING = "DiscoveryProjectCreatorView@discoveryType";

    public DiscoverRestResourcesProAction() {
        super("Discover REST APIs", "Creates REST services from discovered requests");
    }

    // runs the method last chosen in the new-project dialog (else the first one), adding its services to the target
    @Override
    public void perform(WsdlProject target, Object param) {
        // The factories come from SoapUIProCore's registry, where the constructor adds the one for
        // EnterRequestsDiscoveryMethod.
        List<DiscoveryMethodFactory> factories = SoapUI.getSoapUICore().getFactoryRegistry()
                .getFactories(DiscoveryMethodFactory.class);
        if (factories.isEmpty()) {
            UISupport.showErrorMessage("No discovery method is available");
            return;
        }
        // Null when nothing was saved; equalsIgnoreCase(null) is false, so in that case the first
        // factory's method is kept.
        String choice = SoapUI.getSettings().getString(CHOICE_SETTING, null);
        DiscoveryMethod method = factories.get(0).createNewDiscoveryMethod();
        // Every factory builds a method just to read its label; when several labels match, the
        // last match wins.
        for (DiscoveryMethodFactory factory : factories) {
            DiscoveryMethod candidate = factory.createNewDiscoveryMethod();
            if (candidate.getLabel().equalsIgnoreCase(choice)) {
                method = candidate;
            }
        }
        if (!method.isSynchronous()) {
            // Copied into a variable that is never reassigned, because the lambda cannot capture
            // method, which the loop above may reassign.
            DiscoveryMethod asynchronous = method;
            UISupport.invokeLater(() -> asynchronous.discoverResources(target.getWorkspace()));
            return;
        }
        List<DiscoveredRequest> requests = method.discoverResourcesSynchronously(target.getWorkspace());
        // An empty list, as on cancel, leaves the project untouched.
        if (requests.isEmpty()) {
            return;
        }
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.setRecording(true);
        requests.forEach(modelBuilder::addRequest);
        modelBuilder.setRecording(false);
        modelBuilder.generateServices(target);
        UISupport.refreshAndShow(target);
    }
}
