/*
 * Renames a WSDL interface after a license check. It prompts for a trimmed name, prefilled with
 * the current one, and prompts again while the name matches an interface in the project.
 * Cancelling, entering a blank name or keeping the current name leaves the interface unchanged.
 */
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;

public class RenameInterfaceAction extends AbstractSoapUIAction<WsdlInterface>
{

   public static final MessageSupport messages = MessageSupport.getMessages( RenameInterfaceAction.class );

   private static final String titleText = messages.get("Title");
   private static final String descriptionText = messages.get("Description");
   private static final String formTitle = messages.get("Form.Title");
   private static final String formDescription = messages.get("Form.Description");
   private static final String uniqueFormDescription = messages.get("Form.UniqueDescription");
   public static final String SOAPUI_VALID_LICENCE_ERROR = messages.get( "Form.LicenseError");

	public RenameInterfaceAction()
	{
		super( titleText, descriptionText );
	}

	public void perform( WsdlInterface iface, Object param )
	{
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			UISupport.showErrorMessage( SOAPUI_VALID_LICENCE_ERROR );
			return;
		}

		// The commons-lang trim gives null for null, which the loop treats as a cancel.
		String name = org.apache.commons.lang.StringUtils.trim( UISupport.prompt( formDescription, formTitle, iface.getName() ) );

		StringList interfaceNames = new StringList();
      for( Interface anInterface : iface.getProject().getInterfaceList() ) {
         interfaceNames.add(anInterface.getName());
		}

		// For example, with interfaces A and B, renaming A to B prompts again with the uniqueness
		// message, while entering A again or a blank name returns without renaming.
		while( StringUtils.isNullOrEmpty(name) || interfaceNames.contains(name))
		{
			if( StringUtils.isNullOrEmpty(name) || StringUtils.sameString( iface.getName(), name ))
				return;

			name = org.apache.commons.lang.StringUtils.trim( UISupport.prompt( uniqueFormDescription, formTitle, iface.getName() ) );
		}

		iface.setName(name.trim());
	}
}
