/*
 * Holds the shared UI palette and two style factories as static members of a class that cannot be
 * instantiated. Each color is one constant instance returned by its accessors, and some colors
 * have two accessors returning the same object. The layout and the title font are built anew on
 * each call.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;

import net.miginfocom.swing.MigLayout;

public class GlobalStyles {
    private static final Color PANEL_BACKGROUND = new Color(0xF4F4F4);
    private static final Color BORDER = new Color(0xC8C8C8);
    private static final Color SELECTED = new Color(0xD5E4F7);
    private static final Color SUBTLE_INFORMATION = new Color(0x808080);
    private static final Color DISABLED_BACKGROUND = new Color(0xECECEC);

    private GlobalStyles() {
    }

    // A new layout per call: one child filling the container.
    public static LayoutManager growFillLayout() {
        // "ins 0" removes the insets so the single child reaches the container's edges, and the
        // column and row constraints both grow and fill.
        return new MigLayout("fill, ins 0", "[grow, fill]", "[grow, fill]");
    }

    public static Color getDefaultPanelBackgroundColor() {
        return PANEL_BACKGROUND;
    }

    public static Color defaultBorderColor() {
        return BORDER;
    }

    public static Color defaultSelectedColor() {
        return SELECTED;
    }

    public static Color getDefaultSelectedColor() {
        return SELECTED;
    }

    public static Color subtleInformationColor() {
        return SUBTLE_INFORMATION;
    }

    public static Color getSubtleInformationColor() {
        return SUBTLE_INFORMATION;
    }

    public static Color getDefaultDisabledBackgroundColor() {
        return DISABLED_BACKGROUND;
    }

    public static Font titleFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 16);
    }
}
