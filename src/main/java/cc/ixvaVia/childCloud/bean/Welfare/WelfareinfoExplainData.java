/*
 * Pairs an explanation title with its content text; the two-argument constructor sets both, while
 * the no-argument one leaves both null for setters to fill.
 */
package cc.ixvaVia.childCloud.bean.Welfare;

public class WelfareinfoExplainData {

	private String explaintitle;
	private String explaincontent;
	
	
	public WelfareinfoExplainData() {
		super();
	}
	/**
	 * Arguments are stored as given, null included.
	 */
	public WelfareinfoExplainData(String explaintitle, String explaincontent) {
		super();
		this.explaintitle = explaintitle;
		this.explaincontent = explaincontent;
	}
	public String getExplaintitle() {
		return explaintitle;
	}
	public void setExplaintitle(String explaintitle) {
		this.explaintitle = explaintitle;
	}
	public String getExplaincontent() {
		return explaincontent;
	}
	public void setExplaincontent(String explaincontent) {
		this.explaincontent = explaincontent;
	}
	
}
