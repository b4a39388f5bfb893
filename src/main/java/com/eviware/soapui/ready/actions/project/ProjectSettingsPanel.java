/*
 * Builds a tabbed Swing editor for a project's settings. Every edit is written straight back to
 * the project, with no separate apply step. The constructor builds all four tabs at once, which
 * fills the description area, the property table and both script editors. Two inner editor models
 * connect GroovyEditorComponent to the project's after-load and before-save script accessors and
 * supply run actions that execute those scripts on demand. The property table is hooked to the
 * project as a listener, so release() has to be called to remove that hook and free the editors.
 */
package com.eviware.soapui.ready.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.AbstractGroovyEditorModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.GroovyEditorComponent;
import com.eviware.soapui.support.components.JUndoableTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.Document;

/**
 * Settings panel for a WsdlProjectPro with four tabs: description, properties, load script and
 * save script. Call release() once the panel is discarded so that both script editors and the
 * property table are released.
 */
public class ProjectSettingsPanel extends JPanel
{
	private final WsdlProjectPro project;
	private PropertyHolderTable propertyTable;
	private JUndoableTextArea descriptionArea;

	private GroovyEditorComponent loadScriptEditor;

	private GroovyEditorComponent saveScriptEditor;

	public ProjectSettingsPanel( WsdlProjectPro project )
	{
		super( new BorderLayout() );
		this.project = project;
		// Every tab is built here, so all component fields are assigned before the constructor
		// returns and release() can rely on them.
		add( buildOverviewTab(), BorderLayout.CENTER );
	}

	protected Component buildOverviewTab()
	{
		JTabbedPane tabs = new JTabbedPane();
		// The order of these calls is the order in which the tabs appear: description, properties,
		// load script, save script.
		tabs.addTab( "Description", buildDescriptionTab() );
		tabs.addTab( "Properties", buildPropertiesTab() );
		tabs.addTab( "Load Script", buildLoadScriptPanel() );
		tabs.addTab( "Save Script", buildSaveScriptPanel() );

		// The preferred size of 600 by 300 pixels is set on the tab pane, which is the panel's
		// only child, so it decides the panel's preferred size.
		tabs.setPreferredSize( new Dimension( 600, 300 ) );

		return tabs;
	}

	/**
	 * Package-visible accessor that the inner editor models, run actions and listeners use to
	 * reach the project.
	 */
	WsdlProjectPro getProject()
	{
		return project;
	}

	private JPanel buildDescriptionTab()
	{
		JPanel panel = new JPanel( new BorderLayout() );

		descriptionArea = new JUndoableTextArea( getProject().getDescription() );
		// Each insert or removal in the text area copies the whole text into the project
		// description, so the project always matches what is typed.
		descriptionArea.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				getProject().setDescription( descriptionArea.getText() );
			}
		} );

		panel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		panel.add( new JScrollPane( descriptionArea ) );
		UISupport.addTitledBorder( panel, "Project Description" );
		return panel;
	}

	public void release()
	{
		// The editors are released first. The table's project listener is removed before the table
		// itself is released, so the project keeps no callback into a released table.
		loadScriptEditor.release();
		saveScriptEditor.release();
		project.removeProjectListener( propertyTable.getProjectListener() );
		propertyTable.release();
	}

	protected GroovyEditorComponent buildLoadScriptPanel()
	{
		// The second argument is the help path passed to the editor; the component is kept in a
		// field so release() can free it.
		loadScriptEditor = new GroovyEditorComponent( new LoadScriptGroovyEditorModel(), "/structure/projects/scripts/load" );
		return loadScriptEditor;
	}

	protected GroovyEditorComponent buildSaveScriptPanel()
	{
		saveScriptEditor = new GroovyEditorComponent( new SaveScriptGroovyEditorModel(), "/structure/projects/scripts/save" );
		return saveScriptEditor;
	}

	private JComponent buildPropertiesTab()
	{
		JPanel panel = new JPanel( new BorderLayout() );
		propertyTable = new PropertyHolderTable( getProject() );

		// The table's listener is registered only when the project is a WsdlProject, which keeps
		// the table notified of project events.
		if( getProject() instanceof WsdlProject )
		{
			getProject().addProjectListener( propertyTable.getProjectListener() );
		}

		panel.add( propertyTable, BorderLayout.CENTER );

		return panel;
	}

	/**
	 * Editor model for the after-load script: getScript and setScript go straight to the project,
	 * so text saved from the editor changes the project directly.
	 */
	private class LoadScriptGroovyEditorModel extends AbstractGroovyEditorModel
	{

		public LoadScriptGroovyEditorModel()
		{
			super( getProject(), "Load" );
			// Gives the editor the types of the log and project variables that the script can use.
			setKeywordType( "log", "org.apache.log4j.Logger" );
			setKeywordType( "project", "com.eviware.soapui.impl.wsdl.WsdlProject" );
		}

		@Override
		public String getScript()
		{
			return getProject().getAfterLoadScript();
		}

		@Override
		public void setScript( String script )
		{
			getProject().setAfterLoadScript( script );
		}

		@Override
		public Action getRunAction()
		{
			return new AfterLoadScriptRunAction();
		}

		private final class AfterLoadScriptRunAction extends AbstractAction
		{
			public AfterLoadScriptRunAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/start.png" ) );
				putValue( Action.SHORT_DESCRIPTION, "Run this script" );
			}

			public void actionPerformed( ActionEvent e )
			{
				try
				{
					// Runs the stored after-load script now; any exception is shown in an error
					// dialog instead of escaping the Swing event handler.
					getProject().runAfterLoadScript();
				}
				catch( Exception e1 )
				{
					UISupport.showErrorMessage( e1 );
				}
			}
		}
	}

	/**
	 * Same structure as the load model, but bound to the project's before-save script accessors
	 * and run method.
	 */
	private class SaveScriptGroovyEditorModel extends AbstractGroovyEditorModel
	{

		public SaveScriptGroovyEditorModel()
		{
			super( getProject(), "Save" );
			setKeywordType( "log", "org.apache.log4j.Logger" );
			setKeywordType( "project", "com.eviware.soapui.impl.wsdl.WsdlProject" );
		}

		@Override
		public String getScript()
		{
			return getProject().getBeforeSaveScript();
		}

		@Override
		public void setScript( String script )
		{
			getProject().setBeforeSaveScript( script );
		}

		@Override
		public Action getRunAction()
		{
			return new BeforeSaveScriptRunAction();
		}

		private final class BeforeSaveScriptRunAction extends AbstractAction
		{
			public BeforeSaveScriptRunAction()
			{
				putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/start.png" ) );
				putValue( Action.SHORT_DESCRIPTION, "Run this script" );
			}

			public void actionPerformed( ActionEvent e )
			{
				try
				{
					// Runs the stored before-save script on demand; failures are reported in an
					// error dialog rather than thrown.
					getProject().runBeforeSaveScript();
				}
				catch( Exception e1 )
				{
					UISupport.showErrorMessage( e1 );
				}
			}
		}
	}
}
