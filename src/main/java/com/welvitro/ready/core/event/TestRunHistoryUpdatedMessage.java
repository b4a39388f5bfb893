/*
 * Message type with no fields; its class alone is the signal.
 */
package com.welvitro.ready.core.event;

public class TestRunHistoryUpdatedMessage {
}
