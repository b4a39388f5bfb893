/*
 * Paints a button as a rounded outline in place of the look-and-feel's content area. The fill uses
 * the selected color while the button is pressed or hovered and the background color otherwise,
 * and the normal text and icon are painted on top.
 */
package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;

public class RoundedButton extends JButton {
    private static final int ARC = 8;

    public RoundedButton() {
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Drawing on a copy keeps the antialiasing hint and color changes away from the Graphics
        // passed to super.paintComponent.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getModel().isPressed() || getModel().isRollover() ? GlobalStyles.defaultSelectedColor() : getBackground());
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
        g2.setColor(GlobalStyles.defaultBorderColor());
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
        g2.dispose();
        super.paintComponent(g);
    }
}
