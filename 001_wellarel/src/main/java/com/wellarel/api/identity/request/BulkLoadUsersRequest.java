/*
 * Asks for the bulk-load-users action and carries one file; getAction and getFile are the getters
 * marked as request parameters.
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.io.File;

public class BulkLoadUsersRequest extends AbstractUserRequest {

	private File file;
	
	/**
	 * Default constructor.
	 */
	public BulkLoadUsersRequest() {
	}
	
	/**
	 * The file is stored as given, with no check for null or for whether it exists.
	 */
	public BulkLoadUsersRequest(File file) {
		super();
		this.file = file;
	}
	
	public static final String BULK_LOAD_USERS = "bulk-load-users";
	
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return BULK_LOAD_USERS ;
	}
	
	@RequestObject.RequestParameter
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
