/*
 * An empty message whose type alone signals the event to its handlers.
 */
package com.welvitro.ready.messages;

public class TestHistoryDatabaseRestoredMessage {
}
