package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.ProjectDocumentConfig;
import com.eviware.soapui.config.TagConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestService;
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
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.types.StringToObjectMap;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// A project and its file: a ProjectDocumentConfig saved with document.save(file).
public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> implements Project, TestPropertyHolder {
	public static final String ACTIVE_ENVIRONMENT_PROPERTY = WsdlProject.class.getName() + "@activeEnvironment";

	private final WorkspaceImpl workspace;
	private final ProjectDocumentConfig document;
	private String path;
	private final List<Interface> interfaces = new ArrayList<>();
	private final List<WsdlTestSuite> testSuites = new ArrayList<>();
	private final List<Environment> environments = new ArrayList<>();
	private final List<LoadTestModelItem> loadUITests = new ArrayList<>();
	private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
	private final List<ProjectRunListener> runListeners = new CopyOnWriteArrayList<>();
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
	private final DefaultWssContainer wssContainer;
	private final AuthRepository authRepository;

	public WsdlProject(WorkspaceImpl workspace) {
		this(workspace, ProjectDocumentConfig.Factory.newInstance(), null);
	}

	public WsdlProject(String path, WorkspaceImpl workspace) throws SoapUIException {
		this(workspace, load(path), path);
	}

	private WsdlProject(WorkspaceImpl workspace, ProjectDocumentConfig document, String path) {
		super(document.getProject() == null ? document.addNewProject() : document.getProject(), null, "/project.png");
		this.workspace = workspace;
		this.document = document;
		this.path = path;
		ProjectConfig config = getConfig();
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder(this,
				config.isSetProperties() ? config.getProperties() : config.addNewProperties());
		wssContainer = new DefaultWssContainer(config);
		authRepository = new AuthRepository(config);
		for (InterfaceConfig interfaceConfig : config.getInterfaceList()) {
			interfaces.add(RestService.TYPE.equals(interfaceConfig.getType()) ? new RestService(this, interfaceConfig)
					: new WsdlInterface(this, interfaceConfig));
		}
		for (TestSuiteConfig testSuiteConfig : config.getTestSuiteList()) {
			testSuites.add(new WsdlTestSuitePro(this, testSuiteConfig));
		}
		for (EnvironmentConfig environmentConfig : config.getEnvironmentList()) {
			environments.add(new EnvironmentImpl(environmentConfig, this));
		}
		for (LoadUITestConfig loadUITestConfig : config.getLoadUITestList()) {
			loadUITests.add(new LoadUITestPro(this, loadUITestConfig));
		}
	}

	private static ProjectDocumentConfig load(String path) throws SoapUIException {
		try {
			return ProjectDocumentConfig.Factory.parse(new File(path));
		} catch (XmlException | IOException e) {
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
		return true;
	}

	public void save() throws IOException {
		if (path == null) {
			throw new IOException("Project [" + getName() + "] has no file yet");
		}
		saveAs(path);
	}

	public void saveAs(String path) throws IOException {
		File file = new File(path).getAbsoluteFile();
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		document.save(file, new XmlOptions().setSavePrettyPrint().setUseDefaultNamespace());
		this.path = path;
	}

	@Override
	public List<? extends ModelItem> getChildren() {
		List<ModelItem> children = new ArrayList<>();
		interfaces.forEach(iface -> children.add(iface));
		children.addAll(testSuites);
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

	private <T extends Interface> T addInterface(T iface) {
		interfaces.add(iface);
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

	// the project keeps no mock services
	@Override
	public Collection<? extends MockService> getMockServiceList() {
		return Collections.emptyList();
	}

	@Override
	public List<LoadTestModelItem> getLoadUITestList() {
		return Collections.unmodifiableList(loadUITests);
	}

	public List<Environment> getEnvironmentList() {
		return Collections.unmodifiableList(environments);
	}

	// index 0 is the default environment
	public String[] getEnvironmentNames() {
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
		environments.add(environment);
		fireProjectEvent(l -> l.environmentAdded(environment));
		return environment;
	}

	// the default environment unless one of the project's is selected
	public Environment getActiveEnvironment() {
		String id = getConfig().getActiveEnvironment();
		for (Environment environment : environments) {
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
		throw new UnsupportedOperationException("pending");
	}

	public String getBeforeSaveScript() {
		return getConfig().getBeforeSaveScript();
	}

	public void setBeforeSaveScript(String script) {
		getConfig().setBeforeSaveScript(script);
	}

	public void runBeforeSaveScript() throws Exception {
		throw new UnsupportedOperationException("pending");
	}

	public String getBeforeRunScript() {
		return getConfig().getBeforeRunScript();
	}

	public void setBeforeRunScript(String script) {
		getConfig().setBeforeRunScript(script);
	}

	public Object runBeforeRunScript(ProjectRunContext context, ProjectRunner runner) throws Exception {
		throw new UnsupportedOperationException("pending");
	}

	public String getAfterRunScript() {
		return getConfig().getAfterRunScript();
	}

	public void setAfterRunScript(String script) {
		getConfig().setAfterRunScript(script);
	}

	public Object runAfterRunScript(ProjectRunContext context, ProjectRunner runner) throws Exception {
		throw new UnsupportedOperationException("pending");
	}

	// a project without a stored run type runs its suites in sequence
	public TestSuite.TestSuiteRunType getRunType() {
		String runType = getConfig().getRunType();
		return runType == null ? TestSuite.TestSuiteRunType.SEQUENTIAL : TestSuite.TestSuiteRunType.valueOf(runType);
	}

	public void setRunType(TestSuite.TestSuiteRunType runType) {
		getConfig().setRunType(runType.name());
	}

	public WsdlProjectRunner run(StringToObjectMap context, boolean async) {
		throw new UnsupportedOperationException("pending");
	}

	public void addProjectRunListener(ProjectRunListener listener) {
		runListeners.add(listener);
	}

	public void removeProjectRunListener(ProjectRunListener listener) {
		runListeners.remove(listener);
	}

	public List<ProjectRunListener> getProjectRunListeners() {
		return new ArrayList<>(runListeners);
	}

	public void addProjectListener(ProjectListener listener) {
		projectListeners.add(listener);
	}

	public void removeProjectListener(ProjectListener listener) {
		projectListeners.remove(listener);
	}

	private void fireProjectEvent(Consumer<ProjectListener> event) {
		projectListeners.forEach(event);
	}

	@Override
	public String[] getPropertyNames() {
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
	public void addTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.addTestPropertyListener(listener);
	}

	@Override
	public void removeTestPropertyListener(TestPropertyListener listener) {
		propertyHolder.removeTestPropertyListener(listener);
	}
}
