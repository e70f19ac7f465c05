package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class SetGlobalRolesRequest extends AbstractUserRequest {

	private String userId;
	private List<String> properties = new ArrayList<String>();

	/**
	 * Default constructor.
	 */
	public SetGlobalRolesRequest() {
	}
	
	public SetGlobalRolesRequest(String userId, List<String> properties) {
		super();
		this.userId = userId;
		this.properties = properties;
	}
	
	public static final String UPDATE_GLOBAL_ROLES = "set-global-roles";
	
	@RequestObject.RequestParameter
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@RequestObject.RequestParameter(optional = true, name="property")
	public List<String> getProperties() {
		return properties;
	}
	public void setProperties(List<String> properties) {
		this.properties = properties;
	}
	
	public String getProperty(int i) {
		return properties.get(i);
	}
	
	/**
	 * This method will expand the properties as needed to include this index, and will leave anything unallocated as null.
	 * Note that using this approach could end up with gaps.
	 * @param i the index into the properties.
	 * @param key the newValue to place at this index.
	 */
	public void setProperty(int i, String key) {
		while(properties.size() <= i) {
			properties.add(null);
		}
		properties.set(i, key);
	}
	
	/**
	 * @param key the value to append to the properties.
	 */
	public void addProperty(String key) {
		properties.add(key);
	}
	
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return UPDATE_GLOBAL_ROLES ;
	}
}
