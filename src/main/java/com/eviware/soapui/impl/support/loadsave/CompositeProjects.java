package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;

import java.io.File;

// A composite project is a folder (its path) with one file per test case and per security test.
public class CompositeProjects {
	private CompositeProjects() {
	}

	// the file holding the item: its own file in a composite project, else the project file
	public static File getModelItemFile(ModelItem item) {
		WsdlProject project = getProject(item);
		if (project instanceof WsdlProjectPro pro && pro.isComposite()) {
			return new File(project.getPath(), getFileNameForModelItem(item));
		}
		return new File(project.getPath());
	}

	// the names from the test suite down to the item, e.g. "Suite/Case.xml", relative to the project path
	public static String getFileNameForModelItem(ModelItem item) {
		StringBuilder name = new StringBuilder(fileSafe(item.getName()) + ".xml");
		for (ModelItem parent = item.getParent(); parent != null && !(parent instanceof WsdlProject); parent = parent
				.getParent()) {
			name.insert(0, fileSafe(parent.getName()) + "/");
		}
		return name.toString();
	}

	private static WsdlProject getProject(ModelItem item) {
		while (item != null && !(item instanceof WsdlProject)) {
			item = item.getParent();
		}
		if (item == null) {
			throw new IllegalArgumentException("The item belongs to no project");
		}
		return (WsdlProject) item;
	}

	private static String fileSafe(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|]", "_");
	}
}
