/*
 * Carries the explore screen's recommended sections and sort entries. The lists are public and
 * also reachable through getters and setters, so both paths change the same references.
 */
package cc.ixvaVia.childCloud.bean.explore;

import java.util.List;

/**
 * 探索-bean
 */
public class ExploreBean {

	public List<RecommendArrayBean> recommendArray;
	public List<SortArrayBean> sortArray;

	public ExploreBean() {
		super();
	}

	/**
	 * Stores the given lists as they are, with no copy and no null check.
	 */
	public ExploreBean(List<RecommendArrayBean> recommendArray, List<SortArrayBean> sortArray) {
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

	@Override
	public String toString() {
		return "ExploreBean [recommendArray=" + recommendArray + ", sortArray=" + sortArray + "]";
	}

}
