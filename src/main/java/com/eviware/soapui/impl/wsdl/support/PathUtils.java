package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;

public class PathUtils {
	private PathUtils() {
	}

	// a file path or file: URL that exists, or an http(s) URL that answers below 400
	public static boolean targetPathExists(String pathOrUrl) {
		if (pathOrUrl == null || pathOrUrl.trim().isEmpty()) {
			return false;
		}
		try {
			if (!hasScheme(pathOrUrl)) {
				return new File(pathOrUrl).exists();
			}
			URI uri = new URI(pathOrUrl);
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return new File(uri).exists();
			}
			URLConnection connection = uri.toURL().openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection instanceof HttpURLConnection http) {
				http.setRequestMethod("HEAD");
				try {
					return http.getResponseCode() < 400;
				} finally {
					http.disconnect();
				}
			}
			connection.getInputStream().close();
			return true;
		} catch (IOException | IllegalArgumentException | java.net.URISyntaxException e) {
			return false;
		}
	}

	// a relative file path is taken relative to the folder of the context's project file
	public static String expandPath(String path, ModelItem context) {
		if (path == null || hasScheme(path) || new File(path).isAbsolute()) {
			return path;
		}
		String projectPath = findProjectPath(context);
		if (projectPath == null) {
			return path;
		}
		File projectFile = new File(projectPath);
		File dir = projectFile.isDirectory() ? projectFile : projectFile.getAbsoluteFile().getParentFile();
		return new File(dir, path).getPath();
	}

	public static String ensureFilePathIsUrl(String path) {
		if (path == null || hasScheme(path)) {
			return path;
		}
		return new File(path).toURI().toString();
	}

	private static String findProjectPath(ModelItem item) {
		while (item != null && !(item instanceof WsdlProject)) {
			item = item.getParent();
		}
		return item == null ? null : ((WsdlProject) item).getPath();
	}

	// a scheme of two or more letters, so "C:\x" stays a file path
	private static boolean hasScheme(String path) {
		return path.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*");
	}
}
