/*
 * Holds a brand's image reference, title and description as public mutable fields, which can be
 * set through the full constructor or one by one after the empty one.
 */
package cc.ixvaVia.childCloud.bean;

public class WelfareinfoBrandData {
    public String brandimg;
    public String brandtitle;
    public String brandcontent;

    public WelfareinfoBrandData(String brandimg, String brandtitle,
                                String brandcontent) {
        this.brandimg = brandimg;
        this.brandtitle = brandtitle;
        this.brandcontent = brandcontent;
    }

    public WelfareinfoBrandData() {
    }
}
