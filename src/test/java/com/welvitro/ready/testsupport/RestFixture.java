package com.welvitro.ready.testsupport;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

// A local HTTP server shared by the tests, and test cases of REST request steps.
public final class RestFixture {
    public static final String REFUSED = "http://127.0.0.1:1";
    private static String url;

    private RestFixture() {
    }

    // answers "METHOD path?query body"; /missing gives 404, /slow waits 1 s, /hang 10 s
    public static synchronized String url() throws Exception {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
                try {
                    Thread.sleep(path.equals("/slow") ? 1000 : path.equals("/hang") ? 10000 : 0);
                } catch (InterruptedException ignored) {
                }
                exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return url;
    }

    // test case "Case" in suite "Suite" of a new project
    public static WsdlTestCase newTestCase() throws Exception {
        return new WorkspaceImpl().createProject("Rest Project").addNewTestSuite("Suite").addNewTestCase("Case");
    }

    // a step "Step <path>" sending a request (body may be null) of a new REST service at endpoint
    public static void addStep(WsdlTestCase testCase, String endpoint, HttpMethod method, String path, String body) {
        WsdlProject project = testCase.getProject();
        RestService service = project.addNewRestService("Service " + project.getInterfaceList().size());
        service.addEndpoint(endpoint);
        RestRequest request = service.addNewResource(path, path).addNewRequest(method, method + " " + path);
        if (body != null) {
            request.getConfig().setRequest(body);
        }
        testCase.addTestStep(RestRequestStepFactory.createConfig(request, "Step " + path));
    }
}
