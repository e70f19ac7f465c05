/*
 * Request that keeps the user id handling of GoorooBaseContentWrapperRequest and only supplies its
 * own action string, gooroo-get-content-shared-to-user.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class GoorooGetSharedContentForUserRequest extends GoorooBaseContentWrapperRequest
{

  public GoorooGetSharedContentForUserRequest()
  {
    super();
  }

  public GoorooGetSharedContentForUserRequest(String userId)
  {
    // Passes null as the base constructor's second argument, so only the user id is given here.
    super(userId, null);
  }

  @Override
  @RequestObject.RequestParameter
  public String getAction()
  {
    return "gooroo-get-content-shared-to-user";
  }

}
