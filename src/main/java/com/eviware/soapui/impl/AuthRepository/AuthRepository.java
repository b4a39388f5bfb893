/*
 * Reads and adds auth profiles stored in a project's config, filtering them by the auth types that
 * SOAP and REST requests accept. Each list is built fresh on every call, in config order.
 */
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.AuthProfileConfig;
import com.eviware.soapui.config.ProjectConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

// The project's named auth profiles (authProfile configs).
public class AuthRepository {
	/**
	 * REST_TYPES are these plus OAuth 2.0, so an OAuth 2.0 profile is offered only to REST
	 * requests.
	 */
	private static final List<AuthEntryTypeConfig.Enum> SOAP_TYPES = Arrays.asList(AuthEntryTypeConfig.BASIC,
			AuthEntryTypeConfig.NTLM);
	private static final List<AuthEntryTypeConfig.Enum> REST_TYPES = Arrays.asList(AuthEntryTypeConfig.BASIC,
			AuthEntryTypeConfig.NTLM, AuthEntryTypeConfig.O_AUTH_2_0);

	private final ProjectConfig config;

	public AuthRepository(ProjectConfig config) {
		this.config = config;
	}

	public List<String> getSoapSupportedEntryNames() {
		return namesOfTypes(SOAP_TYPES);
	}

	public List<String> getRestSupportedEntryNames() {
		return namesOfTypes(REST_TYPES);
	}

	// the auth types a request can use without a named profile
	public Collection<? extends String> getRequestBuiltInProfiles() {
		// Built from REST_TYPES alone, not from the project's profiles, using each type's
		// toString.
		List<String> result = new ArrayList<>();
		REST_TYPES.forEach(type -> result.add(type.toString()));
		return result;
	}

	public List<String> getProfileNames() {
		List<String> names = new ArrayList<>();
		config.getAuthProfileList().forEach(profile -> names.add(profile.getName()));
		return names;
	}

	public void addProfile(String name, AuthEntryTypeConfig.Enum type) {
		// Names are not checked against existing profiles, so the same name can be added twice.
		AuthProfileConfig profile = config.addNewAuthProfile();
		profile.setName(name);
		profile.setType(type);
	}

	private List<String> namesOfTypes(List<AuthEntryTypeConfig.Enum> types) {
		List<String> names = new ArrayList<>();
		for (AuthProfileConfig profile : config.getAuthProfileList()) {
			// A profile whose type is not in the list, or which has no type, is left out.
			if (types.contains(profile.getType())) {
				names.add(profile.getName());
			}
		}
		return names;
	}
}
