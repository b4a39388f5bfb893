/*
 * Report base for a LoadUI test that fills an overview section with project, test and agent
 * figures before the report is generated. The constructor registers a project row that has no
 * value yet. onGenerate refreshes the overview rows through updateTestMetrics right before the
 * base class produces output, so row values come from the model item at generation time.
 */
package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.reporting.reports.loadui.model.LoadUITestReportData;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.types.StringToObjectMap;

public abstract class LoadUITestReportBase extends LoadUIReportBase
{
   /**
    * The message bundle and the section name are resolved once when the class loads and are shared
    * by all instances.
    */
   private static final MessageSupport messages = MessageSupport.getMessages( LoadUITestReportBase.class );
   private static final String overviewSectionName = messages.get( "LoadUITestReportBase.Overview.SectionName" );

   public LoadUITestReportBase( LoadUITestPro modelItem )
   {
      super( modelItem );

      // Placeholder row with a null value and a null icon; updateTestMetrics fills it in.
      addMetric( overviewSectionName, messages.get( "LoadUITestReportBase.Overview.Project" ), null, null );
   }

   public void updateTestMetrics()
   {
      // The cast holds because the constructor accepts only a LoadUITestPro as the model item.
      LoadUITestPro testBase = ( LoadUITestPro )getModelItem();
      LoadUITestReportData reportData = testBase.getTestReportData();

      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.Overview.Project" ),
            testBase.getProject().getName(), ModelItemIconFactory.getIconPath( Project.class ) );
      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.Overview.LoadUINGTestName" ),
            testBase.getName(), ModelItemIconFactory.getIconPath( LoadTestModelItem.class ) );
      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.Overview.Description" ),
            testBase.getDescription(), null );
      // The scenario, local agent and cloud agent count rows all use the test step icon.
      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.BaseMetrics.ScenariosNumber" ),
            reportData.getScenariosNumber(), ModelItemIconFactory.getIconPath( TestStep.class ) );
      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.BaseMetrics.AgentsNumber" ),
            reportData.getLocalAgentNumber(), ModelItemIconFactory.getIconPath( TestStep.class ) );
      updateMetric( overviewSectionName, messages.get( "LoadUITestReportBase.BaseMetrics.CloudControllersNumber" ),
            reportData.getCloudAgentNumber(), ModelItemIconFactory.getIconPath( TestStep.class ) );
   }

   @Override
   public void onGenerate( StringToObjectMap parameters )
   {
      // Metrics are refreshed first so the generated report reflects the current test and report
      // data.
      updateTestMetrics();
      super.onGenerate( parameters );
   }
}
