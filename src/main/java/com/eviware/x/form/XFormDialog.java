package com.eviware.x.form;

public interface XFormDialog {

	// false when cancelled; field values stay for the next show()
	boolean show();

	String getValue(String fieldName);

	void setValue(String fieldName, String value);

	boolean getBooleanValue(String fieldName);

	void setBooleanValue(String fieldName, boolean value);

	XFormField getFormField(String fieldName);
}
