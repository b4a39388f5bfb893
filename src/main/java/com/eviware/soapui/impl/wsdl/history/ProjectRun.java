/*
 * Marks a stored run as the run of a whole project.
 */
package com.eviware.soapui.impl.wsdl.history;

public interface ProjectRun extends TestRun
{
}
