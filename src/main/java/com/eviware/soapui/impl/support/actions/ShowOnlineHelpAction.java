package com.eviware.soapui.impl.support.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.support.UISupport;

// No help site is installed, so the action names the help topic of its path.
public class ShowOnlineHelpAction extends AbstractAction {
	private final String helpUrl;

	public ShowOnlineHelpAction(String helpUrl) {
		super("Help");
		this.helpUrl = helpUrl;
		putValue(SMALL_ICON, UISupport.createImageIcon("/help.png"));
		putValue(SHORT_DESCRIPTION, "Shows the help topic " + helpUrl);
	}

	public void actionPerformed(ActionEvent e) {
		UISupport.showInfoMessage("Help topic " + helpUrl + "\nNo online help is installed.", "Help");
	}
}
