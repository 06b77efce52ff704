/*
 * A LinearLayout that inflates a header layout, finds its avatar, name and description views, and
 * fills them from a DynamicBean. Both constructors inflate first and then call initView, which
 * adds the inflated view as this layout's only child; setModel has to come after construction, and
 * a null model leaves the views as they were. The avatar is handed to the image-loader singleton,
 * which loads it from the bean's URL into the image view.
 */
package cc.ixvaVia.childCloud.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.dynamic.DynamicBean;
import cc.ixvaVia.childCloud.util.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Dynamic_headView extends LinearLayout implements View.OnClickListener {

    private View mView = null;
    private Object mModel;
    // 头像
    private ImageView headview;
    // 名字
    private TextView TextName;
    private String name;
    // 内容
    private TextView TextContent;
    private String contentstr;
    private DynamicBean model;

    public Dynamic_headView(Context context) {
        super(context);
        // Inflated with a null parent, so the layout params of the XML root are dropped, and
        // addView in initView gives the view default ones.
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_headview, null);
        initView();
    }

    public Dynamic_headView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_headview, null);
        initView();
    }

    private void initView() {
        headview = (ImageView) mView.findViewById(R.id.dynamic_headview);
        TextName = (TextView) mView.findViewById(R.id.dynamic_name);
        TextContent = (TextView) mView.findViewById(R.id.dynamic_content);
        addView(mView);
    }

    /**
     * mModel and model end up holding the same object; only the null check reads mModel. Name and
     * description go through setmName and setmContent, which replace null with an empty string.
     */
    public void setModel(DynamicBean model) {
        LogUtils.e("JJJJJJJJJJJJJJJ", String.valueOf(model));
        mModel = model;
        this.model = model;
        if (mModel != null) {
            setmName(model.getBabyName());
            setmContent(model.getDescription());
            setmHeadViewLayout(model.getAvatar());
        }
    }

    private void setmHeadViewLayout(String head) {
        ImageLoader.getInstance().displayImage(head, headview);
    }

    @Override
    public void onClick(View v) {
    }

    private void setmName(String babyName) {
        // A null name becomes an empty string, and that same value is kept in the name field, so
        // name is never null after this call.
        if (babyName == null) {
            babyName = "";
        }
        name = babyName;
        TextName.setText(name);
    }

    private void setmContent(String des) {
        // A null description becomes an empty string, so contentstr is never null after this call.
        if (des == null) {
            des = "";
        }
        contentstr = des;
        TextContent.setText(contentstr);
    }
}
