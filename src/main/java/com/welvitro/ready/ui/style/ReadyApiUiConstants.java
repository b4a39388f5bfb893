/*
 * Declares one shared preferred size, 400 by 200, for inspector sections.
 */
package com.welvitro.ready.ui.style;

import java.awt.Dimension;

public interface ReadyApiUiConstants {
    Dimension INSPECTOR_SECTION_PREFERRED_SIZE = new Dimension(400, 200);
}
