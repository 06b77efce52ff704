/*
 * Holds one server choice, as a name and an address.
 */
package cc.ixvaVia.childCloud.bean;

/** 服务器地址（Dialog/ChooseWEBDialog 的一行）：名称和地址 */
public class PHPserver {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
