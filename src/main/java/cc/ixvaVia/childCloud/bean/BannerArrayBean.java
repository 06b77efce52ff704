/*
 * Plain holder for a banner's id, thumb and url; toString prints all three for logs.
 */
package cc.ixvaVia.childCloud.bean;

public class BannerArrayBean {

	public int id;
	public String thumb;
	public String url;
	
	@Override
	public String toString() {
		return "BannerArrayBean [id=" + id + ", thumb=" + thumb + ", url="
				+ url + "]";
	}
	
	
}
