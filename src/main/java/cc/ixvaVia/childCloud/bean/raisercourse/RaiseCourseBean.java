package cc.ixvaVia.childCloud.bean.raisercourse;

/**
 * 众筹课程列表的返回 (parentV4/manyPrepareList)
 */
public class RaiseCourseBean {
	private RaiseCourseData data;

	public RaiseCourseData getData() {
		return data;
	}

}
