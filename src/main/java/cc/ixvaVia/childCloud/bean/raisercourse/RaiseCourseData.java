package cc.ixvaVia.childCloud.bean.raisercourse;

import java.util.List;

/**
 * 众筹课程列表: 轮播 (loopArr) 和列表 (listArr)
 */
public class RaiseCourseData {
	private List<RaiseCourse> loopArr;
	private List<RaiseCourse> listArr;

	public List<RaiseCourse> getLoopArr() {
		return loopArr;
	}

	public List<RaiseCourse> getListArr() {
		return listArr;
	}
}
