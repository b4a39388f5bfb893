package com.eviware.soapui.impl.wsdl.actions.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.support.UISupport;

// A modal dialog: description on top, the subclass's content, then OK (and Cancel).
// Members stay private so anonymous subclasses see their enclosing class's names.
public abstract class SimpleDialog extends JDialog {

	public SimpleDialog(String title, String description, String helpPath, boolean okAndCancel) {
		super(UISupport.getMainFrame(), title, true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				if (handleCancel()) {
					dispose();
				}
			}
		});

		JPanel header = new JPanel(new BorderLayout());
		header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		header.add(new JLabel(description), BorderLayout.CENTER);
		if (helpPath != null) {
			header.add(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpPath)), BorderLayout.EAST);
		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			if (handleOk()) {
				dispose();
			}
		});
		buttons.add(ok);
		if (okAndCancel) {
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(e -> {
				if (handleCancel()) {
					dispose();
				}
			});
			buttons.add(cancel);
		}
		getRootPane().setDefaultButton(ok);

		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(buildContent(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(getOwner());
	}

	// centred on the owner at the size it has when shown
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(visible);
	}

	protected abstract Component buildContent();

	// true closes the dialog
	protected abstract boolean handleOk();

	// true closes the dialog
	protected boolean handleCancel() {
		return true;
	}
}
