/*
 * Finds the first text component inside the editor and takes its popup menu, creating and
 * installing one if there is none. It then walks up from the context through its parents and adds
 * one entry for each Project, TestSuite or TestCase it meets. Choosing an entry inserts that
 * scope's expansion at the caret.
 */
package com.eviware.soapui.support.propertyexpansion;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.fife.ui.rtextarea.RTextArea;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.components.GroovyEditorComponent;

// Adds a "Get Data" menu to an editor's popup that inserts a property expansion of the context's scopes.
public class PropertyExpansionPopupListener {

	public static void enable(GroovyEditorComponent editor, ModelItem context) {
		JTextComponent text = findTextComponent(editor);
		// An editor with no text component inside is left unchanged.
		if (text == null) {
			return;
		}
		// An RTextArea's menu comes from its own getPopupMenu; other components use the Swing
		// component popup.
		JPopupMenu popup = text instanceof RTextArea ? ((RTextArea) text).getPopupMenu() : text.getComponentPopupMenu();
		if (popup == null) {
			popup = new JPopupMenu();
			text.setComponentPopupMenu(popup);
		}
		JMenu menu = new JMenu("Get Data");
		// The walk stops at the first null parent, and items of other types are skipped. A context
		// whose parents are a TestCase, a TestSuite and a Project gives entries in that order,
		// innermost first.
		for (ModelItem item = context; item != null; item = item.getParent()) {
			String scope = item instanceof Project ? "Project"
					: item instanceof TestSuite ? "TestSuite" : item instanceof TestCase ? "TestCase" : null;
			if (scope != null) {
				JMenuItem menuItem = new JMenuItem(scope + " [" + item.getName() + "]");
				// The inserted text names only the scope, with an empty property, for example
				// "${#TestCase#}".
				menuItem.addActionListener(e -> insert(text, "${#" + scope + "#}"));
				menu.add(menuItem);
			}
		}
		// If no ancestor matched, the empty submenu is left out of the popup.
		if (menu.getItemCount() > 0) {
			popup.add(menu);
		}
	}

	// the caret ends before the closing brace, where the property name goes
	private static void insert(JTextComponent text, String expansion) {
		try {
			int position = text.getCaretPosition();
			text.getDocument().insertString(position, expansion, null);
			// "${#Project#}" has 12 characters. Inserted at caret 5, it fills positions 5 to 16,
			// and the caret moves to 5 + 12 - 1 = 16, the position of "}".
			text.setCaretPosition(position + expansion.length() - 1);
		} catch (BadLocationException e) {
			// The position was just read from the caret, and the checked exception is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Searches depth-first in component order and returns the first match; a child container is
	 * searched completely before its later siblings.
	 */
	private static JTextComponent findTextComponent(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof JTextComponent) {
				return (JTextComponent) child;
			}
			if (child instanceof Container) {
				JTextComponent found = findTextComponent((Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
