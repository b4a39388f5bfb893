/*
 * Tests a minimal subclass of the custom mock operation. Properties and responses added through
 * the operation must be stored in the CustomOperationConfig passed in. Each added response must be
 * announced on the service as a property change, and the dispatcher must hand out responses in a
 * round-robin cycle.
 */
package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResponse;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class CustomMockOperationTest {

    // the README's example
    public static class EchoOperation extends CustomMockOperation<GenericMockRequest, CustomMockResponse> {
        public EchoOperation(CustomOperationConfig config, GenericMockService service) {
            // The fixed URL is passed to the base constructor alongside the config and service.
            super(config, service, "http://localhost:8080/echo");
        }

        @Override
        protected CustomMockResponse buildCustomResponse(CustomResponseConfig config) {
            return new CustomMockResponse(config);
        }
    }

    @Test
    public void subclassKeepsPropertiesInConfigAndHandsOutResponsesInTurn() {
        CustomOperationConfig config = CustomOperationConfig.Factory.newInstance();
        GenericMockService service = new GenericMockService("Echo");
        List<Object> added = new ArrayList<>();
        // Records the new value of every change event, which should be exactly the responses added
        // below.
        service.addPropertyChangeListener(e -> added.add(e.getNewValue()));
        EchoOperation echo = new EchoOperation(config, service);

        echo.addOperationProperty("greeting");
        echo.addOperationProperty("delay");
        echo.setOperationPropertyValue("greeting", "hello");
        assertTrue(echo.renameOperationProperty("greeting", "salute"));
        // A rename to a name that is already in use ("delay") is refused and returns false.
        assertFalse(echo.renameOperationProperty("salute", "delay"));
        echo.removeOperationProperty("delay");
        MockResponse first = echo.addNewMockResponse("first");
        MockResponse second = echo.addNewMockResponse("second");

        assertEquals("salute", config.getOperationProperties().getPropertyArray(0).getName());
        assertEquals("hello", echo.getOperationPropertyValue("salute"));
        // After the rename and the removal, only "salute" remains in the config.
        assertEquals(1, config.getOperationProperties().sizeOfPropertyArray());
        assertEquals("second", config.getCustomResponseArray(1).getName());
        assertEquals(List.of(first, second), added);
        // A null request is accepted, and the dispatcher cycles through the responses: first,
        // second, then first again.
        assertSame(first, echo.getDispatcher().selectMockResponse(null));
        assertSame(second, echo.getDispatcher().selectMockResponse(null));
        assertSame(first, echo.getDispatcher().selectMockResponse(null));
    }
}
