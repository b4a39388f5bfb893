package com.welvitro.ready.ui.panel;

import javax.swing.JComponent;

// A desktop panel of a runnable model item of type T.
public interface RunnableDesktopPanel<T> {
    void runModelItem();

    void cancel();

    JComponent getToolBar();
}
