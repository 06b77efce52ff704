/*
 * Carries a product's current and previous price, a discount label, a stock count, a name and a
 * description.
 */
package cc.ixvaVia.childCloud.bean;

public class WelfareinfoProductData {
    /**
     * Prices are floats, so a value such as 0.1 is only approximate; the discount is a separate
     * string and is not computed from the two prices.
     */
    public float price;
    public float oldprice;
    public String discount;
    public int stock;
    public String productname;
    public String productcontent;

    public WelfareinfoProductData(float price, float oldprice, String discount,
                                  int stock, String productname, String productcontent) {
        this.price = price;
        this.oldprice = oldprice;
        this.discount = discount;
        this.stock = stock;
        this.productname = productname;
        this.productcontent = productcontent;
    }

    public WelfareinfoProductData() {
    }
}
