/*
 * Renames a REST service after a license check. It prompts until the user gives a trimmed name
 * that no interface in the project already uses, or gives up. Entering nothing, or the current
 * name, leaves the service untouched.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringList;

import java.util.List;

/**
 * Rename REST Service
 */
public class RenameRestServiceAction extends AbstractSoapUIAction<RestService>
{

	public static final MessageSupport messages = MessageSupport.getMessages( RenameRestServiceAction.class );

	private final static String title = messages.get( "Title" );
	private final static String description = messages.get( "Description" );
	private final static String formTitle = messages.get( "Form.Title" );
	private final static String formDescription = messages.get( "Form.Description" );
	private final static String formUniqueDescription = messages.get( "Form.UniqueDescription" );
	public final static String SOAPUI_VALID_LICENCE_ERROR = messages.get( "Form.LicenseError" );

	public RenameRestServiceAction()
	{
		super( title, description );
	}

	public void perform( RestService target, Object param )
	{
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			UISupport.showErrorMessage( SOAPUI_VALID_LICENCE_ERROR );
			return;
		}
		// The prompt is prefilled with the current name. Trimming turns input such as "  Orders "
		// into "Orders", and a null from a cancelled prompt stays null.
		String name = org.apache.commons.lang.StringUtils.trim( UISupport.prompt( formDescription, formTitle, target.getName() ) );
		StringList interfaceNames = new StringList();

		List<? extends Interface> interfaces = target.getProject().getInterfaceList();

		for( Interface anInterface : interfaces )
		{
			// The collected names include the target's own name, so keeping the old name counts as
			// a clash; the check inside the loop catches that case.
			interfaceNames.add( anInterface.getName() );
		}
		while( StringUtils.isNullOrEmpty( name ) || interfaceNames.contains( name ) )
		{

			// Example: with interfaces "A" and "B", renaming "A" to "B" re-prompts with the
			// uniqueness message, while entering "A" or an empty string returns at once.
			if( StringUtils.isNullOrEmpty( name ) || StringUtils.sameString( target.getName(), name ) )
			{
				return;
			}

			name = org.apache.commons.lang.StringUtils.trim( UISupport.prompt( formUniqueDescription, formTitle, target.getName() ) );
		}

		target.setName( name.trim() );

	}
}
