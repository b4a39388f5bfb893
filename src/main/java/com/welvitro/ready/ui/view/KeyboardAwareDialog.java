/*
 * Base for modal dialogs that dispose on close and register their keys on the root pane with
 * WHEN_IN_FOCUSED_WINDOW, so the keys fire whichever child holds focus.
 */
package com.welvitro.ready.ui.view;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

// Modal dialog over a SelectorPanel: Escape closes it, Enter creates.
public abstract class KeyboardAwareDialog extends JDialog {
    protected KeyboardAwareDialog(Frame owner, String title) {
        super(owner, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().registerKeyboardAction(e -> dispose(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // getGuiPanel is called on each Enter press, not when the constructor runs, so a
        // subclass's panel can be built after this constructor.
        getRootPane().registerKeyboardAction(e -> getGuiPanel().create(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    protected abstract SelectorPanel getGuiPanel();
}
