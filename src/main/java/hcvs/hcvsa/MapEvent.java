/*
 * Callback interface for location results: one method gets a user's current position, the other a
 * stored path record.
 */
package hcvs.hcvsa;

import hcvs.hcvca.bean.PathRecord;
import hcvs.hcvca.bean.Position;

public interface MapEvent
{
	//返回用户的实时坐标
	void ReturnPosition(int userid, Position position);

	//返回历史记录的信息
	void ReturnPathRecordPosition(PathRecord pathRecord);
}
