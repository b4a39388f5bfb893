/*
 * Loads a project document from a file or from a composite folder, or starts an empty one, and
 * builds the model from it: interfaces chosen by their stored type, test suites, environments and
 * load tests, plus property, WS-Security and auth holders over the same config. The add methods
 * for interfaces, suites, environments and load tests each append a config element, wrap it, add
 * the wrapper to the matching list in the same order, and notify project listeners. Saving runs
 * the before-save script and then writes the whole document to one file. The active environment,
 * tags and scripts live only in the config and are read from it on each call.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ProjectDocumentConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.config.TagConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rpc.XmlRpcInterface;
import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import javax.xml.namespace.QName;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// A project and its file: a ProjectDocumentConfig saved with document.save(file).
public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> implements Project, TestPropertyHolder {
	/**
	 * Property name used for active environment changes; the new value sent is the environment
	 * getActiveEnvironment reports after the change.
	 */
	public static final String ACTIVE_ENVIRONMENT_PROPERTY = WsdlProject.class.getName() + "@activeEnvironment";
	public static final String OPEN_PROPERTY = WsdlProject.class.getName() + "@open";

	/**
	 * Unqualified attribute names used when cloning a suite: the id on every element and the
	 * testStepId references to those ids.
	 */
	private static final QName ID = new QName("id");
	private static final QName TEST_STEP_ID = new QName("testStepId");

	private final WorkspaceImpl workspace;
	private final ProjectDocumentConfig document;
	/**
	 * Not final: a composite project opened through its project file points it at the folder
	 * instead, and saveAs and setPath replace it.
	 */
	private String path;
	private boolean open = true;
	private final List<Interface> interfaces = new ArrayList<>();
	private final List<WsdlTestSuite> testSuites = new ArrayList<>();
	private final List<Environment> environments = new ArrayList<>();
	private final List<LoadTestModelItem> loadUITests = new ArrayList<>();
	/**
	 * Copy-on-write lists, so a listener can add or remove listeners while an event is being sent
	 * without a ConcurrentModificationException.
	 */
	private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
	private final List<ProjectRunListener> runListeners = new CopyOnWriteArrayList<>();
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
	private final DefaultWssContainer wssContainer;
	private final AuthRepository authRepository;

	public WsdlProject(WorkspaceImpl workspace) {
		// A new project with an empty document and no path, so save fails until saveAs has been
		// called.
		this(workspace, ProjectDocumentConfig.Factory.newInstance(), null);
	}

	public WsdlProject(String path, WorkspaceImpl workspace) throws SoapUIException {
		this(workspace, load(path), path);
		// A composite project opened through its project file gets the folder as its path, which
		// CompositeProjects.getModelItemFile then joins with each item's relative file name;
		// opening the folder itself already gives the folder.
		if (getConfig().getComposite() && new File(path).isFile()) {
			this.path = new File(path).getAbsoluteFile().getParent();
		}
	}

	private WsdlProject(WorkspaceImpl workspace, ProjectDocumentConfig document, String path) {
		// A document without a project element gets one added, so the config is not null; the
		// parent is null because a project is the root.
		super(document.getProject() == null ? document.addNewProject() : document.getProject(), null, "/project.png");
		this.workspace = workspace;
		this.document = document;
		this.path = path;
		ProjectConfig config = getConfig();
		// Creates the properties element when it is missing, so the holder always has an element
		// to write into.
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder(this,
				config.isSetProperties() ? config.getProperties() : config.addNewProperties());
		wssContainer = new DefaultWssContainer(config);
		authRepository = new AuthRepository(config);
		for (InterfaceConfig interfaceConfig : config.getInterfaceList()) {
			// Chooses the wrapper by the stored type: REST and XML-RPC by their type names, and
			// anything else, including a missing type, becomes a WSDL interface, which then stores
			// "wsdl".
			interfaces.add(RestService.TYPE.equals(interfaceConfig.getType()) ? new RestService(this, interfaceConfig)
					: XmlRpcInterface.TYPE.equals(interfaceConfig.getType()) ? new XmlRpcInterface(this, interfaceConfig)
					: new WsdlInterface(this, interfaceConfig));
		}
		for (TestSuiteConfig testSuiteConfig : config.getTestSuiteList()) {
			testSuites.add(new WsdlTestSuitePro(this, testSuiteConfig));
		}
		for (EnvironmentConfig environmentConfig : config.getEnvironmentList()) {
			EnvironmentImpl environment = new EnvironmentImpl(environmentConfig, this);
			// Runs after all interfaces are built, because it adds a service for each REST or WSDL
			// interface the environment lacks.
			addMissingServices(environment);
			environments.add(environment);
		}
		for (LoadUITestConfig loadUITestConfig : config.getLoadUITestList()) {
			loadUITests.add(new LoadUITestPro(this, loadUITestConfig));
		}
	}

	private static ProjectDocumentConfig load(String path) throws SoapUIException {
		try {
			return CompositeProjects.load(new File(path));
		} catch (XmlException | IOException e) {
			// XML and I/O failures are wrapped with the path in the message, and the original
			// exception is kept as the cause.
			throw new SoapUIException("Could not load project from " + path, e);
		}
	}

	public WorkspaceImpl getWorkspace() {
		return workspace;
	}

	// the project file; null until saved
	public String getPath() {
		return path;
	}

	public boolean isOpen() {
		return open;
	}

	// a closed project keeps its items but shows none until it is opened again
	public void setOpen(boolean open) {
		boolean old = this.open;
		this.open = open;
		firePropertyChange(OPEN_PROPERTY, old, open);
	}

	public void save() throws IOException {
		if (path == null) {
			throw new IOException("Project [" + getName() + "] has no file yet");
		}
		saveAs(path);
	}

	public void saveAs(String path) throws IOException {
		// Runs before the document is written, so any config changes the script makes end up in
		// the file.
		runSaveScript();
		File file = new File(path).getAbsoluteFile();
		// The parent of an absolute file is null only for a filesystem root; any other path gets
		// its folders created.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		document.save(file, new XmlOptions().setSavePrettyPrint().setUseDefaultNamespace());
		// The path changes only after a successful write, so a failed save keeps the old path; the
		// caller's string is stored rather than the absolute form.
		this.path = path;
	}

	// a failing save script is logged and the save goes ahead
	protected void runSaveScript() {
		try {
			runBeforeSaveScript();
		} catch (Exception e) {
			SoapUI.logError(e, "The save script of " + getName() + " failed");
		}
	}

	protected void setPath(String path) {
		this.path = path;
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		List<ModelItem> children = new ArrayList<>();
		// A fresh list on each call, empty while closed, and otherwise ordered as interfaces, then
		// test suites, then load tests.
		if (!open) {
			return children;
		}
		interfaces.forEach(iface -> children.add(iface));
		children.addAll(testSuites);
		children.addAll(loadUITests);
		return children;
	}

	@Override
	public List<Interface> getInterfaceList() {
		return Collections.unmodifiableList(interfaces);
	}

	public RestService addNewRestService(String name) {
		InterfaceConfig interfaceConfig = getConfig().addNewInterface();
		interfaceConfig.setName(name);
		return addInterface(new RestService(this, interfaceConfig));
	}

	public WsdlInterface addNewWsdlInterface(String name) {
		InterfaceConfig interfaceConfig = getConfig().addNewInterface();
		interfaceConfig.setName(name);
		return addInterface(new WsdlInterface(this, interfaceConfig));
	}

	public XmlRpcInterface addNewXmlRpcInterface(String name) {
		InterfaceConfig interfaceConfig = getConfig().addNewInterface();
		interfaceConfig.setName(name);
		return addInterface(new XmlRpcInterface(this, interfaceConfig));
	}

	private <T extends Interface> T addInterface(T iface) {
		interfaces.add(iface);
		// Existing environments gain a service for the new interface before listeners hear of it;
		// an XML-RPC interface gets none, because addMissingServices skips that type.
		environments.forEach(environment -> addMissingServices((EnvironmentImpl) environment));
		fireProjectEvent(l -> l.interfaceAdded(iface));
		return iface;
	}

	@Override
	public List<WsdlTestSuite> getTestSuiteList() {
		return Collections.unmodifiableList(testSuites);
	}

	public int getTestSuiteCount() {
		return testSuites.size();
	}

	public int getEnabledTestSuiteCount() {
		return (int) testSuites.stream().filter(testSuite -> !testSuite.isDisabled()).count();
	}

	public WsdlTestSuite addNewTestSuite(String name) {
		TestSuiteConfig testSuiteConfig = getConfig().addNewTestSuite();
		testSuiteConfig.setName(name);
		WsdlTestSuite testSuite = new WsdlTestSuitePro(this, testSuiteConfig);
		testSuites.add(testSuite);
		fireProjectEvent(l -> l.testSuiteAdded(testSuite));
		return testSuite;
	}

	// a copy of the suite under the given name; the copy and its contents get new ids
	public WsdlTestSuite cloneTestSuite(WsdlTestSuite source, String name) {
		// set copies the source config over the new empty element, so its ids and its name are
		// duplicates until they are rewritten below.
		TestSuiteConfig testSuiteConfig = (TestSuiteConfig) getConfig().addNewTestSuite().set(source.getConfig());
		Map<String, String> newIds = new HashMap<>();
		// The first pass gives every element with an id a fresh UUID and records the old-to-new
		// pair in newIds; for example, a step with id "a" gets a new id "b", and newIds maps a to
		// b.
		forEachElement(testSuiteConfig, cursor -> {
			String id = cursor.getAttributeText(ID);
			if (id != null) {
				newIds.put(id, UUID.randomUUID().toString());
				cursor.setAttributeText(ID, newIds.get(id));
			}
		});
		// security scans name their step by id
		forEachElement(testSuiteConfig, cursor -> {
			// The second pass runs only after all ids are mapped, so references to steps later in
			// the document are rewritten too; ids that point outside the copied suite are left
			// unchanged.
			String stepId = cursor.getAttributeText(TEST_STEP_ID);
			if (newIds.containsKey(stepId)) {
				cursor.setAttributeText(TEST_STEP_ID, newIds.get(stepId));
			}
		});
		// Set after the copy, because set also overwrote the name attribute with the source's
		// name.
		testSuiteConfig.setName(name);
		WsdlTestSuite testSuite = new WsdlTestSuitePro(this, testSuiteConfig);
		testSuites.add(testSuite);
		fireProjectEvent(l -> l.testSuiteAdded(testSuite));
		return testSuite;
	}

	/**
	 * Visits the root element and each descendant element in document order. depth counts start
	 * and end tokens, so the walk stops at the root's end instead of running on into siblings; for
	 * example, a suite holding one empty case goes through depth 1, 2, 1, 0 and stops.
	 */
	private static void forEachElement(XmlObject root, Consumer<XmlCursor> action) {
		try (XmlCursor cursor = root.newCursor()) {
			int depth = 0;
			do {
				if (cursor.isStart()) {
					depth++;
					action.accept(cursor);
				} else if (cursor.isEnd()) {
					depth--;
				}
			} while (depth > 0 && !cursor.toNextToken().isNone());
		}
	}

	// the project keeps no mock services
	@Override
	public Collection<? extends MockService> getMockServiceList() {
		return Collections.emptyList();
	}

	@Override
	public List<LoadTestModelItem> getLoadUITestList() {
		return Collections.unmodifiableList(loadUITests);
	}

	// a new load test linked to the test case by its id
	public LoadUITestPro addNewLoadUITest(String name, String testCaseId) {
		LoadUITestConfig loadUITestConfig = getConfig().addNewLoadUITest();
		// Gets its own random id; the test case is referenced only by the id string, which is not
		// checked here.
		loadUITestConfig.setId(UUID.randomUUID().toString());
		loadUITestConfig.setName(name);
		loadUITestConfig.setSoapUiObjectSourceId(testCaseId);
		LoadUITestPro loadUITest = new LoadUITestPro(this, loadUITestConfig);
		loadUITests.add(loadUITest);
		fireProjectEvent(l -> l.loadUITestAdded(loadUITest));
		return loadUITest;
	}

	public List<Environment> getEnvironmentList() {
		return Collections.unmodifiableList(environments);
	}

	// index 0 is the default environment
	public String[] getEnvironmentNames() {
		// The array is one longer than the list; for example, environments A and B give the
		// default name, then A, then B.
		String[] names = new String[environments.size() + 1];
		names[0] = DefaultEnvironment.getInstance().getName();
		for (int i = 0; i < environments.size(); i++) {
			names[i + 1] = environments.get(i).getName();
		}
		return names;
	}

	public EnvironmentImpl addNewEnvironment(String name) {
		EnvironmentConfig environmentConfig = getConfig().addNewEnvironment();
		environmentConfig.setId(UUID.randomUUID().toString());
		environmentConfig.setName(name);
		EnvironmentImpl environment = new EnvironmentImpl(environmentConfig, this);
		addMissingServices(environment);
		environments.add(environment);
		fireProjectEvent(l -> l.environmentAdded(environment));
		return environment;
	}

	// an environment holds one service per REST or WSDL interface, typed after it
	private void addMissingServices(EnvironmentImpl environment) {
		for (Interface iface : interfaces) {
			// The service is looked up by the interface id, so an interface that already has one
			// gets no second service; the new service's config records that id to link it back to
			// the interface.
			if ((iface instanceof RestService || iface instanceof WsdlInterface) && environment.getService(iface.getId()) == null) {
				environment.addNewService(iface.getName(),
						iface instanceof RestService ? ServiceConfig.Type.REST : ServiceConfig.Type.SOAP)
						.getConfig().setInterfaceId(iface.getId());
			}
		}
	}

	// removing the active environment makes the default one active
	public void removeEnvironment(Environment environment) {
		// The same index is removed from the list and from the config, so both must keep the same
		// order; an environment not in this project is ignored.
		int index = environments.indexOf(environment);
		if (index < 0) {
			return;
		}
		// Cleared before removal, so the property-change event reports the removed environment as
		// old and the default as new.
		if (getActiveEnvironment() == environment) {
			setActiveEnvironment(null);
		}
		environments.remove(index);
		getConfig().removeEnvironment(index);
		fireProjectEvent(l -> l.environmentRemoved(environment, index));
	}

	public void renameEnvironment(EnvironmentImpl environment, String name) {
		// The old name is read before setName so that listeners receive both names.
		String oldName = environment.getName();
		environment.setName(name);
		fireProjectEvent(l -> l.environmentRenamed(environment, oldName, name));
	}

	// the default environment unless one of the project's is selected
	public Environment getActiveEnvironment() {
		String id = getConfig().getActiveEnvironment();
		for (Environment environment : environments) {
			// Compares each environment's id with the stored one; with no stored id (null), none
			// matches and the default is returned.
			if (environment.getId().equals(id)) {
				return environment;
			}
		}
		return DefaultEnvironment.getInstance();
	}

	// null or the default environment selects the default one
	public void setActiveEnvironment(Environment environment) {
		Environment old = getActiveEnvironment();
		if (environment == null || environment instanceof DefaultEnvironment) {
			if (getConfig().isSetActiveEnvironment()) {
				getConfig().unsetActiveEnvironment();
			}
		} else {
			getConfig().setActiveEnvironment(environment.getId());
		}
		// The new value is read back from the config, so an id that belongs to no environment of
		// this project reports the default environment.
		firePropertyChange(ACTIVE_ENVIRONMENT_PROPERTY, old, getActiveEnvironment());
	}

	public DefaultWssContainer getWssContainer() {
		return wssContainer;
	}

	public AuthRepository getAuthRepository() {
		return authRepository;
	}

	public String getTagById(String tagId) {
		for (TagConfig tag : getConfig().getTagList()) {
			if (tag.getId().equals(tagId)) {
				return tag.getName();
			}
		}
		return null;
	}

	public String getTagId(String tagName) {
		// addTag does not check names for uniqueness, so with duplicate names the first tag in
		// config order is used; the same first-match rule applies to ids in getTagById.
		for (TagConfig tag : getConfig().getTagList()) {
			if (tag.getName().equals(tagName)) {
				return tag.getId();
			}
		}
		return null;
	}

	public boolean hasTags() {
		return getConfig().sizeOfTagArray() > 0;
	}

	public Set<String> getTags() {
		// An insertion-ordered set, so duplicate names collapse and the config order is kept.
		Set<String> names = new LinkedHashSet<>();
		getConfig().getTagList().forEach(tag -> names.add(tag.getName()));
		return names;
	}

	public boolean tagExists(String tagName) {
		return getTagId(tagName) != null;
	}

	// returns the new tag's id
	public String addTag(String tagName) {
		TagConfig tag = getConfig().addNewTag();
		tag.setId(UUID.randomUUID().toString());
		tag.setName(tagName);
		return tag.getId();
	}

	public String getAfterLoadScript() {
		return getConfig().getAfterLoadScript();
	}

	public void setAfterLoadScript(String script) {
		getConfig().setAfterLoadScript(script);
	}

	public void runAfterLoadScript() throws Exception {
		SoapUIScriptEngineRegistry.run(this, getAfterLoadScript(), "project", this);
	}

	public String getBeforeSaveScript() {
		return getConfig().getBeforeSaveScript();
	}

	public void setBeforeSaveScript(String script) {
		getConfig().setBeforeSaveScript(script);
	}

	public void runBeforeSaveScript() throws Exception {
		SoapUIScriptEngineRegistry.run(this, getBeforeSaveScript(), "project", this);
	}

	public String getBeforeRunScript() {
		return getConfig().getBeforeRunScript();
	}

	public void setBeforeRunScript(String script) {
		getConfig().setBeforeRunScript(script);
	}

	public Object runBeforeRunScript(ProjectRunContext context, ProjectRunner runner) throws Exception {
		return runRunScript(getBeforeRunScript(), context, runner);
	}

	public String getAfterRunScript() {
		return getConfig().getAfterRunScript();
	}

	public void setAfterRunScript(String script) {
		getConfig().setAfterRunScript(script);
	}

	public Object runAfterRunScript(ProjectRunContext context, ProjectRunner runner) throws Exception {
		return runRunScript(getAfterRunScript(), context, runner);
	}

	private Object runRunScript(String script, ProjectRunContext context, ProjectRunner runner) throws Exception {
		// Run scripts also receive the context and the runner, plus a virt runner created anew on
		// each call.
		return SoapUIScriptEngineRegistry.run(this, script, "project", this, "context", context, "runner", runner,
				"virtRunner", new ReadyApiVirtRunner());
	}

	// a project without a stored run type runs its suites in sequence
	public TestSuite.TestSuiteRunType getRunType() {
		String runType = getConfig().getRunType();
		// A stored value must match an enum constant name exactly, or valueOf throws
		// IllegalArgumentException.
		return runType == null ? TestSuite.TestSuiteRunType.SEQUENTIAL : TestSuite.TestSuiteRunType.valueOf(runType);
	}

	public void setRunType(TestSuite.TestSuiteRunType runType) {
		// Stores the constant name, which getRunType reads back with valueOf; a null run type
		// throws here.
		getConfig().setRunType(runType.name());
	}

	public WsdlProjectRunner run(StringToObjectMap context, boolean async) {
		WsdlProjectRunner runner = new WsdlProjectRunner(this, context);
		runner.start(async);
		return runner;
	}

	public void addProjectRunListener(ProjectRunListener listener) {
		runListeners.add(listener);
	}

	public void removeProjectRunListener(ProjectRunListener listener) {
		runListeners.remove(listener);
	}

	public List<ProjectRunListener> getProjectRunListeners() {
		// Returns a copy, so callers can iterate or change it without touching the registered
		// listeners.
		return new ArrayList<>(runListeners);
	}

	public void addProjectListener(ProjectListener listener) {
		projectListeners.add(listener);
	}

	public void removeProjectListener(ProjectListener listener) {
		projectListeners.remove(listener);
	}

	private void fireProjectEvent(Consumer<ProjectListener> event) {
		// Listeners are called in registration order on the calling thread, and one that throws
		// stops the rest.
		projectListeners.forEach(event);
	}

	@Override
	public String[] getPropertyNames() {
		// The property methods all delegate to the holder built over the config's properties
		// element.
		return propertyHolder.getPropertyNames();
	}

	@Override
	public List<TestProperty> getPropertyList() {
		return propertyHolder.getPropertyList();
	}

	@Override
	public TestProperty getProperty(String name) {
		return propertyHolder.getProperty(name);
	}

	@Override
	public String getPropertyValue(String name) {
		return propertyHolder.getPropertyValue(name);
	}

	@Override
	public void setPropertyValue(String name, String value) {
		propertyHolder.setPropertyValue(name, value);
	}

	@Override
	public TestProperty addProperty(String name) {
		return propertyHolder.addProperty(name);
	}

	@Override
	public TestProperty removeProperty(String name) {
		return propertyHolder.removeProperty(name);
	}

	@Override
	public void addTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.addTestPropertyListener(listener);
	}

	@Override
	public void removeTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.removeTestPropertyListener(listener);
	}
}
