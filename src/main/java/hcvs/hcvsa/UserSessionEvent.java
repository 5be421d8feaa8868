/*
 * Callbacks that deliver group members and organization groups one at a time, each stream closed
 * by its End call.
 */
package hcvs.hcvsa;

import hcvs.hcvca.bean.Group;
import hcvs.hcvca.bean.GroupMember;

public interface UserSessionEvent
{	

	public void ReturnGroupUserInfo(GroupMember member);

	//所有与会用户信息返回结束
	public void ReturnGroupUserInfoEnd();
	
	//收到组织结构的响应，用来填充组织结构树
	public void ReturnGroupInfo(Group group);
	
	public void ReturnGroupInfoEnd();
}
