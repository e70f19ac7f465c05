/*
 * Asks for details on a list of user ids, with two optional flags; the ids are marked as the
 * parameter "userId" and the flags as "full" and "refresh".
 */
package com.wellarel.api.identity.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.List;

public class BulkUserDetailsRequest extends AbstractUserRequest {

	private List<String> userIds;
	private Boolean full;
	private Boolean refresh;

	/**
	 * Default constructor.
	 */
	public BulkUserDetailsRequest() {
	}
	
	public BulkUserDetailsRequest(List<String> userIds) {
		super();
		this.userIds = userIds;
	}
	
	public BulkUserDetailsRequest(List<String> userIds, Boolean full, Boolean refresh) {
		super();
		this.userIds = userIds;
		this.full = full;
		this.refresh = refresh;
	}
	
	public static final String BULK_USER_DETAILS = "bulk-user-details";

	
	@RequestObject.RequestParameter
	@Override
	public String getAction() { 
		return BULK_USER_DETAILS ;
	}
	
	@RequestObject.RequestParameter(name="userId")
	public List<String> getUserIds() {
		return userIds;
	}

	public void setUserIds(List<String> userList) {
		this.userIds = userList;
	}
	
	/**
	 * Throws if the list was never set or if the index is past its end.
	 */
	public String getUserId(int index) {
		return userIds.get(index);
	}
	
	/**
	 * Grows the list with null slots up to the index, so setUserId(2, "u") on an empty list gives
	 * [null, null, "u"]; a negative index skips the loop and still fails on set.
	 */
	public void setUserId(int index,String userId) {
		if(userIds==null) {
			userIds = new ArrayList<String>(index+1);
		}
		while(index>=userIds.size()) {
			userIds.add(null);
		}
		userIds.set(index, userId);
	}

	/**
	 * An unset flag reads as false, so this getter and getRefresh never return null.
	 */
	@RequestObject.RequestParameter(name="full")
	public Boolean getFull() {
		return (full==null)?false:full.booleanValue() ;
	}

	public void setFull(Boolean full) {
		this.full = full;
	}

	@RequestObject.RequestParameter(name="refresh")
	public Boolean getRefresh() {
		return (refresh==null)?false:refresh.booleanValue() ;
	}

	public void setRefresh(Boolean refresh) {
		this.refresh = refresh;
	}
}
