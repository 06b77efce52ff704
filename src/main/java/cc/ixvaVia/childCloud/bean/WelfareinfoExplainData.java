/*
 * Pairs an explanation title with its content text; both fields stay null when the empty
 * constructor is used.
 */
package cc.ixvaVia.childCloud.bean;

public class WelfareinfoExplainData {
    public String explaintitle;
    public String explaincontent;

    public WelfareinfoExplainData(String explaintitle, String explaincontent) {
        this.explaintitle = explaintitle;
        this.explaincontent = explaincontent;
    }

    public WelfareinfoExplainData() {
    }
}
