/*
 * Request object that carries one user id and names the action
 * gooroo-get-contentshare-status-count-for-user. Both getters carry the RequestParameter
 * annotation; the no-argument constructor plus setUserId lets a caller fill the id after
 * construction.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooGetContentShareStatusCountsForUser
    extends AbstractContentRequest
{
  private String userId;

  public GoorooGetContentShareStatusCountsForUser()
  {
  }

  public GoorooGetContentShareStatusCountsForUser(String userId)
  {
    this.userId = userId;
  }

  @Override
  @RequestObject.RequestParameter
  public String getAction()
  {
    return "gooroo-get-contentshare-status-count-for-user";
  }

  @RequestObject.RequestParameter
  public String getUserId()
  {
    return userId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
