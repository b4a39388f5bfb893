/*
 * Model item over a security test config, holding one TestStepSecurityScan per scan config plus
 * two listener lists. Structure listeners hear when scans are added or removed.
 * SecurityTestRunnerImpl reads the run listeners through getSecurityTestRunListeners at each phase
 * of a run. run builds and starts a fresh runner over the caller's context map on every call.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.TestStepSecurityScan;
import com.eviware.soapui.support.types.StringToObjectMap;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// runs the steps of its test case with the attacks of its security scans
public class SecurityTest extends AbstractWsdlModelItem<SecurityTestConfig>
{
	protected static final Logger log = Logger.getLogger( SecurityTest.class );

	private final WsdlTestCase testCase;
	/**
	 * Starts from the config and grows only through addSecurityScan; the runner checks scans in
	 * this order after each step.
	 */
	private final List<SecurityScan> securityScans = new ArrayList<>();
	/**
	 * Both listener lists are copy-on-write, so a listener may add or remove listeners during a
	 * callback without disturbing the loop in progress.
	 */
	private final List<SecurityTestListener> securityTestListeners = new CopyOnWriteArrayList<>();
	private final List<SecurityTestRunListener> securityTestRunListeners = new CopyOnWriteArrayList<>();

	public SecurityTest( WsdlTestCase testCase, SecurityTestConfig config )
	{
		super( config, testCase, "/security_test.png" );
		this.testCase = testCase;
		for( SecurityScanConfig scanConfig : config.getSecurityScanList() )
			securityScans.add( new TestStepSecurityScan( this, scanConfig ) );
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	public WsdlProject getProject()
	{
		return testCase.getProject();
	}

	@Override
	public List<SecurityScan> getChildren()
	{
		// The wrapper is a read-only view, so scans added later show up through it.
		return Collections.unmodifiableList( securityScans );
	}

	public boolean getSkipDataSourceLoops()
	{
		return getConfig().getSkipDataSourceLoops();
	}

	public void setSkipDataSourceLoops( boolean skip )
	{
		boolean old = getSkipDataSourceLoops();
		getConfig().setSkipDataSourceLoops( skip );
		notifyPropertyChanged( "skipDataSourceLoops", old, skip );
	}

	public void addSecurityTestListener( SecurityTestListener listener )
	{
		securityTestListeners.add( listener );
	}

	public void removeSecurityTestListener( SecurityTestListener listener )
	{
		securityTestListeners.remove( listener );
	}

	protected void fireSecurityScanAdded( SecurityScan securityScan )
	{
		for( SecurityTestListener listener : securityTestListeners )
			listener.securityScanAdded( securityScan );
	}

	protected void fireSecurityScanRemoved( SecurityScan securityScan )
	{
		for( SecurityTestListener listener : securityTestListeners )
			listener.securityScanRemoved( securityScan );
	}

	public void addSecurityTestRunListener( SecurityTestRunListener listener )
	{
		securityTestRunListeners.add( listener );
	}

	// the listener hears a run before the ones added earlier
	public void addAsFirstSecurityTestRunListener( SecurityTestRunListener listener )
	{
		// Each call goes to index 0: adding A, then B first, then C first gives the order C, B, A.
		securityTestRunListeners.add( 0, listener );
	}

	public void removeSecurityTestRunListener( SecurityTestRunListener listener )
	{
		securityTestRunListeners.remove( listener );
	}

	public List<SecurityTestRunListener> getSecurityTestRunListeners()
	{
		// Also a view; the runner asks for it at each notification, so a listener added mid-run
		// hears the next phase.
		return Collections.unmodifiableList( securityTestRunListeners );
	}

	// a step for which this answers true is run without attacks
	protected boolean skipTest( TestStep testStep )
	{
		// The runner skips a step entirely when this is true, with no result, attacks or listener
		// call; the base class never skips.
		return false;
	}

	public SecurityTestRunner run( StringToObjectMap context, boolean async )
	{
		// Each call makes a new runner, so runs never share a run context object.
		SecurityTestRunnerImpl runner = new SecurityTestRunnerImpl( this, context );
		runner.start( async );
		return runner;
	}

	public TestStepSecurityScan addSecurityScan( TestStep testStep, String type )
	{
		SecurityScanConfig config = getConfig().addNewSecurityScan();
		// A scan of type "SQL Injection" on step Login is named "SQL Injection of Login"; the step
		// is tied to it by id.
		config.setName( type + " of " + testStep.getName() );
		config.setType( type );
		config.setTestStepId( testStep.getId() );
		TestStepSecurityScan scan = new TestStepSecurityScan( this, config );
		securityScans.add( scan );
		// Listeners are told after the scan is in the list, so getChildren already shows it.
		fireSecurityScanAdded( scan );
		return scan;
	}

	public void notifyPropertyChanged( String name, Object oldValue, Object newValue )
	{
		firePropertyChange( name, oldValue, newValue );
	}

	public void release()
	{
		securityTestListeners.clear();
		securityTestRunListeners.clear();
	}
}
