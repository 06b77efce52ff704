/*
 * Holds recommendArray and sortArray as public fields with getters and setters. There is only the
 * two-argument constructor.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

public class ExploreBean {

	public  List<RecommendArrayBean> recommendArray;
	public List<SortArrayBean> sortArray;
	public ExploreBean(List<RecommendArrayBean> recommendArray,
			List<SortArrayBean> sortArray) {
		super();
		this.recommendArray = recommendArray;
		this.sortArray = sortArray;
	}
	public List<RecommendArrayBean> getRecommendArray() {
		return recommendArray;
	}
	public void setRecommendArray(List<RecommendArrayBean> recommendArray) {
		this.recommendArray = recommendArray;
	}
	public List<SortArrayBean> getSortArray() {
		return sortArray;
	}
	public void setSortArray(List<SortArrayBean> sortArray) {
		this.sortArray = sortArray;
	}
	
	
}
