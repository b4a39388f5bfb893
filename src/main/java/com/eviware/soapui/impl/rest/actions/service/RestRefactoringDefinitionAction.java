/*
 * Refactors a REST service against a reloaded definition after a license check. perform stores the
 * target, shows a freshly built dialog, resolves the entered location to a URL and checks that it
 * exists. It then picks a RAML, Swagger or WADL definition manager from the chosen format,
 * initializes it, passes on the create-requests choice and runs the update. The dialog field is
 * shared state: showDialog sets it, and perform and resolveDefinitionUrl read it, so showDialog
 * must run first.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.SwaggerWrapper;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.RamlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.SwaggerDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.WadlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.MainForm;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.XFormRadioGroup;

import java.io.File;

import org.apache.log4j.Logger;

public class RestRefactoringDefinitionAction extends AbstractSoapUIAction<RestService> {
	private static final MessageSupport messages = MessageSupport.getMessages( RestRefactoringDefinitionAction.class );
	public static final String SOAPUI_ACTION_ID = "RestRefactoringDefinitionAction";
	public static final String SOAPUI_VALID_LICENCE_ERROR = "No valid license available to use this feature!";
	private static String targetUrlAbsentKey = "RestRefactoringDefinitionAction.errors.target_url_is_absent";
	public static Logger log = Logger.getLogger( RestRefactoringDefinitionAction.class );

	private XFormDialog dialog = null;

	private RestService service;
	private String definitionUrl;

	public RestRefactoringDefinitionAction() {
		super( "Refactor Definition", "Reloads the definition for this interface and its operations" );
	}

	/**
	 * A plugin counts as RAML support when its id name contains "RAML". Without one, the RAML
	 * radio option is hidden. The format always starts as WADL.
	 */
	private void initFormatOptions() {
		boolean ramlPluginInstalled = false;
		for( Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins() ) {
			ramlPluginInstalled |= plugin.getInfo().getId().getName().contains( "RAML" );
		}

		XFormRadioGroup formField = ( XFormRadioGroup )dialog.getFormField( "Definition format" );
		if( !ramlPluginInstalled ) {
			formField.getComponentFromGroup( "RAML" ).setVisible( false );
		}
		dialog.setValue( "Definition format", "WADL" );
	}

	private boolean showDialog() {

		dialog = ADialogBuilder.buildDialog( MainForm.class );
		dialog.setBooleanValue( "Create New Requests", true );

		// The URL is prefilled only when the service's stored definition path exists; otherwise
		// the field stays blank.
		if( service != null && PathUtils.targetPathExists( service.getDefinition() ) ) {
			dialog.setValue( "Definition URL", service.getDefinition() );
		}

		initFormatOptions();

		return dialog.show();
	}

	public void perform( RestService target, Object param ) {
		if( !LicenseCheckUtils.userHasAccessToSoapUING() ) {
			UISupport.showErrorMessage( SOAPUI_VALID_LICENCE_ERROR );
			return;
		}

		// This is set before showDialog because the dialog prefill reads this field.
		this.service = target;
		if( !showDialog() ) {
			return;
		}

		// A null here means the URL field was empty, so the action ends silently.
		definitionUrl = resolveDefinitionUrl( target );
		if( definitionUrl == null ) {
			return;
		}

		if( !PathUtils.targetPathExists( definitionUrl ) ) {
			UISupport.showErrorMessage( String.format( messages.get( targetUrlAbsentKey ), definitionUrl ) );
			return;
		}

		AbstractDefinitionManager manager = null;
		try {
			if( dialog.getValue( "Definition format" ).equals( "RAML" ) ) {
				manager = new RamlDefinitionManager();
				// A false from initialize ends the action without updating anything.
				if( !manager.initialize( target, definitionUrl ) ) {
					return;
				}
			}
			else if( dialog.getValue( "Definition format" ).equals( "Swagger" ) ) {
				// The true argument makes the wrapper import with new requests created. Its result
				// is null when the import fails, and it is still handed to the manager.
				SwaggerWrapper importer = new SwaggerWrapper( definitionUrl, target, true );
				RestService swaggerServiceToRefresh = importer.getRestServiceDefinition();
				manager = new SwaggerDefinitionManager();
				if( !( ( SwaggerDefinitionManager )manager ).initialize( target, swaggerServiceToRefresh, definitionUrl ) ) {
					return;
				}
			}
			else if( dialog.getValue( "Definition format" ).equals( "WADL" ) ) {
				manager = new WadlDefinitionManager();
				if( !manager.initialize( target, definitionUrl ) ) {
					return;
				}
			}
			// Boolean.valueOf yields true only for the text "true", ignoring case; any other field
			// value gives false.
			manager.addParam( AbstractDefinitionManager.Param.createDefaultRequests,
					Boolean.valueOf( dialog.getValue( "Create New Requests" ) ) );
			manager.updateDefinition();
		}
		catch( Exception e ) {
			log.error( e );
			UISupport.showErrorMessage( e );
		}
	}

	private String resolveDefinitionUrl( RestService target ) {
		String definitionUrl = dialog.getValue( "Definition URL" );

		if( StringUtils.isNullOrEmpty( definitionUrl ) ) {
			return null;
		}
		try {
			File definitionFile = new File( definitionUrl );
			// A path that names an existing local file becomes a file: URL string. Anything else,
			// such as an http address, is returned as typed.
			if( definitionFile.exists() ) {
				definitionUrl = definitionFile.toURI().toURL().toString();
			}
		}
		catch( Exception e ) {
			log.error( e );
			// After a conversion failure the error is shown, but the original text is still
			// returned and then checked by perform.
			new InvalidDefinitionException( e ).show();
		}
		return definitionUrl;
	}
}
