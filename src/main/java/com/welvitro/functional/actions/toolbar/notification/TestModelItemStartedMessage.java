/*
 * Immutable message object holding a single item id, fixed at construction and only read
 * afterwards.
 */
package com.welvitro.functional.actions.toolbar.notification;

public class TestModelItemStartedMessage {
    private final String moduleItemId;

    public TestModelItemStartedMessage(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }
}
