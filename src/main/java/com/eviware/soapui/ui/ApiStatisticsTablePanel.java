/*
 * Builds the per-API statistics panel for one project and rebuilds it whenever the project
 * changes. At construction it creates an `ApiTestCounter` to compute the rows and a
 * `StatisticsReloader` that calls back into `reload` on model events. Each build chooses exactly
 * one of three views: a closed-project panel, a panel of add-API buttons when the project has no
 * interfaces, or a table of test counts with the optional project description. `release` must be
 * called when the panel is discarded so the reloader detaches its listeners and the counter drops
 * its project reference.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.rest.actions.project.NewRestServiceAction;
import com.eviware.soapui.impl.rpc.actions.AddXmlRpcAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.AddWadlAction;
import com.eviware.soapui.impl.wsdl.actions.project.AddWsdlAction;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.welvitro.ready.ui.panel.ProjectDescriptionPanel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ApiStatisticsTablePanel extends JPanel implements Releasable, Reloadable {
    private static final MessageSupport messages = MessageSupport.getMessages(ApiStatisticsTablePanel.class);

    /**
     * Holds the project reference until `release`; every build and rebuild reads its counts from
     * here.
     */
    private final ApiTestCounter testCounter;
    /**
     * Registered on the project and its children; its callbacks drive `reload`, so it must be
     * released to stop updates.
     */
    private StatisticsReloader statisticsReloader;
    private WsdlProject project;
    /**
     * The actions below are injected rather than created here; they back the buttons in the
     * closed-project and empty-project views.
     */
    private OpenProjectAction openProjectAction;
    private DiscoverRestResourcesProAction discoverRestResourcesAction;
    private AddWsdlAction addWsdlAction;
    private AddWadlAction addWadlAction;
    private NewRestServiceAction newRestServiceAction;
    private AddXmlRpcAction addXmlRpcAction;

    @Inject
    public ApiStatisticsTablePanel(@Assisted WsdlProject project,
                                   OpenProjectAction openProjectAction,
                                   DiscoverRestResourcesProAction discoverRestResourcesAction,
                                   AddWsdlAction addWsdlAction,
                                   AddWadlAction addWadlAction,
                                   NewRestServiceAction newRestServiceAction,
                                   AddXmlRpcAction addXmlRpcAction) {
        this.project = project;
        this.openProjectAction = openProjectAction;
        this.discoverRestResourcesAction = discoverRestResourcesAction;
        this.addWsdlAction = addWsdlAction;
        this.addWadlAction = addWadlAction;
        this.newRestServiceAction = newRestServiceAction;
        this.addXmlRpcAction = addXmlRpcAction;
        // The layout is set before `buildContent` adds its single child component, so that child
        // fills the panel.
        setLayout(GlobalStyles.growFillLayout());
        testCounter = new ApiTestCounter(project);
        // The reloader is created after the counter because a model event may call `reload`
        // straight away, and `reload` relies on `testCounter` already being set.
        statisticsReloader = new StatisticsReloader(project, this);
        buildContent();
    }

    private void buildContent() {
        // Counts are computed before the open check, so they are calculated even when a closed
        // project ends up ignoring them.
        List<ApiTestCount> statisticsData = testCounter.calculateApiTestCounts();
        // The closed check runs first, so a closed project always gets the open-project prompt and
        // never the empty-project panel, even though both give an empty list.
        if (!project.isOpen()) {
            addClosedProjectPanel();
        } else if (statisticsData.isEmpty()) {
            addEmptyProjectPanel();
        } else {
            addStatisticsTable(statisticsData);
        }
    }

    private void addStatisticsTable(List<ApiTestCount> statisticsData) {
        JPanel panel = new JPanel(new MigLayout());
        // "wrap" ends the table's row, so the description, when present, is laid out underneath
        // the table.
        panel.add(buildStatisticsTable(statisticsData), "wrap");
        String projectDescription = project.getDescription();
        if (!StringUtils.isNullOrEmpty(projectDescription)) {
            panel.add(new ProjectDescriptionPanel(projectDescription));
        }
        // The table and description are scrolled together; the empty border keeps the scroll pane
        // from drawing a frame inside this panel.
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        add(scrollPane);
    }

    private void addEmptyProjectPanel() {
        MessageWithActionsPanel noTestsMessagePanel = new MessageWithActionsPanel(messages.get("ApiStatisticsTablePanel.Label.EmptyProject"));
        noTestsMessagePanel.addActionButton(new AddApiAction(addWsdlAction), addWsdlAction.getName());
        noTestsMessagePanel.addActionButton(new AddApiAction(addWadlAction), addWadlAction.getName());
        noTestsMessagePanel.addActionButton(new AddApiAction(newRestServiceAction), newRestServiceAction.getName());
        noTestsMessagePanel.addActionButton(new AddApiAction(addXmlRpcAction), addXmlRpcAction.getName());
        // Discovery uses its own label text instead of the action name, unlike the four buttons
        // above.
        noTestsMessagePanel.addActionButton(new AddApiAction(discoverRestResourcesAction), messages.get("ApiStatisticsTablePanel.Label.DiscoverApis"));
        noTestsMessagePanel.setBorder(BorderFactory.createEmptyBorder());
        add(noTestsMessagePanel);
    }

    private void addClosedProjectPanel() {
        ClosedProjectOverviewPanel emptyProjectMessagePanel = new ClosedProjectOverviewPanel(project, openProjectAction);
        emptyProjectMessagePanel.setBorder(BorderFactory.createEmptyBorder());
        add(emptyProjectMessagePanel);
    }

    /**
     * Lays out four columns with a 50-pixel horizontal gap: a bold header row, then one row per
     * API. "wrap" on each last cell starts the next row. For example, an API with 3 functional, 1
     * load and 0 security tests becomes one row: its icon and name, then "3", "1" and "0".
     */
    private JPanel buildStatisticsTable(List<ApiTestCount> counts) {
        JPanel statisticsTable = new JPanel(new MigLayout("gapx 50"));
        statisticsTable.add(UISupport.buildBoldLabel(messages.get("ApiStatisticsTablePanel.Table.Name")));
        statisticsTable.add(UISupport.buildBoldLabel(messages.get("ApiStatisticsTablePanel.Table.FunctionalTests")));
        statisticsTable.add(UISupport.buildBoldLabel(messages.get("ApiStatisticsTablePanel.Table.LoadTests")));
        statisticsTable.add(UISupport.buildBoldLabel(messages.get("ApiStatisticsTablePanel.Table.SecurityTests")), "wrap");
        for (ApiTestCount apiTestCount : counts) {
            JLabel nameLabel = new JLabel(apiTestCount.getApiName());
            nameLabel.setIcon(apiTestCount.getApiIcon());
            statisticsTable.add(nameLabel);
            statisticsTable.add(new JLabel(String.valueOf(apiTestCount.getFunctionalTestCount())));
            statisticsTable.add(new JLabel(String.valueOf(apiTestCount.getLoadTestCount())));
            statisticsTable.add(new JLabel(String.valueOf(apiTestCount.getSecurityTestCount())), "wrap");
        }
        return statisticsTable;
    }

    @Override
    public void reload() {
        rebuildContent();
    }

    /**
     * `removeAll` must come first, otherwise each rebuild would add another view beside the old
     * one; `revalidate` makes the layout pick up the new child.
     */
    private void rebuildContent() {
        removeAll();
        buildContent();
        revalidate();
    }

    @Override
    public void release() {
        // After this the reloader no longer calls `reload`, and the counter's project reference is
        // cleared, so the panel should not be rebuilt afterwards.
        statisticsReloader.release();
        testCounter.release();
    }

    /**
     * Adapts a SoapUI action to a Swing button action with the shared add icon and the wrapped
     * action's description as its tooltip.
     */
    private class AddApiAction extends AbstractAction {
        private SoapUIAction action;

        AddApiAction(SoapUIAction action) {
            this.action = action;
            putValue(AbstractAction.SMALL_ICON, UISupport.createImageIcon("/add.gif"));
            putValue(AbstractAction.SHORT_DESCRIPTION, action.getDescription());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The wrapped action always targets this panel's project and gets no extra parameter.
            action.perform(project, null);
        }
    }
}
