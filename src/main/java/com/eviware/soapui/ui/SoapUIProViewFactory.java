/*
 * Declares one creation method per Pro desktop panel and history view; each takes the model item
 * the view is built for. For at least one product, `ApiStatisticsTablePanel`, the parameter
 * matches the `@Assisted` constructor argument, the shape Guice assisted injection uses to build
 * objects whose other dependencies come from the injector.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.panels.project.ProWsdlProjectTestSuitesTabPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuiteDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.panels.ProSecurityTestDesktopPanel;
import com.welvitro.ready.history.ui.logitem.TestStepResultLogItem;
import com.welvitro.ready.history.view.ApisOverview;
import com.welvitro.ready.history.view.ApisView;
import com.welvitro.ready.history.view.ClientTransactionLogView;
import com.welvitro.ready.history.view.CompareProjectRunView;
import com.welvitro.ready.history.view.CompareTestCaseRunView;
import com.welvitro.ready.history.view.CompareTestSuiteRunView;
import com.welvitro.ready.history.view.ProjectView;
import com.welvitro.ready.history.view.TestRunHistoryDisabledView;
import com.welvitro.ready.history.view.TestRunHistoryView;
import com.welvitro.ready.history.view.TestRunViews;
import com.welvitro.ready.ui.TransactionLogViewOptions;

import javax.swing.JComponent;

public interface SoapUIProViewFactory {

    ProWsdlProjectTestSuitesTabPanel createTestSuitesTabPanel(WsdlProjectPro project);

    ProWsdlTestSuiteDesktopPanel createTestSuiteDesktopPanel(WsdlTestSuite wsdlTestSuite);

    ProWsdlTestCaseDesktopPanel createTestCasePanel(WsdlTestCase wsdlTestCase);

    ProSecurityTestDesktopPanel createSecurityTestPanel(ProSecurityTest securityTest);

    /**
     * Returns the project-level panel for a Pro project.
     */
    ApisWsdlProjectPanel createProjectPanel(WsdlProjectPro wsdlProjectPro);

    TestRunHistoryView createTestRunHistoryView(WsdlProjectPro project);

    ProjectView createProjectView(WsdlProjectPro project, JComponent originView);

    ApisOverview createApisOverview(WsdlProjectPro project);

    ApiStatisticsTablePanel createApiStatisticsTablePanel(WsdlProject project);

    /**
     * The options argument is passed alongside the model item so the caller decides how the
     * transaction log view is set up.
     */
    ClientTransactionLogView createClientTransactionLog(ModelItem modelItem, TransactionLogViewOptions logViewOptions);

    /**
     * Takes a factory as a parameter so the created views can build further views through it.
     */
    TestRunViews createTestRunViews(ModelItem modelItem, SoapUIProViewFactory viewFactory);

    TestStepResultLogItem createTestStepResultLogItem(TestStepResult item);

    /**
     * Creates the comparison view for runs of a whole project; the next two do the same for a test
     * suite and a test case.
     */
    CompareProjectRunView createSelectableProjectRunView(WsdlProject project);

    CompareTestSuiteRunView createSelectableTestSuiteRunView(WsdlTestSuite testSuite);

    CompareTestCaseRunView createSelectableTestCaseRunView(WsdlTestCase testCase);

    /**
     * The only method without arguments; the view it returns is built without a model item.
     */
    TestRunHistoryDisabledView createTestRunHistoryDisabledView();

    ApisView createApisView(WsdlProjectPro project);
}
