/*
 * Extends SecurityTest with report parameters, an optional report script and test run history. The
 * constructor makes sure the config has a report parameters element and wraps it in a property
 * holder. runReportScript lazily creates a script engine from the stored script and runs it with
 * the report, parameters, test and log bound, while setOnReportScript updates both the config and
 * any engine already made. Each run creates the case report on first use, then, unless history is
 * disabled, puts history settings into the context and registers collectors as first listeners
 * before delegating to SecurityTest.run; release frees the report and drops the engine.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestSecurityTestRunsDataCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunHistoryCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunSizeCounter;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.ModelItemReport;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

public class ProSecurityTest extends SecurityTest
{
	private SoapUIScriptEngine scriptEngine;
	private XmlBeansPropertiesTestPropertyHolder reportParameters;
	private ModelItemReport modelItemReport;

	public ProSecurityTest(
			WsdlTestCase testCase,
			SecurityTestConfig config )
	{
		super(testCase, config);
		initReportParameters();
	}

	/**
	 * Creates the element when absent, so the holder always has a config to bind to; runs from the
	 * constructor before getReportParameters can be used.
	 */
	private void initReportParameters()
	{
		if (!getConfig().isSetReportParameters())
		{
			getConfig().addNewReportParameters();
		}
		updateReportParameters(getConfig().getReportParameters());
	}

	private void updateReportParameters( PropertiesTypeConfig propertiesConfig )
	{
		// The first call builds the holder; a later call rebinds the same holder to the new
		// config, so callers keep one object.
		if (reportParameters == null)
		{
			reportParameters = new XmlBeansPropertiesTestPropertyHolder(
					this, propertiesConfig );
		}
		else
		{
			reportParameters.resetPropertiesConfig(propertiesConfig);
		}
	}

	public TestPropertyHolder getReportParameters()
	{
		return reportParameters;
	}

	public void setOnReportScript( String script )
	{
		// The old value is read before the config changes so the change event carries both values;
		// it is null when no script was set.
		String old = getOnReportScript();

		if( !getConfig().isSetReportScript() )
		{
			getConfig().addNewReportScript();
		}

		getConfig().getReportScript().setStringValue( script );

		// An existing engine holds its own script, so it must be updated here; with no engine,
		// runReportScript reads the new value when it creates one.
		if( scriptEngine != null )
		{
			scriptEngine.setScript( script );
		}

		notifyPropertyChanged( "onReportScript", old, script );
	}

	/**
	 * Gives null, not an empty string, when the config has no script element.
	 */
	public String getOnReportScript()
	{
		return getConfig().isSetReportScript() ? getConfig()
				.getReportScript().getStringValue() : null;
	}

	public Object runReportScript(
			SecurityTestCaseReport report,
			StringToObjectMap variables )
			throws Exception
	{
		String script = getOnReportScript();
		// A null or empty script returns null without creating an engine.
		if( StringUtils.isNullOrEmpty( script ) )
		{
			return null;
		}

		// The engine is built once and reused; after that its script changes only through
		// setOnReportScript.
		if( scriptEngine == null )
		{
			scriptEngine = SoapUIScriptEngineRegistry.create( this );
			scriptEngine.setScript( script );
		}

		// Variables are rebound on every call so each run sees the current report and parameter
		// map.
		scriptEngine.setVariable( "report", report );
		scriptEngine.setVariable( "params", variables );
		scriptEngine.setVariable( "securityTest", this );
		scriptEngine.setVariable( "log", SoapUI.ensureGroovyLog() );

		return scriptEngine.run();
	}

	/**
	 * Only data source loop steps are skipped, and only while the skip flag is on.
	 */
	protected boolean skipTest( TestStep testStep )
	{
		if ( testStep instanceof WsdlDataSourceLoopTestStep
				&& getSkipDataSourceLoops() )
		{
			return true;
		}

		return false;
	}

	@Override
	public SecurityTestRunner run(
			StringToObjectMap context,
			boolean async )
	{
		// The report is made on the first run and reused afterwards; before any run,
		// getModelItemReport returns null.
		if ( modelItemReport == null )
		{
			modelItemReport = new SecurityTestCaseReport( this );
		}

		// History listeners are registered before super.run so they are in place when the runner
		// starts.
		storeTestRunHistory( context );

		return super.run( context, async );
	}

	private void storeTestRunHistory( StringToObjectMap context )
	{
		if ( TestHistory.isDisabled() )
		{
			return;
		}

		// These entries go into the context shared by the run, with a fresh size counter per run.
		context.put( "RecentTestRunsLimit", getSavedRecentTestRunsLimit() );
		context.put( "StartedByModelItemId", getId() );
		context.put( "RunSizeCounter", new TestRunSizeCounter() );

		// add listeners
		WsdlProjectPro proProject = ( WsdlProjectPro )getProject();

		// for security test history
		TestRunHistoryEntryRepository entryRepository = proProject
				.getTestRunHistoryRepository();
		// Each repository is checked on its own: a missing one logs a warning and skips only its
		// collector, and the run still proceeds.
		if ( entryRepository == null )
		{
			log.warn( "Not storing test run data for SecurityTest '"
					+ getName() + "' since there is no repository." );
		}
		else
		{
			// Added as first listener, ahead of any already registered.
			addAsFirstSecurityTestRunListener( new TestRunHistoryCollector(
					entryRepository ) );
		}

		// for latest security test data
		SecurityTestStepRunRepository securityTestStepRunRepository = proProject
				.getSecurityTestStepRunRepository();
		TestRunMetadataRepository metadataRepository = proProject
				.getTestRunMetadataRepository();
		if ( securityTestStepRunRepository == null
				|| metadataRepository == null )
		{
			log.warn( "Not storing latest test run data for SecurityTest '"
					+ getName()
					+ "' since there is no database repository." );
		}
		else
		{
			addAsFirstSecurityTestRunListener( new LatestSecurityTestRunsDataCollector(
					securityTestStepRunRepository, metadataRepository ) );
		}
	}

	/**
	 * Defaults to 1 when the config holds no saved recent runs value.
	 */
	public int getSavedRecentTestRunsLimit()
	{
		return getConfig().isSetSavedRecentRuns() ? getConfig()
				.getSavedRecentRuns() : 1;
	}

	/**
	 * The report is released only if a run created it; clearing the engine makes the next
	 * runReportScript build a fresh one.
	 */
	@Override
	public void release()
	{
		super.release();

		if ( modelItemReport != null )
		{
			modelItemReport.release();
		}
		scriptEngine = null;

	}

	public ModelItemReport getModelItemReport()
	{
		return modelItemReport;
	}
}
