package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ProjectDocumentConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import javax.xml.namespace.QName;
import java.io.File;
import java.io.IOException;

// A composite project is a folder (its path) with one file per test case and per security test.
public class CompositeProjects {
	// the project file inside the folder; it keeps each test case and security test as an empty placeholder
	public static final String PROJECT_FILE = "project.xml";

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

	public static void save(ProjectConfig config, File folder) throws IOException {
		ProjectDocumentConfig document = ProjectDocumentConfig.Factory.newInstance();
		document.setProject(config);
		for (TestSuiteConfig suite : document.getProject().getTestSuiteList()) {
			for (TestCaseConfig testCase : suite.getTestCaseList()) {
				String casePath = fileSafe(suite.getName()) + "/" + fileSafe(testCase.getName());
				for (SecurityTestConfig securityTest : testCase.getSecurityTestList()) {
					write(securityTest, new File(folder, casePath + "/" + fileSafe(securityTest.getName()) + ".xml"));
				}
				write(testCase, new File(folder, casePath + ".xml"));
			}
		}
		folder.mkdirs();
		document.save(new File(folder, PROJECT_FILE), options());
	}

	// a project file, or a composite project's folder or its project file, which loads the whole folder
	public static ProjectDocumentConfig load(File file) throws XmlException, IOException {
		File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		ProjectDocumentConfig document = ProjectDocumentConfig.Factory
				.parse(file.isDirectory() ? new File(file, PROJECT_FILE) : file);
		if (document.getProject() == null || !document.getProject().getComposite()) {
			return document;
		}
		XmlOptions options = new XmlOptions().setLoadReplaceDocumentElement(null);
		for (TestSuiteConfig suite : document.getProject().getTestSuiteList()) {
			for (TestCaseConfig testCase : suite.getTestCaseArray()) {
				String casePath = fileSafe(suite.getName()) + "/" + fileSafe(testCase.getName());
				if (read(testCase, new File(folder, casePath + ".xml"), options)) {
					for (SecurityTestConfig securityTest : testCase.getSecurityTestArray()) {
						read(securityTest, new File(folder, casePath + "/" + fileSafe(securityTest.getName()) + ".xml"), options);
					}
				}
			}
		}
		return document;
	}

	// fills the item from its file; an item whose file is gone was deleted unsaved, so it leaves the project
	private static boolean read(XmlObject item, File file, XmlOptions options) throws XmlException, IOException {
		if (!file.exists()) {
			try (XmlCursor cursor = item.newCursor()) {
				cursor.removeXml();
			}
			return false;
		}
		item.set(XmlBeans.getContextTypeLoader().parse(file, item.schemaType(), options));
		return true;
	}

	// writes the item to its own file and leaves only its attributes in the copy being saved
	private static void write(XmlObject item, File file) throws IOException {
		QName element;
		try (XmlCursor cursor = item.newCursor()) {
			element = cursor.getName();
		}
		file.getParentFile().mkdirs();
		item.save(file, options().setSaveSyntheticDocumentElement(element));
		try (XmlCursor cursor = item.newCursor()) {
			cursor.removeXmlContents(); // the attributes stay
		}
	}

	private static XmlOptions options() {
		return new XmlOptions().setSavePrettyPrint().setUseDefaultNamespace();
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
