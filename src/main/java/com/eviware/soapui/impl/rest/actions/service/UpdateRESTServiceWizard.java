/*
 * Updates a REST service from a new WADL, RAML or Swagger definition. perform shows the options
 * dialog and gets an expanded location in URL form. It loads that definition into a refactoring
 * service model with the importer for the chosen format. It then hands the model, together with
 * the dialog's delete and Virt checkboxes, to an update manager that applies it to the target.
 * Each step returns quietly on cancel or on an empty or failed result, and finally blocks reset
 * the wait cursor even after errors. The dialog is built once per action instance and reused.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.SwaggerWrapper;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringInitializer;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringService;
import com.eviware.soapui.impl.rest.support.RamlImporter;
import com.eviware.soapui.impl.rest.support.UpdateDefinitionManager;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;

public class UpdateRESTServiceWizard extends AbstractSoapUIAction<RestService>
{

	private static final String titleKey = "Title";
	private static final String descriptionKey = "Description";
	private static final String unknownErrorKey = "UnknownError";

	/**
	 * These suffixes are compared against the lower-cased URL when guessing the format.
	 */
	private static final String swaggerSuffix = ".swagger";
	private static final String ramlSuffix = ".raml";
	private static final String jsonSuffix = ".json";
	private static final String yamlSuffix = ".yaml";
	private static final MessageSupport messages = MessageSupport.getMessages( UpdateRESTServiceWizard.class );
	private XFormDialog dialog = null;

	public UpdateRESTServiceWizard() {
		this( messages.get( titleKey ), messages.get( descriptionKey ) );
	}

	public UpdateRESTServiceWizard( String name, String description ) {
		super( name, description );
	}

	private void selectFormatFromUrl( String definitionUrl, boolean isRamlInstalled ) {
		// The format is reset to WADL first, so an earlier selection does not survive when the URL
		// matches no suffix.
		dialog.setValue( Form.DEFINITION_FORMAT, Form.TYPE_WADL );

		if( StringUtils.isNullOrEmpty( definitionUrl ) ) {
			return;
		}

		// Example: "Pet.JSON" becomes "pet.json", which ends with ".json" and selects Swagger.
		// "api.raml" selects RAML only when a RAML plugin was found; otherwise it stays WADL.
		definitionUrl = definitionUrl.toLowerCase();
		if( definitionUrl.endsWith( swaggerSuffix ) || definitionUrl.endsWith( jsonSuffix )
				|| definitionUrl.endsWith( yamlSuffix ) ) {
			dialog.setValue( Form.DEFINITION_FORMAT, Form.TYPE_SWAGGER );
		}
		if( isRamlInstalled && definitionUrl.endsWith( ramlSuffix ) ) {
			dialog.setValue( Form.DEFINITION_FORMAT, Form.TYPE_RAML );
		}
	}

	private void initDialog( RestService target ) {
		// Because the dialog is reused, the three delete flags default to false only on first use.
		// Later runs keep whatever the user last chose, and so do the Virt checkboxes.
		if( dialog == null ) {
			dialog = ADialogBuilder.buildDialog( Form.class );
			dialog.setBooleanValue( Form.DELETE_CUSTOM_RESOURCES, false );
			dialog.setBooleanValue( Form.DELETE_CUSTOM_METHODS, false );
			dialog.setBooleanValue( Form.DELETE_CUSTOM_PARAMETERS, false );
		}

		String definition = target.getDefinition();
		// When the stored definition does not exist, the URL field keeps its earlier value, and
		// that value is used for format guessing below.
		if( PathUtils.targetPathExists( definition ) ) {
			dialog.setValue( Form.DEFINITION_URL, definition );
		}
		// The tooltip shows the stored definition with its path expanded relative to the service.
		dialog.getFormField( Form.DEFINITION_URL ).setToolTip( PathUtils.expandPath( target.getDefinition(), target ) );

		boolean isRamlInstalled = false;
		// A plugin counts as RAML support when its id name contains "RAML"; the loop stops at the
		// first match.
		for( Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins() ) {
			if( plugin.getInfo().getId().getName().contains( "RAML" ) ) {
				isRamlInstalled = true;
				break;
			}
		}
		if( !isRamlInstalled ) {
			XFormRadioGroup formField = ( XFormRadioGroup )dialog.getFormField( Form.DEFINITION_FORMAT );
			formField.getComponentFromGroup( Form.TYPE_RAML ).setVisible( false );
		}

		selectFormatFromUrl( dialog.getValue( Form.DEFINITION_URL ), isRamlInstalled );
	}

	private Form.DEFENITION_TYPE selectedDefinitionType() {
		// Any radio value other than RAML or Swagger maps to WADL.
		Form.DEFENITION_TYPE result = Form.DEFENITION_TYPE.WADL;
		if( dialog.getValue( Form.DEFINITION_FORMAT ).equals( Form.TYPE_RAML ) ) {
			result = Form.DEFENITION_TYPE.RAML;
		}
		else if( dialog.getValue( Form.DEFINITION_FORMAT ).equals( Form.TYPE_SWAGGER ) ) {
			result = Form.DEFENITION_TYPE.SWAGGER;
		}
		return result;
	}

	private String showDialogAndGetUrl( RestService target ) {
		// An empty string is the failure signal, and perform treats it, like null, as a reason to
		// stop.
		String result = "";
		initDialog( target );
		if( !dialog.show() ) {
			return result;
		}

		String definitionUrl = dialog.getValue( Form.DEFINITION_URL );

		if( StringUtils.isNullOrEmpty( definitionUrl ) ) {
			return result;
		}

		// Expansion resolves the entered path relative to the target. An empty result also aborts.
		definitionUrl = PathUtils.expandPath( definitionUrl, target );

		if( StringUtils.isNullOrEmpty( definitionUrl ) ) {
			return result;
		}

		try {
			// The URL is returned only when both the conversion and the target's validation
			// succeed. An XML error from validation opens the invalid-definition dialog with no
			// URL, while other errors are only logged.
			definitionUrl = PathUtils.ensureFilePathIsUrl( definitionUrl );
			WadlImporter.miniRestProjectValidator( target );
			result = definitionUrl;
		}
		catch( ReadyApiXmlException e ) {
			new InvalidDefinitionException( null, e ).show();
		}
		catch( Exception ex ) {
			SoapUI.logError( ex );
		}
		return result;
	}

	private RestRefactoringService loadRefactoringService( RestService target, String definitionUrl ) {
		RestRefactoringService restRefactoringService = null;
		// The wait cursor covers the whole import and is reset in finally even if an importer
		// throws.
		UISupport.setHourglassCursor();
		try {
			switch( selectedDefinitionType() ) {
			case SWAGGER:
				SwaggerWrapper importer = new SwaggerWrapper( definitionUrl, target, true );

				RestService swaggerServiceToRefresh = importer.getRestServiceDefinition();
				// A null service means the wrapper already logged the import failure. The method
				// then returns null and perform stops without a further message.
				if( swaggerServiceToRefresh != null ) {
					restRefactoringService = RestRefactoringInitializer.loadRestRefactorServer( swaggerServiceToRefresh );
				}
				break;
			case RAML:
				restRefactoringService = RamlImporter.importRaml( definitionUrl );
				break;
			default:
				WadlImporter wadlImporter = new WadlImporter( target );
				// WADL is the default branch, reached for any type other than Swagger or RAML.
				restRefactoringService = wadlImporter.loadRestRefactorServer( definitionUrl, true );
				break;
			}
		}
		catch( Exception ex ) {
			// Any import error is shown to the user through the unknown-error template with the
			// exception text, then logged, and the method yields null.
			UISupport.showInfoMessage( String.format( messages.get( unknownErrorKey ), ex ), messages.get( titleKey ) );
			SoapUI.logError( ex );
		}
		finally {
			UISupport.resetCursor();
		}

		return restRefactoringService;
	}

	public void perform( RestService target, Object param ) {
		String definitionUrl = showDialogAndGetUrl( target );
		if( StringUtils.isNullOrEmpty( definitionUrl ) ) {
			return;
		}

		RestRefactoringService restRefactoringService = loadRefactoringService( target, definitionUrl );
		if( restRefactoringService == null ) {
			return;
		}
		UISupport.setHourglassCursor();
		try {
			// The dialog still holds the values from the run just shown, so these setters copy the
			// user's current choices.
			UpdateDefinitionManager updateDefinitionManager = new UpdateDefinitionManager( restRefactoringService );
			updateDefinitionManager.setDeleteCustomResources( dialog.getBooleanValue( Form.DELETE_CUSTOM_RESOURCES ) );
			updateDefinitionManager.setDeleteCustomMethods( dialog.getBooleanValue( Form.DELETE_CUSTOM_METHODS ) );
			updateDefinitionManager.setDeleteCustomParameters( dialog.getBooleanValue( Form.DELETE_CUSTOM_PARAMETERS ) );
			updateDefinitionManager
					.setDeleteCustomMethodsFromVirt( dialog.getBooleanValue( Form.DELETE_CUSTOM_METHODS_FROM_VIRTS ) );
			updateDefinitionManager.setAddNewMethodsToVirts( dialog.getBooleanValue( Form.ADD_NEW_METHODS_TO_VIRTS ) );

			updateDefinitionManager.updateDefinition( target );
		}
		catch( ReadyApiXmlException e ) {
			// An XML error during the update is reported with the definition URL through the
			// invalid-definition dialog.
			new InvalidDefinitionException( definitionUrl, e ).show();
		}
		catch( Exception ex ) {
			UISupport.showInfoMessage( String.format( messages.get( unknownErrorKey ), ex ), messages.get( titleKey ) );
			SoapUI.logError( ex );
		}
		finally {
			UISupport.resetCursor();
		}
	}

	/**
	 * Declares the dialog layout. Each field name matches its constant's value, and the code reads
	 * and writes fields through these strings, so renaming a field means changing both.
	 */
	@AForm( name = "Update Definition", description = "Specify Update Definition options", helpUrl = "/structure/interfaces/rest/update", icon = "/applications-system.png" )
	protected interface Form {
		String TYPE_RAML = "RAML";
		String TYPE_WADL = "WADL";
		String TYPE_SWAGGER = "Swagger";

		/**
		 * Typed form of the radio selection, produced by selectedDefinitionType.
		 */
		enum DEFENITION_TYPE {
			WADL, SWAGGER, RAML
		}

		@AField( name = "Definition URL", description = "The URL or file for the updated definition", type = AField.AFieldType.FILE )
		final static String DEFINITION_URL = "Definition URL";

		@AField( name = "Delete custom resources", description = "Delete resources which were created manually", type = AField.AFieldType.BOOLEAN )
		final static String DELETE_CUSTOM_RESOURCES = "Delete custom resources";

		@AField( name = "Delete custom methods", description = "Delete methods which were created manually", type = AField.AFieldType.BOOLEAN )
		final static String DELETE_CUSTOM_METHODS = "Delete custom methods";

		@AField( name = "Delete custom parameters", description = "Delete parameters which were created manually", type = AField.AFieldType.BOOLEAN )
		final static String DELETE_CUSTOM_PARAMETERS = "Delete custom parameters";

		@AField( name = "Add new methods to Virts", description = "Add new methods to Virts", type = AField.AFieldType.BOOLEAN )
		final static String ADD_NEW_METHODS_TO_VIRTS = "Add new methods to Virts";

		@AField( name = "Delete custom project methods from Virts", description = "Delete custom project methods from Virts", type = AField.AFieldType.BOOLEAN )
		final static String DELETE_CUSTOM_METHODS_FROM_VIRTS = "Delete custom project methods from Virts";

		/**
		 * The radio values list WADL first. The RAML entry is hidden at runtime when no RAML
		 * plugin is installed.
		 */
		@AField( name = "Definition format", description = "Select definition format for refactoring", type = AField.AFieldType.RADIOGROUP, values = { TYPE_WADL, TYPE_RAML, TYPE_SWAGGER } )
		final static String DEFINITION_FORMAT = "Definition format";
	}
}
