/*
 * Extends the base project with three additions: an environment spec controller created once per
 * project, a composite flag kept in the project config that switches saveAs to composite saving,
 * and three test history repositories. The repositories are created together and only on demand:
 * each getter calls initHistory first, so nothing is built until a getter runs while TestHistory
 * reports history as enabled. While history stays disabled, every getter returns null.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.model.environment.EnvironmentSpecControllerImpl;
import com.eviware.soapui.support.SoapUIException;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;

import java.io.File;
import java.io.IOException;

// A project with environments spec control, composite saving and in-memory test history.
public class WsdlProjectPro extends WsdlProject {
	/**
	 * Runs right after the superclass constructor returns, with this project passed in, so both
	 * constructors share it.
	 */
	private final EnvironmentSpecController environmentSpecController = new EnvironmentSpecControllerImpl(this);
	private TestRunHistoryEntryRepository testRunHistoryRepository;
	private TestRunMetadataRepository testRunMetadataRepository;
	private SecurityTestStepRunRepository securityTestStepRunRepository;

	public WsdlProjectPro(WorkspaceImpl workspace) {
		super(workspace);
	}

	public WsdlProjectPro(String path, WorkspaceImpl workspace) throws SoapUIException {
		super(path, workspace);
	}

	// the store is made when first asked for while history is enabled
	private synchronized void initHistory() {
		// Checking only the first repository is enough because all three are assigned together
		// under the same lock; synchronized keeps two first callers from building two sets.
		if (testRunHistoryRepository == null && TestHistory.isEnabled()) {
			testRunHistoryRepository = new TestRunHistoryEntryRepository();
			testRunMetadataRepository = new TestRunMetadataRepository();
			securityTestStepRunRepository = new SecurityTestStepRunRepository();
		}
	}

	public boolean isComposite() {
		return getConfig().getComposite();
	}

	public void setComposite(boolean composite) {
		getConfig().setComposite(composite);
	}

	@Override
	public void saveAs(String path) throws IOException {
		if (isComposite()) {
			// The save script runs before writing, and the path is recorded only after
			// CompositeProjects.save returns, so a failed write throws and leaves the old path in
			// place.
			runSaveScript();
			CompositeProjects.save(getConfig(), new File(path).getAbsoluteFile());
			setPath(path);
		} else {
			super.saveAs(path);
		}
	}

	public EnvironmentSpecController getEnvironmentSpecController() {
		return environmentSpecController;
	}

	public TestRunHistoryEntryRepository getTestRunHistoryRepository() {
		// Null while history is disabled, since initHistory then builds nothing.
		initHistory();
		return testRunHistoryRepository;
	}

	public TestRunMetadataRepository getTestRunMetadataRepository() {
		initHistory();
		return testRunMetadataRepository;
	}

	public SecurityTestStepRunRepository getSecurityTestStepRunRepository() {
		initHistory();
		return securityTestStepRunRepository;
	}
}
