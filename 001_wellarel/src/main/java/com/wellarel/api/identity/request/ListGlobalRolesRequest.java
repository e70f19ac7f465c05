/*
 * Asks for the list of global role definitions; unlike the other requests here, it extends the
 * auth request base and carries nothing but the action name.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.auth.request.AbstractAuthRequest;
import com.wellarel.api.webapi.RequestObject;

public class ListGlobalRolesRequest extends AbstractAuthRequest {

	/**
	 * List global roles
	 */
	public static final String LIST_GLOBAL_ROLE_DEFINITIONS = "list-global-role-definitions";

	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_GLOBAL_ROLE_DEFINITIONS;
	}
}
