/*
 * Asks for the list-defined-user-properties action and carries no other field, so the action name
 * is its only marked parameter.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

public class ListUserPropertyDefinitions extends AbstractUserRequest {

	public static final String LIST_DEFINED_USER_PROPERTIES = "list-defined-user-properties";
	
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return LIST_DEFINED_USER_PROPERTIES ;
	}

}
