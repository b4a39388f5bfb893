/*
 * Button UI that paints an extra icon at the left inset, vertically centred, on top of the normal
 * painting. The preferred size grows by that icon plus a gap. A separate disabled variant is used
 * while the button is disabled, if one was set. getMaxIconTextGap returns the width left over once
 * the insets, text, arrow icon and extra icon are taken out.
 */
package com.eviware.soapui.support.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

// The button's own icon (the drop-down arrow) follows the text; the second icon is painted at the left edge.
public class SelectorButtonUI extends BasicButtonUI {
	/**
	 * Pixels between the extra icon and the text.
	 */
	private static final int GAP = 4;
	private Icon secondIcon;
	private Icon secondDisabledIcon;

	public void setSecondIcon(Icon icon) {
		secondIcon = icon;
	}

	public void setSecondDisabledIcon(Icon icon) {
		secondDisabledIcon = icon;
	}

	private Icon currentSecondIcon(AbstractButton button) {
		// With no disabled icon set, the normal second icon is shown even when the button is
		// disabled.
		return !button.isEnabled() && secondDisabledIcon != null ? secondDisabledIcon : secondIcon;
	}

	// the text-to-arrow gap that puts the text right after the second icon
	public int getMaxIconTextGap(AbstractButton button) {
		Insets insets = button.getInsets();
		Icon second = currentSecondIcon(button);
		Icon arrow = button.getIcon();
		String text = button.getText();
		int textWidth = text == null ? 0 : button.getFontMetrics(button.getFont()).stringWidth(text);
		int used = insets.left + insets.right + textWidth + (arrow == null ? 0 : arrow.getIconWidth())
				+ (second == null ? 0 : second.getIconWidth() + GAP);
		// For example, width 200, insets 5 and 5, text 60, arrow 10 and a 16-pixel icon plus a gap
		// of 4 use 100 pixels, leaving 100. The result is never below GAP, so a width of 0 before
		// layout gives 4.
		return Math.max(GAP, button.getWidth() - used);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		AbstractButton button = (AbstractButton) c;
		Icon second = currentSecondIcon(button);
		if (second != null) {
			// Painted after super.paint so it sits on top; for height 24 and a 16-pixel icon, y is
			// (24 - 16) / 2 = 4.
			second.paintIcon(c, g, button.getInsets().left, (c.getHeight() - second.getIconHeight()) / 2);
		}
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension size = super.getPreferredSize(c);
		Icon second = currentSecondIcon((AbstractButton) c);
		if (second != null) {
			size.width += second.getIconWidth() + GAP;
			// The height grows only when the icon is taller than the basic preferred height.
			size.height = Math.max(size.height, second.getIconHeight());
		}
		return size;
	}
}
