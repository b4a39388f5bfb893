/*
 * Resets the walkthrough guide checklist and shows the guide again. `perform` marks every
 * `WalkthroughFeature` as unchecked and switches the three guide settings back on. It then asks
 * the active module's desktop to show the walkthrough guide. The guide is shown only when that
 * module's GUI is a `ClassicModuleGui`; with any other GUI, the checklist and settings are still
 * reset but nothing is displayed.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.module.ModuleGui;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;

public class ShowGuideChecklistAction extends AbstractSoapUIAction {

    public static final String SOAPUI_ACTION_ID = "ShowGuideChecklistAction";
    private static final MessageSupport messages = MessageSupport.getMessages(ShowGuideChecklistAction.class);

    public ShowGuideChecklistAction() {
        super(
                messages.get("ShowGuideChecklistAction.Name"),
                messages.get("ShowGuideChecklistAction.Description")
        );
    }

    @Override
    public void perform(ModelItem target, Object param) {
        // Clearing every feature state first means the guide opens with the whole checklist
        // unticked, not just the features the user has not yet completed.
        for (WalkthroughFeature feature : WalkthroughFeature.values()) {
            feature.setState(FeatureState.UNCHECKED);
        }
        // These flags are written to the shared settings object, so the guides stay enabled after
        // this action returns, not just for the guide opened below.
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_TESTCASE_GUIDE, true);
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_REST_TESTSTEP_GUIDE, true);
        SoapUIProCore.getInstance().getSettings().setBoolean(UISettings.SHOW_REST_REQUEST_GUIDE, true);
        final ModuleGui moduleGui = SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule().getGui();
        // Other module GUI types expose no desktop here, so for them the action only resets state.
        if (moduleGui instanceof ClassicModuleGui) {
            final ClassicModuleGui classicModuleGui = (ClassicModuleGui) moduleGui;
            classicModuleGui.getComponent().getDesktop().showWalkthroughGuide();
        }
    }
}
