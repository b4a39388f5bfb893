/*
 * Gathers static Swing helpers for icons, labels, toolbars, dialogs, cursors and navigator
 * selection. Every dialog here is parented to the frame stored by setMainFrame. While no frame is
 * set, JOptionPane uses its default frame and the cursor methods do nothing.
 */
package com.eviware.soapui.support;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.JXToolBar;

public class UISupport {
	/**
	 * Static and shared by every caller; null until setMainFrame is called.
	 */
	private static JFrame mainFrame;

	public static void setMainFrame(JFrame frame) {
		mainFrame = frame;
	}

	public static JFrame getMainFrame() {
		return mainFrame;
	}

	// the class-path image, or a blank 16x16 placeholder when it is missing
	public static ImageIcon createImageIcon(String path) {
		// A path without a leading slash is made absolute, so "start.png" and "/start.png" find
		// the same class-path resource; a null path skips the lookup.
		URL url = path == null ? null : UISupport.class.getResource(path.startsWith("/") ? path : "/" + path);
		if (url != null) {
			return new ImageIcon(url);
		}
		// The path becomes the placeholder's description.
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), path);
	}

	/**
	 * Example: a 16x16 icon at scale 1.5 gives 24x24, and at 0.5 gives 8x8; sizes are rounded, not
	 * truncated, and a missing image scales the blank placeholder.
	 */
	public static ImageIcon createImageIcon(String path, double scale) {
		ImageIcon icon = createImageIcon(path);
		int width = (int) Math.round(icon.getIconWidth() * scale);
		int height = (int) Math.round(icon.getIconHeight() * scale);
		return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH),
				icon.getDescription());
	}

	// a link-styled label; the help path is shown as its tooltip
	public static JLabel createLabelLink(String helpUrl, String text) {
		JLabel label = new JLabel("<html><u>" + text + "</u></html>");
		label.setForeground(Color.BLUE.darker());
		label.setToolTipText(helpUrl);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return label;
	}

	public static JLabel buildBoldLabel(String text) {
		JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	public static JXToolBar createToolbar() {
		JXToolBar toolbar = new JXToolBar();
		// Not floatable, so the toolbar cannot be dragged out of its panel.
		toolbar.setFloatable(false);
		return toolbar;
	}

	public static JButton createToolbarButton(Action action) {
		JButton button = new JButton(action);
		// A button whose action has a small icon shows only the icon; without an icon, the
		// action's name stays visible as text.
		button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
		return button;
	}

	public static JPanel createProgressBarPanel(JProgressBar progressBar, int indent, boolean indentTop) {
		// the panels write their run status on the bar
		progressBar.setStringPainted(true);
		JPanel panel = new JPanel(new java.awt.BorderLayout());
		panel.add(progressBar, java.awt.BorderLayout.CENTER);
		// Example: indent 5 with indentTop false gives a border of top 0, left 5, bottom 5 and
		// right 5.
		panel.setBorder(BorderFactory.createEmptyBorder(indentTop ? indent : 0, indent, indent, indent));
		return panel;
	}

	public static Dimension getPreferredButtonSize() {
		// A fixed size that does not depend on the look and feel.
		return new Dimension(24, 24);
	}

	public static void addTitledBorder(JComponent component, String title) {
		// The titled border wraps the component's existing border, which stays inside it instead
		// of being replaced.
		component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				component.getBorder()));
	}

	public static void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(mainFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrorMessage(Throwable error) {
		// Falls back to toString, which holds at least the class name, when the message is null or
		// blank.
		String message = error.getMessage();
		showErrorMessage(StringUtils.hasContent(message) ? message : error.toString());
	}

	public static void showInfoMessage(String message, String title) {
		JOptionPane.showMessageDialog(mainFrame, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	// null when cancelled
	public static String prompt(String question, String title, String initialValue) {
		// With no options list this is a free-text dialog; any non-null result is converted to a
		// String.
		Object value = JOptionPane.showInputDialog(mainFrame, question, title, JOptionPane.QUESTION_MESSAGE, null,
				null, initialValue);
		return value == null ? null : value.toString();
	}

	// null when cancelled
	public static File chooseFile(String title, String filterName, String... extensions) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileNameExtensionFilter(filterName, extensions));
		// Any result other than approve, including an error, gives null.
		return chooser.showOpenDialog(mainFrame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public static boolean confirm(String question, String title) {
		// Only Yes counts as true; No and closing the dialog both give false.
		return JOptionPane.showConfirmDialog(mainFrame, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	// one of values, or null when cancelled
	public static Object prompt(String question, String title, Object[] values) {
		// The first value is preselected; with an empty array nothing is.
		return JOptionPane.showInputDialog(mainFrame, question, title, JOptionPane.QUESTION_MESSAGE, null, values,
				values.length > 0 ? values[0] : null);
	}

	// index of the chosen option, -1 when closed
	public static int showInfoWithCustomPanel(String title, JComponent panel, String[] options, int defaultOption) {
		// defaultOption indexes options and must be within its bounds.
		return JOptionPane.showOptionDialog(mainFrame, panel, title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null, options, options[defaultOption]);
	}

	// rebuilds the navigator's tree (items may have been added), then selects and shows the item
	public static void refreshAndShow(ModelItem item) {
		// When there is no navigator, only the selection step runs.
		if (SoapUI.getNavigator() != null) {
			SoapUI.getNavigator().refresh();
		}
		SoapUI.selectAndShow(item);
	}

	public static void selectAndShow(ModelItem item) {
		SoapUI.selectAndShow(item);
	}

	// one module only, so the module id does not change where the item shows
	public static void selectAndShow(ModelItem item, String moduleId) {
		SoapUI.selectAndShow(item);
	}

	public static void invokeLater(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Both cursor methods do nothing while no main frame is set.
	 */
	public static void setHourglassCursor() {
		if (mainFrame != null) {
			mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public static void resetCursor() {
		if (mainFrame != null) {
			mainFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
