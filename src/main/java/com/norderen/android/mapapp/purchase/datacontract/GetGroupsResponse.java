/*
 * Reply carrying an array of group info records on top of the base reply fields.
 */
package com.norderen.android.mapapp.purchase.datacontract;

import com.norderen.android.mapapp.service.GroupInfo;

public class GetGroupsResponse extends BaseRestResponse {
    public GroupInfo[] Groups;
}
