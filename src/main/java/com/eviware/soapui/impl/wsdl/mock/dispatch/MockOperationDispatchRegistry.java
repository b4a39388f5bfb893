/*
 * Builds the dispatcher that picks a mock operation's response; SEQUENCE is the only style, and it
 * cycles through the responses in order.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;

public class MockOperationDispatchRegistry {
    public static final String SEQUENCE = "SEQUENCE";

    public static MockOperationDispatcher buildDispatcher(String dispatchStyle, MockOperation operation) {
        if (SEQUENCE.equals(dispatchStyle)) {
            return new SequenceDispatcher(operation);
        }
        // Any other style, null included, is rejected with an exception.
        throw new IllegalArgumentException("Unknown dispatch style: " + dispatchStyle);
    }

    // Hands out the operation's responses in turn, starting again after the last.
    private static class SequenceDispatcher implements MockOperationDispatcher {
        private MockOperation operation;
        /**
         * Index of the next response; it can point past the end of the list and is wrapped on the
         * next call.
         */
        private int next;

        SequenceDispatcher(MockOperation operation) {
            this.operation = operation;
        }

        @Override
        public synchronized MockResponse selectMockResponse(MockRequest request) {
            int count = operation.getMockResponses().size();
            if (count == 0) {
                return null;
            }
            // Wrapping here also covers responses removed between calls: with 3 responses next
            // goes 0, 1, 2, then 3 wraps to 0; if next is 4 and only 2 remain, it becomes 0.
            next = next % count;
            return operation.getMockResponses().get(next++);
        }

        @Override
        public void release() {
            // After release, a later selectMockResponse throws NullPointerException.
            operation = null;
        }
    }
}
