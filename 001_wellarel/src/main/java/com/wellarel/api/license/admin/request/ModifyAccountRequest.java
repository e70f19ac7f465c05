/*
 * Carries the inputs of an admin "modify-account" request: an account id, account and organization
 * names, and a properties string, each exposed through a getter marked as a request parameter,
 * along with the fixed action name. The three-argument constructor sets only the id and names. The
 * four-argument one delegates to it before adding properties, so properties stay null unless given
 * or set later.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class ModifyAccountRequest extends AbstractAdminRequest {

  public static final String MODIFY_ACCOUNT = "modify-account";
  private int accountId;
  private String accountName;
  private String organizationName;
  private String accountProperties;

  /**
   * Leaves every field at its default (id 0, strings null), so the values must be filled in
   * through the setters.
   */
  protected ModifyAccountRequest() {
  }

  public ModifyAccountRequest(int accountId, String accountName, String organizationName) {
    this.accountId = accountId;
    this.accountName = accountName;
    this.organizationName = organizationName;
  }

  public ModifyAccountRequest(int accountId, String accountName, String organizationName, String accountProperties) {
    this(accountId, accountName, organizationName);
    this.accountProperties = accountProperties;
  }

  @RequestObject.RequestParameter
  public int getAccountId() {
    return accountId;
  }

  public void setAccountId(int accountId) {
    this.accountId = accountId;
  }

  @RequestObject.RequestParameter
  public String getAccountName() {
    return accountName;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  @RequestObject.RequestParameter
  public String getOrganizationName() {
    return organizationName;
  }

  public void setOrganizationName(String organizationName) {
    this.organizationName = organizationName;
  }

  @RequestObject.RequestParameter
  public String getAccountProperties() {
    return accountProperties;
  }

  public void setAccountProperties(String accountProperties) {
    this.accountProperties = accountProperties;
  }

  @RequestObject.RequestParameter
  @Override
  public String getAction() {
    return MODIFY_ACCOUNT;
  }
}
