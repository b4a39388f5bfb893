/*
 * Something that frees the resources it holds when release is called.
 */
package com.eviware.soapui.model;

public interface Releasable {
    void release();
}
