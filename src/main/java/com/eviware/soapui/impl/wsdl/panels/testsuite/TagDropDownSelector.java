/*
 * A button that opens an undecorated drop-down dialog for assigning tags, shown right below the
 * button. Clicking the button fires beforeTagSelectorShow, then shows and places the dialog. When
 * the dialog loses window focus it hides and fires tagSelectorClosed. The inner panel pairs a text
 * field for typing a tag with a sorted check-box list. Its tagStates map, holding each tag and
 * whether it is checked, is read and written by the mouse handler, the cell renderer, the new-tag
 * hint and submitTag. Changes go to at most one TagSelectorListener.
 */
package com.eviware.soapui.impl.wsdl.panels.testsuite;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.SelectorButtonUI;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicLabelUI;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.decorator.SortOrder;

public class TagDropDownSelector extends RoundedButton {
	private static final MessageSupport messages = MessageSupport.getMessages(TagDropDownSelector.class);

	private static final String dialogName = "TagDropDownSelector";
	private static final String openIconPath = "/pop-down-open.png";
	/**
	 * The dialog width is fixed at this value and its height is held between minHeight and
	 * maxHeight, both here and in the panel's getPreferredSize.
	 */
	private static final int dropDownWidth = 220;
	private static final int minHeight = 50;
	private static final int maxHeight = 200;

	private final JDialog dropDownDialog;
	private final SelectorButtonUI buttonUI;
	private TagDropDownSelectorPanel dropDownPanel;
	/**
	 * Only one listener is held, so addTagSelectorListener replaces any earlier one instead of
	 * adding to it.
	 */
	private TagSelectorListener tagSelectorListener;

	public TagDropDownSelector() {
		buttonUI = new SelectorButtonUI();
		super.setUI(buttonUI);
		super.setHorizontalAlignment(SwingConstants.RIGHT);
		// super.setIcon bypasses this class's setIcon override, so the open icon becomes the
		// button's own icon; later setIcon calls go to the UI's second icon instead.
		super.setIcon(UISupport.createImageIcon(openIconPath));
		super.setHorizontalTextPosition(SwingConstants.LEFT);

		dropDownDialog = createDialog();
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireBeforeTagSelectorShow();
				showDropDown();
			}
		});

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// The UI recomputes the gap between icon and text each time the button is resized.
				setIconTextGap(buttonUI.getMaxIconTextGap(TagDropDownSelector.this));
			}
		});
	}

	/**
	 * Builds the dialog once and also creates dropDownPanel, which setTags and clearTags rely on,
	 * so it must run in the constructor before either is called.
	 */
	private JDialog createDialog() {
		final JDialog dialog = new JDialog();
		dialog.setName(dialogName);
		dialog.setUndecorated(true);
		dialog.setMinimumSize(new Dimension(dropDownWidth, minHeight));
		dialog.setMaximumSize(new Dimension(dropDownWidth, maxHeight));
		dialog.getRootPane().setBorder(BorderFactory.createLineBorder(Color.black));

		dropDownPanel = new TagDropDownSelectorPanel();
		dialog.getContentPane().add(dropDownPanel);

		dialog.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowGainedFocus(WindowEvent e) {
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				hideDropDown();
			}
		});

		dialog.pack();

		return dialog;
	}

	/**
	 * Making the panel visible first triggers its componentShown handler, which clears the input
	 * and hides an empty list, before the dialog appears; the dialog must already be sized when
	 * positionDialog reads its width.
	 */
	private void showDropDown() {
		dropDownPanel.setVisible(true);
		dropDownDialog.setVisible(true);
		positionDialog();
		dropDownDialog.pack();
	}

	private void hideDropDown() {
		dropDownDialog.setVisible(false);
		dropDownPanel.setVisible(false);
		fireTagSelectorClosed();
	}

	/**
	 * Aligns the dialog's right edge with the button's right edge, e.g. a button at x=500 with
	 * width 100 and a 220-wide dialog gives x=380. If that is zero or less, it falls back to the
	 * button's left edge. The dialog always sits directly under the button.
	 */
	private void positionDialog() {
		int x = (int) getLocationOnScreen().getX() + getWidth() - dropDownDialog.getWidth();
		if (x <= 0) {
			x = (int) getLocationOnScreen().getX();
		}
		int y = (int) getLocationOnScreen().getY() + getHeight();
		dropDownDialog.setLocation(x, y);
		dropDownDialog.toFront();
	}

	private void fireBeforeTagSelectorShow() {
		if (tagSelectorListener != null) tagSelectorListener.beforeTagSelectorShow();
	}

	private void fireTagSelectorClosed() {
		if (tagSelectorListener != null) tagSelectorListener.tagSelectorClosed();
	}

	private void fireTagSelected(String tag) {
		if (tagSelectorListener != null) tagSelectorListener.tagSelected(tag);
	}

	private void fireTagRemoved(String tag) {
		if (tagSelectorListener != null) tagSelectorListener.tagRemoved(tag);
	}

	public void setTags(Set<String> tags, Set<String> selectedTags) {
		dropDownPanel.setTags(tags, selectedTags);
	}

	public void clearTags() {
		dropDownPanel.setTags(null, null);
	}

	public void addTagSelectorListener(TagSelectorListener tagSelectorListener) {
		this.tagSelectorListener = tagSelectorListener;
	}

	public void removeTagSelectorListener() {
		tagSelectorListener = null;
	}

	@Override
	public void setIcon(Icon icon) {
		// Icons set from outside are passed to the UI as the second icon rather than stored as the
		// button's own icon.
		buttonUI.setSecondIcon(icon);
	}

	@Override
	public void setDisabledIcon(Icon disabledIcon) {
		buttonUI.setSecondDisabledIcon(disabledIcon);
	}

	private class TagDropDownSelectorPanel extends JPanel {
		private static final int maxVisibleRows = 8;
		private static final int panelGap = 5;

		private JTextField tagInput;
		private JXList tagList;
		private JLabel newTagLabel;
		private DefaultListModel listModel;

		/**
		 * Insertion-ordered map from tag to checked state; the list view sorts separately,
		 * ignoring case. Each tag in listModel must have an entry here, because the mouse handler
		 * and renderer unbox its value.
		 */
		private final Map<String, Boolean> tagStates = new LinkedHashMap<>();

		public TagDropDownSelectorPanel() {
			setLayout(new BorderLayout(panelGap, panelGap));
			setBorder(BorderFactory.createEmptyBorder(panelGap, panelGap, panelGap, panelGap));
			add(createInputPanel(), BorderLayout.NORTH);
			add(createListPanel(), BorderLayout.CENTER);

			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					tagInput.setText(null);
					// An empty tag list is hidden, so only the input area shows.
					tagList.setVisible(!tagStates.isEmpty());
				}
			});
		}

		private JPanel createInputPanel() {
			JPanel panel = new JPanel(new BorderLayout(0, 3));

			JLabel label = new JLabel(messages.get("TagDropDownSelector.Label.AssignTag"));
			panel.add(label, BorderLayout.NORTH);

			tagInput = new JTextField();
			tagInput.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					updateNewTagLabel();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					updateNewTagLabel();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
				}
			});
			tagInput.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter submits the trimmed text and Escape clears the field; other keys are
					// left to the text field.
					if (KeyStroke.getKeyStrokeForEvent(e).equals(
							KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))) {
						submitTag(tagInput.getText().trim());
					} else if (KeyStroke.getKeyStrokeForEvent(e).equals(
							KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))) {
						tagInput.setText(null);
					}
				}
			});

			panel.add(tagInput, BorderLayout.CENTER);

			final JPanel hintPanel = new JPanel(new BorderLayout()) {
				@Override
				public Dimension getPreferredSize() {
					Dimension size = super.getPreferredSize();
					size.setSize(size.width, tagInput.getHeight());
					return size;
				}
			};
			hintPanel.setVisible(false);
			hintPanel.setPreferredSize(new Dimension(label.getPreferredSize()));
			newTagLabel = new JLabel();
			newTagLabel.setUI(new EllipsisHtmlTagLabelUI());
			hintPanel.add(newTagLabel, BorderLayout.CENTER);
			panel.add(hintPanel, BorderLayout.SOUTH);

			return panel;
		}

		private JPanel createListPanel() {
			JPanel panel = new JPanel(new BorderLayout());

			listModel = new DefaultListModel<>();
			tagList = new JXList(listModel, true);
			tagList.setCellRenderer(new TagsCheckListRenderer());
			tagList.setBorder(BorderFactory.createEmptyBorder(panelGap, 0, 0, 0));
			tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tagList.setSelectionForeground(Color.BLACK);
			tagList.setSelectionBackground(GlobalStyles.defaultSelectedColor());
			// Starts at zero rows; updateListSize sets the real row count once tags arrive.
			tagList.setVisibleRowCount(0);
			tagList.setComparator(String.CASE_INSENSITIVE_ORDER);
			tagList.setSortOrder(SortOrder.ASCENDING);
			tagList.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Acts only when the press lands on a row and the list is enabled. It flips
					// the selected tag's state, then reports tagSelected if it is now checked or
					// tagRemoved if it is now unchecked.
					int index = tagList.locationToIndex(e.getPoint());
					if (index != -1) {
						if (tagList.isEnabled()) {
							String selectedTag = (String) tagList.getSelectedValue();
							tagStates.put(selectedTag, !tagStates.get(selectedTag));
							tagList.repaint();

							if (tagStates.get(selectedTag)) {
								fireTagSelected(selectedTag);
							} else {
								fireTagRemoved(selectedTag);
							}
						}
					}
				}
			});

			final JScrollPane scrollPane = new JScrollPane(tagList,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			panel.add(scrollPane, BorderLayout.CENTER);

			return panel;
		}

		public void updateNewTagLabel() {
			String tag = tagInput.getText().trim();
			// Resets the hint background to its surroundings, undoing the highlight that submitTag
			// applies to a newly added tag.
			newTagLabel.getParent().setBackground(newTagLabel.getParent().getParent().getBackground());
			// The "(new tag)" hint shows only for non-blank trimmed text that is not already a
			// known tag; otherwise it is hidden and emptied, and the dialog is repacked to fit.
			if (StringUtils.hasContent(tag) && tagStates != null && !tagStates.containsKey(tag)) {
				newTagLabel.getParent().setVisible(true);
				newTagLabel.setText(String.format("<html><body><nobr><b>\"%s\"</b> (new tag)</nobr></body></html>", tag));
			} else {
				newTagLabel.getParent().setVisible(false);
				newTagLabel.setText("");
			}
			dropDownDialog.pack();
		}

		/**
		 * Blank input is ignored. An invalid name shows an error and closes the drop-down. A new
		 * tag is added as checked and the hint is highlighted; an existing tag is just marked
		 * checked. In both cases the tag is selected, scrolled into view and reported through
		 * tagSelected, even if it was checked already.
		 */
		private void submitTag(String tag) {
			if (StringUtils.hasContent(tag)) {
				if (!StringUtils.isValidTagName(tag)) {
					UISupport.showErrorMessage(String.format(messages.get("TagDropDownSelector.Tag.Incorrect.Name"), tag));
					hideDropDown();
					return;
				}

				if (!tagStates.containsKey(tag)) {
					tagStates.put(tag, true);
					listModel.addElement(tag);
					newTagLabel.getParent().setBackground(GlobalStyles.getDefaultSelectedColor());
					updateListSize();
				} else {
					tagStates.put(tag, true);
				}

				tagList.setVisible(true);
				tagList.setSelectedValue(tag, true);
				tagList.repaint();
				dropDownDialog.pack();

				fireTagSelected(tag);
			}
		}

		/**
		 * Replaces all tags. A null tags set leaves the list empty. A tag is checked only if
		 * selectedTags is non-null and contains it.
		 */
		public void setTags(Set<String> tags, Set<String> selectedTags) {
			listModel.clear();
			tagStates.clear();
			if (tags != null) {
				for (String tag : tags) {
					tagStates.put(tag, selectedTags != null && selectedTags.contains(tag));
					listModel.addElement(tag);
				}
			}
			updateListSize();
		}

		/**
		 * Shows at most maxVisibleRows rows, e.g. 12 tags give 8 visible rows plus a scroll bar
		 * and 3 tags give 3.
		 */
		private void updateListSize() {
			final int modelSize = listModel.size();
			if (modelSize > maxVisibleRows) {
				tagList.setVisibleRowCount(maxVisibleRows);
			} else {
				tagList.setVisibleRowCount(modelSize);
			}
			tagList.repaint();
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			int width = (int) size.getWidth();
			int height = (int) size.getHeight();
			// Any width other than dropDownWidth is replaced by it. The height is clamped, e.g. 30
			// becomes 50 and 260 becomes 200.
			if (width < dropDownWidth || width > dropDownWidth) {
				width = dropDownWidth;
			}
			if (height < minHeight) {
				height = minHeight;
			} else if (height > maxHeight) {
				height = maxHeight;
			}
			return new Dimension(width, height);
		}

		private class TagsCheckListRenderer extends JCheckBox implements ListCellRenderer {
			public TagsCheckListRenderer() {
				setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
			}

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
														  boolean isSelected, boolean cellHasFocus) {
				setText(value.toString());
				// The tick comes from tagStates, not from list selection; selection only changes
				// the colours below.
				setSelected(tagStates.get(value.toString()));
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				return this;
			}
		}

		/**
		 * When the laid-out text is at least as wide as the label, shortens the quoted tag from
		 * its end. It replaces the closing quote and the character before it with an ellipsis and
		 * a quote. The result is stored on the label, so the next layout checks the width again.
		 */
		private class EllipsisHtmlTagLabelUI extends BasicLabelUI {
			private int truncateStart = -1;

			@Override
			public String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon,
								   Rectangle viewR, Rectangle iconR, Rectangle textR) {
				String ellipsis = "\u2026\"";
				String result = text;
				super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
				if (label.getWidth() > 0 && textR.getWidth() >= label.getWidth()) {
					// truncateStop is the index of the tag's closing quote. For "abcdef", the
					// first pass turns f" into …" to give "abcde…". Later passes start two
					// characters back, so e…" becomes …" to give "abcd…", and so on until the text
					// fits.
					int truncateStop = text.indexOf("\"", text.indexOf("\"") + 1);
					if (truncateStart < 0) {
						truncateStart = truncateStop - 1;
					} else if (text.contains(ellipsis)) {
						truncateStart = truncateStop - 2;
					}
					result = text.replace(text.substring(truncateStart, truncateStop + 1), ellipsis);
					label.setText(result);
				} else if (!text.contains(ellipsis)) {
					// Text that fits and has no ellipsis is a fresh tag, so the next shortening
					// starts again from the first-pass rule.
					truncateStart = -1;
				}
				return result;
			}
		}
	}

	/**
	 * Callbacks raised by the selector: before the dialog opens, after it closes, and when a tag
	 * is checked or unchecked.
	 */
	public interface TagSelectorListener {
		void beforeTagSelectorShow();

		void tagSelectorClosed();

		void tagSelected(String tag);

		void tagRemoved(String tag);
	}
}
