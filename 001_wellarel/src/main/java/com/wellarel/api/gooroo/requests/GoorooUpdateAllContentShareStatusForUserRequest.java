/*
 * Request object for the action gooroo-update-all-contentshare-status-for-user, carrying one user
 * id and a target GoorooContentShare.Status. Its three getters carry the RequestParameter
 * annotation, and the setters let a caller fill both fields after no-argument construction.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.gooroo.xml.GoorooContentShare;
import com.wellarel.api.webapi.RequestObject;

public class GoorooUpdateAllContentShareStatusForUserRequest
    extends AbstractContentRequest
{
  private String userId;

  /**
   * Stays null until set through the constructor or setNewStatus.
   */
  private GoorooContentShare.Status newStatus;

  public GoorooUpdateAllContentShareStatusForUserRequest()
  {
  }

  public GoorooUpdateAllContentShareStatusForUserRequest(String userId, GoorooContentShare.Status newStatus)
  {
    this.userId = userId;
    this.newStatus = newStatus;
  }

  @Override
  @RequestObject.RequestParameter
  public String getAction()
  {
    return "gooroo-update-all-contentshare-status-for-user";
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

  @RequestObject.RequestParameter
  public GoorooContentShare.Status getNewStatus()
  {
    return newStatus;
  }

  public void setNewStatus(GoorooContentShare.Status newStatus)
  {
    this.newStatus = newStatus;
  }
}
