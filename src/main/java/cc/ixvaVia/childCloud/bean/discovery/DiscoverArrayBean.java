package cc.ixvaVia.childCloud.bean.discovery;

import java.util.List;

/**
 * 发现页面数据
 * 
 *         DiscoverArrayBean
 */
public class DiscoverArrayBean {
	/** list item 类型1：单图片样式,2:双图片样式 */
	public String type;

	/** 列表的标题 */
	public String title;

	/** 数据集合 */
	public List<DataArrBean> dataArr;

}
