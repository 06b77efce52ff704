/*
 * Pairs a section title with its list of ExplorelistData items; the public fields and the
 * accessors touch the same values, and toString prints both.
 */
package cc.ixvaVia.childCloud.bean.explore;

import java.util.List;

public class RecommendArrayBean {
	public String title;
	public List<ExplorelistData> dataArr;

	public RecommendArrayBean() {
		super();
	}

	/**
	 * Keeps the passed list reference, so later changes to that list show here.
	 */
	public RecommendArrayBean(String title, List<ExplorelistData> dataArr) {
		super();
		this.title = title;
		this.dataArr = dataArr;
	}

	@Override
	public String toString() {
		return "RecommendArrayBean [title=" + title + ", dataArr=" + dataArr + "]";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ExplorelistData> getDataArr() {
		return dataArr;
	}

	public void setDataArr(List<ExplorelistData> dataArr) {
		this.dataArr = dataArr;
	}

}
