/*
 * Keeps the list of projects and creates or opens them, each as a WsdlProjectPro tied to this
 * workspace. Opening compares absolute file paths so that a file already open is returned instead
 * of being loaded twice.
 */
package com.eviware.soapui.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.walkthrough.WalkthroughFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The open projects.
public class WorkspaceImpl {
	private final List<WsdlProject> projects = new ArrayList<>();

	public WorkspaceImpl() {
	}

	public WsdlProject createProject(String name) throws SoapUIException {
		// A null, empty or whitespace-only name throws before any project is made.
		if (name == null || name.trim().isEmpty()) {
			throw new SoapUIException("A project needs a name");
		}
		WsdlProject project = new WsdlProjectPro(this);
		project.setName(name);
		projects.add(project);
		// Runs only after the project is already in the list.
		WalkthroughFeature.CREATE_PROJECT.check();
		return project;
	}

	// a project already open from the same file is returned as it is; a closed one is loaded again in its place
	public WsdlProject openProject(String path) throws SoapUIException {
		File file = new File(path).getAbsoluteFile();
		// index stays at size, meaning append, unless a closed project of the same file is found.
		int index = projects.size();
		for (WsdlProject project : projects) {
			// Projects without a path, such as those made by createProject, never match.
			if (project.getPath() != null && new File(project.getPath()).getAbsoluteFile().equals(file)) {
				if (project.isOpen()) {
					return project;
				}
				// When several closed entries match, the last one is replaced.
				index = projects.indexOf(project);
			}
		}
		WsdlProject project = new WsdlProjectPro(file.getPath(), this);
		if (index < projects.size()) {
			projects.set(index, project);
		} else {
			projects.add(project);
		}
		try {
			// A failing load script is logged; the project stays in the list and is still
			// returned.
			project.runAfterLoadScript();
		} catch (Exception e) {
			SoapUI.logError(e, "The load script of " + path + " failed");
		}
		return project;
	}

	public List<WsdlProject> getProjectList() {
		// A read-only view: it reflects later opens and creates but rejects changes.
		return Collections.unmodifiableList(projects);
	}
}
