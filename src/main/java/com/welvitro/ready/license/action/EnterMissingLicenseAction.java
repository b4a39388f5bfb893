/*
 * Provides one shared Swing action labelled Enter License; running it prompts for a key and shows
 * a validity error for any non-null answer, while a null answer shows nothing.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

// there is no licence server, so every key entered is refused
public class EnterMissingLicenseAction extends AbstractAction {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final EnterMissingLicenseAction INSTANCE = new EnterMissingLicenseAction();

    private EnterMissingLicenseAction() {
        super("Enter License...");
        putValue(SHORT_DESCRIPTION, "Enter a license key to use this feature");
    }

    public static EnterMissingLicenseAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String key = UISupport.prompt("Enter your license key", "Enter License", "");
        if (key != null) {
            UISupport.showErrorMessage("The license key is not valid.");
        }
    }
}
