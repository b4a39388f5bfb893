/*
 * Immutable message object holding a single item id, fixed at construction, with the same shape as
 * the started message.
 */
package com.welvitro.functional.actions.toolbar.notification;

public class TestModelItemStoppedMessage {
    private final String moduleItemId;

    public TestModelItemStoppedMessage(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }
}
