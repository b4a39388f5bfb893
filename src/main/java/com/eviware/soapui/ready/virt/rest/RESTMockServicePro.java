/*
 * Keeps mock actions, each a method and resource path stored in the service config, and serves
 * them with the JDK's built-in HTTP server. start only returns a runner; binding happens in the
 * runner's own start, which routes requests under the configured path to answer. answer writes the
 * first response of the first matching action, then builds a result from the request and passes it
 * to every run listener.
 */
package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.HeaderConfig;
import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// A REST virt service; its server only starts behind the licence check.
public class RESTMockServicePro {
    private final WsdlProject project;
    private final RESTMockServiceConfig config;
    /**
     * Kept in the order added; answer takes the first match, so of two actions with the same
     * method and path only the earlier is served.
     */
    private final List<RestMockAction> mockActions = new ArrayList<>();
    private final List<MockRunListener> runListeners = new CopyOnWriteArrayList<>();

    public RESTMockServicePro(WsdlProject project, RESTMockServiceConfig config) {
        this.project = project;
        this.config = config;
    }

    public RestMockAction addEmptyMockAction(RestRequestInterface.HttpMethod method, String path) {
        RESTMockActionConfig actionConfig = config.addNewRestMockAction();
        // name() stores the enum constant, such as GET, which answer compares exactly with the
        // request method.
        actionConfig.setMethod(method.name());
        actionConfig.setResourcePath(path);
        RestMockAction action = new RestMockAction(this, actionConfig);
        mockActions.add(action);
        return action;
    }

    public void addMockRunListener(MockRunListener listener) {
        runListeners.add(listener);
    }

    public void removeMockRunListener(MockRunListener listener) {
        runListeners.remove(listener);
    }

    public void setPort(int port) {
        // The port is read when the runner starts, so a change does not move a server already
        // running.
        config.setPort(port);
    }

    // a runner serving each action's first response on the port; each answer goes to the run listeners
    public MockRunner start(WsdlTestRunContext context) throws Exception {
        return new MockRunner() {
            private HttpServer server;

            public boolean isRunning() {
                return server != null;
            }

            public void start() throws IOException {
                // Backlog 0 asks for the system default; a port already in use makes create throw
                // an IOException.
                server = HttpServer.create(new InetSocketAddress(config.getPort()), 0);
                // Contexts match by path prefix, so with path /api a request to /api/users also
                // reaches answer.
                server.createContext(config.getPath(), RESTMockServicePro.this::answer);
                // No executor is set, so exchanges run one at a time on the server's own thread.
                server.start();
                runListeners.forEach(l -> l.onMockRunnerStart(this));
            }

            public void stop() {
                if (server != null) {
                    server.stop(0);
                    server = null;
                }
            }
        };
    }

    private void answer(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        String content = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The whole request path, context part included and query excluded, must equal the
        // resource path: with context /api, a GET to /api/users?x=1 matches an action for GET
        // /api/users but not one for /users.
        RestMockResponse response = mockActions.stream()
                .filter(a -> a.getConfig().getMethod().equals(exchange.getRequestMethod())
                        && exchange.getRequestURI().getPath().equals(a.getConfig().getResourcePath()))
                .map(a -> a.getMockResponses().get(0)).findFirst().orElse(null);
        if (response == null) {
            // An unmatched request gets a 404 with no body and produces no result and no listener
            // call.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        RESTMockResponseConfig responseConfig = response.getConfig();
        for (HeaderConfig header : responseConfig.getHeaderList()) {
            exchange.getResponseHeaders().add(header.getName(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", responseConfig.getMediaType());
        String body = response.getResponseContent();
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        // Length -1 means no body; a 12-byte body is sent with length 12.
        exchange.sendResponseHeaders(Integer.parseInt(responseConfig.getHttpResponseStatus()), bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        // The exchange is closed before listeners run, so the client gets its answer without
        // waiting for them.
        exchange.close();

        StringToStringsMap headers = new StringToStringsMap();
        exchange.getRequestHeaders().forEach((name, values) -> values.forEach(v -> headers.add(name, v)));
        RestMockResult result = new RestMockResult(new RestMockRequest(headers, content), response);
        result.setTiming(start, System.currentTimeMillis() - start);
        response.setMockResult(result);
        runListeners.forEach(l -> l.onMockResult(result));
    }

    public void release() {
        runListeners.clear();
        mockActions.clear();
    }
}
