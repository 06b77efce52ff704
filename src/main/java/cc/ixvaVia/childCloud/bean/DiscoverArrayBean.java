/*
 * Holds a titled, typed list of DataArrBean as public fields.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

public class DiscoverArrayBean {

	public String title;
	public String type;
	public List<DataArrBean> dataArr ;
	

}
