package com.eviware.soapui.support.editor;

// A place in a document of type T that an editor view points at.
public interface EditorLocation<T> {
}
