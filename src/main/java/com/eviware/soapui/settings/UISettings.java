/*
 * Holds the string keys under which user interface settings are stored, each made of "UISettings@"
 * and a hyphenated setting name. The class stores no values itself.
 */
package com.eviware.soapui.settings;

// Keys of the user interface settings.
public class UISettings {
	public static final String SHOW_TESTCASE_GUIDE = "UISettings@show-testcase-guide";
	public static final String SHOW_REST_TESTSTEP_GUIDE = "UISettings@show-rest-teststep-guide";
	public static final String SHOW_REST_REQUEST_GUIDE = "UISettings@show-rest-request-guide";
	public static final String DONT_SHOW_TEST_CASE_CREATION_OPTION = "UISettings@dont-show-test-case-creation-option";
	public static final String CREATE_TESTCASE_ON_REST_PROJECT_CREATION = "UISettings@create-testcase-on-rest-project-creation";
	public static final String SHOW_DESCRIPTIONS = "UISettings@show-descriptions";
}
