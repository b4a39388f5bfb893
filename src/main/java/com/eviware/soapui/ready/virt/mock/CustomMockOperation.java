/*
 * Abstract base for mock operations whose state lives in a CustomOperationConfig, with each
 * response stored as a custom response config. The constructor makes sure the config holds an
 * operation-properties element, a dispatch style and a dispatch config. It then wraps the
 * properties in an XmlBeans property holder and builds the dispatcher from the stored style.
 * Subclasses turn each new response config into a response object through buildCustomResponse, and
 * the operation-property methods forward to the shared holder. Routing, interface, operation,
 * last-result and assertable-content features throw UnsupportedOperationException here.
 */
package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchRegistry;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Map;

public abstract class CustomMockOperation<Req extends GenericMockRequest, Res extends CustomMockResponse>
		extends AbstractMockOperation<CustomOperationConfig, Req, Res>
{
	/**
	 * Wraps the config's operation-properties element; it is created during construction and
	 * rebound by initVirtPropertyHolder on any later call.
	 */
	protected XmlBeansPropertiesTestPropertyHolder virtPropertyHolder;

	public CustomMockOperation(CustomOperationConfig config, GenericMockService mockService, String mockServiceUrl)
	{
		super( config, mockService, mockServiceUrl );

		// The properties element has to exist before initVirtPropertyHolder reads it on the next
		// step.
		if( !config.isSetOperationProperties() )
			getConfig().addNewOperationProperties();

		initVirtPropertyHolder();

		// A missing style falls back to DEFAULT_DISPATCHER, so the registry lookup below always
		// gets a style name.
		if( !config.isSetDispatchStyle() )
		{
			// by default
			config.setDispatchStyle( DEFAULT_DISPATCHER );
		}

		if( !getConfig().isSetDispatchConfig() )
			getConfig().addNewDispatchConfig();

		// The registry picks the dispatcher by the style's string name and builds it for this
		// operation, after the style and dispatch config have been ensured above.
		setDispatcher( MockOperationDispatchRegistry.buildDispatcher( getConfig()
				.getDispatchStyle().toString(), this ) );
	}

	private void initVirtPropertyHolder()
	{
		// The first call creates the holder over the operation-properties element. Later calls
		// keep the same holder object and only point it at the current element.
		if( virtPropertyHolder == null )
		{
			virtPropertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, getConfig()
					.getOperationProperties() );
			virtPropertyHolder.setPropertiesLabel( "Operation Properties" );
		}
		else
		{
			virtPropertyHolder.resetPropertiesConfig( getConfig().getOperationProperties() );
		}
	}

	/**
	 * Subclass hook that wraps a newly added response config in a response object;
	 * addNewMockResponse calls it after naming the config.
	 */
	protected abstract Res buildCustomResponse( CustomResponseConfig newCustomResponse );

	/**
	 * Removes only the config element at the given index; the response objects registered through
	 * addMockResponse are not changed here.
	 */
	public void removeResponseFromConfig( int index )
	{
		getConfig().removeCustomResponse( index );
	}

	public String getDefaultAssertableContent()
	{
		throw new UnsupportedOperationException( "defaultAssertableContent is not supported by default for custom virt operations" );
	}

	public Interface getInterface()
	{
		throw new UnsupportedOperationException( "getInterface is not supported by default for custom virt operations" );
	}

	@SuppressWarnings( "unchecked" )
	public Res addNewMockResponse( String name )
	{
		// The config entry is created and named before the subclass wraps it. The response is
		// registered with this operation before the mock service announces it, so listeners
		// receive a fully built response.
		CustomResponseConfig newCustomResponse = getConfig().addNewCustomResponse();
		newCustomResponse.setName( name );
		Res result = buildCustomResponse( newCustomResponse );
		addMockResponse( result );
		getMockService().fireMockResponseAdded( result );
		return result;
	}

	public Operation getOperation()
	{
		throw new UnsupportedOperationException( "getOperation is not supported by default for custom virt operations" );
	}

	public boolean isRouteEnabled()
	{
		throw new UnsupportedOperationException( "routeEnabled is not supported by default for custom virt operations" );
	}

	@Override
	public void setRouteEnabled( boolean routeEnabled )
	{
		throw new UnsupportedOperationException( "routeEnabled is not supported by default for custom virt operations" );
	}

	public boolean isSaveRoutedResponse()
	{
		throw new UnsupportedOperationException( "saveRoutedResponse is not supported by default for custom virt operations" );
	}

	public void addResponseFromResult( MockResult result )
	{
		throw new UnsupportedOperationException( "addResponseFromResult is not supported by default for custom virt operations" );
	}

	@Override
	public void setSaveRoutedResponse( boolean saveRoutedResponse )
	{
		throw new UnsupportedOperationException( "saveRoutedResponse is not supported by default for custom virt operations" );
	}

	@Override
	public MockResult<Req, Res> getLastMockResult()
	{
		throw new UnsupportedOperationException( "Not yet implemented" );
	}

	@Override
	public String getScriptHelpUrl()
	{
		// Returns the same fixed help path for every subclass.
		return "/servicev/virting/soap/request/start";
	}

	/**
	 * Property change events are ignored.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
	}

	@Override
	public String getAssertablePath()
	{
		throw new UnsupportedOperationException( "Not yet implemented" );
	}

	//Operation Properties handling

	public TestProperty addOperationProperty( String propertyName )
	{
		return virtPropertyHolder.addProperty( propertyName );
	}

	public void addOperationPropertyListener( TestPropertyListener listener )
	{
		virtPropertyHolder.addTestPropertyListener( listener );
	}

	public TestProperty getOperationProperty( String propertyName )
	{
		// Returns null when no holder exists.
		return virtPropertyHolder == null ? null : virtPropertyHolder.getProperty( propertyName );
	}

	public String[] getOperationPropertyNames()
	{
		return virtPropertyHolder.getPropertyNames();
	}

	public List<TestProperty> getOperationPropertyList()
	{
		return virtPropertyHolder.getPropertyList();
	}

	public String getOperationPropertyValue( String name )
	{
		// Same null guard as getOperationProperty.
		return virtPropertyHolder == null ? null : virtPropertyHolder.getPropertyValue( name );
	}

	public TestProperty removeOperationProperty( String name )
	{
		return virtPropertyHolder.removeProperty( name );
	}

	public void removeOperationPropertyListener( TestPropertyListener listener )
	{
		virtPropertyHolder.removeTestPropertyListener( listener );
	}

	public void setOperationPropertyValue( String name, String value )
	{
		virtPropertyHolder.setPropertyValue( name, value );
	}

	public boolean renameOperationProperty( String name, String newName )
	{
		// The rename runs through PropertyExpansionUtils with this operation as context. A
		// non-null result counts as success and null counts as failure.
		if( PropertyExpansionUtils.renameProperty( virtPropertyHolder.getProperty( name ), newName, this ) != null )
			return true;
		return false;
	}

	public Map<String, TestProperty> getOperationProperties()
	{
		return virtPropertyHolder.getProperties();
	}

	public boolean hasOperationProperty( String name )
	{
		return virtPropertyHolder.hasProperty( name );
	}

	public TestProperty getOperationPropertyAt( int index )
	{
		return virtPropertyHolder.getPropertyAt( index );
	}

	public int getOperationPropertyCount()
	{
		return virtPropertyHolder.getPropertyCount();
	}

	public void moveOperationProperty( String propertyName, int ix )
	{
		virtPropertyHolder.moveProperty( propertyName, ix );
	}

}
