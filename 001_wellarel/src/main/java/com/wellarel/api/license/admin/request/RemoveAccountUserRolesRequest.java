/*
 * Carries an admin "remove-account-user-roles" request: an account user id and role ids, the
 * latter exposed under the parameter name "roleId". The role ids, the user id and the fixed action
 * name are all not flagged optional. The single-id constructor wraps its id in a one-element list
 * and delegates to the list constructor.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoveAccountUserRolesRequest extends AbstractAdminRequest {

  public static final String REMOVE_ACCOUNT_USER_ROLES = "remove-account-user-roles";
  private List<Integer> roleIds;
  private String accountUserId;

  protected RemoveAccountUserRolesRequest() {
    // Starts with an empty list so the indexed setter has a list to grow.
    this.roleIds = new ArrayList<>();
  }

  public RemoveAccountUserRolesRequest(String accountUserId, int roleId) {
    this(accountUserId, Arrays.asList(roleId));
  }

  public RemoveAccountUserRolesRequest(String accountUserId, List<Integer> roleIds) {
    this.accountUserId = accountUserId;
    this.roleIds = roleIds;
  }


  @RequestObject.RequestParameter()
  public String getAccountUserId() {
    return accountUserId;
  }

  public void setAccountUserId(String accountUserId) {
    this.accountUserId = accountUserId;
  }

  @RequestObject.RequestParameter(name = "roleId")
  public List<Integer> getRoleIds() {
    return roleIds;
  }

  public void setRoleIds(List<Integer> roleIds) {
    this.roleIds = roleIds;
  }

  public Integer getRoleId(int i) {
    return roleIds.get(i);
  }

  public void setRoleId(int i, Integer val) {
    // Pads with zeros until index i exists, then overwrites it; setRoleId(1, 5) on an empty list
    // gives [0, 5].
    while (roleIds.size() <= i) {
      roleIds.add(0);
    }
    roleIds.set(i, val);
  }

  @RequestObject.RequestParameter
  @Override
  public String getAction() {
    return REMOVE_ACCOUNT_USER_ROLES;
  }
}
