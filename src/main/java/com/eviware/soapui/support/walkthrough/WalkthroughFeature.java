package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.ready.ClassicDesktop;
import com.eviware.soapui.support.UISupport;

/**
 * The steps of the walkthrough checklist; each state is kept in the settings.
 */
public enum WalkthroughFeature {
    CREATE_PROJECT("Create a project"),
    CREATE_TEST_CASE("Create a test case"),
    ADD_REST_REQUEST_STEP("Add a REST request step"),
    SEND_REST_REQUEST("Send a REST request"),
    RUN_TEST_CASE("Run a test case");

    private final String title;

    WalkthroughFeature(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String settingsKey() {
        return WalkthroughFeature.class.getSimpleName() + "@" + name();
    }

    public FeatureState getState() {
        return FeatureState.valueOf(SoapUI.getSettings().getString(settingsKey(), FeatureState.UNCHECKED.name()));
    }

    public void setState(FeatureState state) {
        SoapUI.getSettings().setString(settingsKey(), state.name());
    }

    // marks the step done; an open checklist tab shows it
    public void check() {
        setState(FeatureState.CHECKED);
        UISupport.invokeLater(ClassicDesktop::refreshWalkthroughGuide);
    }

    // shows the guide once while its setting is on, as it is until first shown
    public static void showGuide(String setting, String text) {
        if (Boolean.parseBoolean(SoapUI.getSettings().getString(setting, "true"))) {
            SoapUI.getSettings().setBoolean(setting, false);
            UISupport.invokeLater(() -> UISupport.showInfoMessage(text, "Guide"));
        }
    }
}
