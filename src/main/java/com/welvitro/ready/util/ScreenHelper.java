package com.welvitro.ready.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class ScreenHelper {
    private static final double BASE_DPI = 96.0;

    private ScreenHelper() {
    }

    // Scales a size given for a 96 dpi screen to the current one.
    public static Dimension getScaledDimension(int width, int height) {
        double scale = GraphicsEnvironment.isHeadless() ? 1.0
                : Math.max(1.0, Toolkit.getDefaultToolkit().getScreenResolution() / BASE_DPI);
        return new Dimension((int) Math.round(width * scale), (int) Math.round(height * scale));
    }
}
