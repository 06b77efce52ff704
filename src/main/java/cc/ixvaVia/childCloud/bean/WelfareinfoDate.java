/*
 * Groups what is shown for one gift pack: image lists, a product record, note lines, a brand
 * record and a list of explanation entries. Fields are public and unchecked, so with the empty
 * constructor every one of them starts as null.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

public class WelfareinfoDate {
    public List<String> imgs;//礼包图片
    public WelfareinfoProductData product;//礼包描述
    public List<String> note;//礼包描述
    public WelfareinfoBrandData brand;//品牌简介
    public List<String> detailimgs;//与商品描述
    public List<WelfareinfoExplainData> explain;//购物说明

    /**
     * Stores the given references as they are, with no copying, so later changes the caller makes
     * to these lists show through here.
     */
    public WelfareinfoDate(List<String> imgs, WelfareinfoProductData product,
                           List<String> note, WelfareinfoBrandData brand,
                           List<String> detailimgs, List<WelfareinfoExplainData> explain) {
        this.imgs = imgs;
        this.product = product;
        this.note = note;
        this.brand = brand;
        this.detailimgs = detailimgs;
        this.explain = explain;
    }

    public WelfareinfoDate() {
    }
}
