/*
 * Shows the XML of the node selected in an XML outline view as read-only text, with its XPath in a
 * field above it. The panel is built once in the constructor. Without a valid Pro license it holds
 * only a button for entering a license, and locationChanged returns at once, so the text area,
 * which is then never created, is never touched. On each location change that points at an XML
 * object, the node is serialized, displayed from its top and its XPath is shown.
 */
package com.eviware.soapui.support.editor.inspectors.source;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.style.ReadyApiUiConstants;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class XmlSourceInspector extends AbstractXmlOutlineViewDependantInspector
{
	private RSyntaxTextArea textArea;
	private JPanel panel;
	private JTextField xpathField = new JTextField();

	public XmlSourceInspector( XmlOutlineEditorView view )
	{
		super( "XML", "Displays the isolated XML for current node", view, "Source" );

		buildUi();
	}

	public JComponent getComponent()
	{
		return panel;
	}

	private void buildUi()
	{
		panel = new JPanel( new BorderLayout() );
		// The license is checked once here, so a license entered later does not rebuild this
		// panel.
		if( LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() )
		{

			textArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
			textArea.setEditable( false );
			textArea.setBorder( null );
			xpathField.setEditable( false );
			xpathField.setBorder( BorderFactory.createEmptyBorder( 3, 2, 3, 2 ) );
			panel.add( xpathField, BorderLayout.NORTH );
			panel.add( new RTextScrollPane( textArea ), BorderLayout.CENTER );
		}
		else
		{
			panel.add( new JButton( EnterMissingLicenseAction.getInstance() ) );
		}
		panel.setPreferredSize( ReadyApiUiConstants.INSPECTOR_SECTION_PREFERRED_SIZE );

	}

	@Override
	public void locationChanged( EditorLocation<XmlDocument> xmlDocumentEditorLocation )
	{
		// The license check here keeps textArea from being used when buildUi did not create it.
		if( !( xmlDocumentEditorLocation instanceof XmlLocation )
				|| !LicenseManagerServiceFactory.isValidSoapUIProLicensePresent() )
			return;

		XmlObject object = ( ( XmlLocation )xmlDocumentEditorLocation ).getXmlObject();
		if( object != null )
		{
			// setSaveOuter includes the node's own element tag, not just its content.
			String xmlText = object.xmlText( new XmlOptions().setSaveOuter().setSaveAggressiveNamespaces() );

			xmlText = XmlUtils.removeUnneccessaryNamespaces( xmlText );

			textArea.setText( xmlText );
			textArea.setCaretPosition( 0 );

			String xpath = XmlUtils.createXPath( object.getDomNode() );

			if( xpath == null )
				xpath = "";

			// Only the text after the last newline of the generated XPath is shown; a newline at
			// index 0 is left in place.
			int ix = xpath.lastIndexOf( '\n' );
			if( ix > 0 )
				xpath = xpath.substring( ix + 1 );

			xpathField.setText( xpath );
		}

		// A non-XmlLocation location or a missing license returns earlier and leaves the enabled
		// state unchanged.
		setEnabled( object != null );
	}
}
