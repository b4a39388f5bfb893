/*
 * A text area with undo on Ctrl+Z and redo on Ctrl+Y, backed by an undo manager that records the
 * undoable edits of its document.
 */
package com.eviware.soapui.support.components;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class JUndoableTextArea extends JTextArea {
	private final UndoManager undoManager = new UndoManager();

	public JUndoableTextArea(String text) {
		super(text);
		// The listener is added after super(text), so the initial text cannot be undone.
		getDocument().addUndoableEditListener(undoManager);
		bind("control Z", "undo", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Checking first keeps an empty history from throwing CannotUndoException.
				if (undoManager.canUndo()) {
					undoManager.undo();
				}
			}
		});
		bind("control Y", "redo", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (undoManager.canRedo()) {
					undoManager.redo();
				}
			}
		});
	}

	private void bind(String keyStroke, String name, AbstractAction action) {
		// The bindings go into the focused input map, so they work only while the area has focus.
		getInputMap().put(KeyStroke.getKeyStroke(keyStroke), name);
		getActionMap().put(name, action);
	}
}
