/*
 * Wraps an importer bound to one definition URL and project, and resolves that URL to a single
 * REST service. The importer is created once in the constructor. getRestServiceDefinition tries a
 * full Swagger import first and falls back to an API-declaration import if that throws. Any
 * failure left after that is logged and gives a null result.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.swagger.SwaggerImporter;
import com.welvitro.swagger.SwaggerUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwaggerWrapper
{
	private static final Logger log = LoggerFactory.getLogger( SwaggerWrapper.class );
	private static final MessageSupport messages = MessageSupport.getMessages( SwaggerWrapper.class );

	private SwaggerImporter importer;
	private WsdlProject project;
	private String definitionUrl;
	private boolean createNewRequests;

	public SwaggerWrapper( String definitionUrl, RestService restService ) throws Exception
	{
		this( definitionUrl, restService, false );
	}

	public SwaggerWrapper( String definitionUrl, RestService restService,
			boolean createNewRequests ) throws Exception
	{
		this.createNewRequests = createNewRequests;
		this.definitionUrl = definitionUrl;
		this.project = restService.getProject();
		// This must run after the three fields above are set, because the factory call reads
		// definitionUrl, project and createNewRequests.
		this.importer = getSwaggerImporterInstance();
	}

	public SwaggerImporter getSwaggerImporterInstance() throws Exception
	{
		return SwaggerUtils.createSwaggerImporter( definitionUrl, project, createNewRequests );
	}

	public RestService importSwagger() throws Exception
	{
		RestService[] services = importer.importSwagger( definitionUrl );
		// Only the first imported service is returned. A null or empty array yields null, and that
		// does not trigger the fallback.
		if( services != null && services.length > 0 )
			return services[0];
		return null;
	}

	public RestService importApiDeclaration() throws Exception
	{
		return importer.importApiDeclaration( definitionUrl );
	}

	private RestService importWithFallback() throws Exception
	{
		try
		{
			// Only an exception, not a null result, switches to the API-declaration import. An
			// exception from that second import propagates to the caller.
			return importSwagger();
		}
		catch( Exception e )
		{
			return importApiDeclaration();
		}
	}

	public RestService getRestServiceDefinition()
	{
		try
		{
			return importWithFallback();
		}
		catch( Exception e )
		{
			// The message template receives the definition URL as its format argument.
			log.error(String.format( messages.get("SwaggerWrapper.error.CanNotImportUrl"), definitionUrl ), e );
		}
		return null;
	}
}
