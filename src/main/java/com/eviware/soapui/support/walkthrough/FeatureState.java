/*
 * The states a walkthrough step is stored with by name; a missing setting reads as UNCHECKED.
 */
package com.eviware.soapui.support.walkthrough;

public enum FeatureState {
    UNCHECKED, CHECKED
}
