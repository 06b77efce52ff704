/*
 * A bottom-anchored purchase sheet. The constructor builds the BaseDialog, finds its views and
 * then wires listeners, in that order, since setListener uses the views initView stored.
 * showDialog parses the product JSON to fill in price, stock and picture. The plus and minus
 * buttons change a quantity kept only as the text of SelectedNumber, capped at selectnum and
 * floored at 1. The buy button hands that quantity to the Myclick callback, while back, the outer
 * area and the close icon all run dismissDia.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.Welfare.WelfareinfoDate;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class BuyDailog {
	private Context context;
	public BaseDialog actionDialog;
	public File mCurrentPhotoFile;
	private Myclick click;
	private WelfareinfoDate welfareinfoDate;
	private String json;
	private TextView  priceText;
	private String priceStr;
	private int ProductNumber,selectnum;
	private TextView prouuctnumberText;
	private ImageView productimg;
	private String imageurl;
	private ImageView ProductJia,ProductJian;
	private TextView SelectedNumber,BuyBtn;
	private ImageView close;
	/**
	 * Receives the chosen quantity on each buy press; the sheet is not dismissed here, so the
	 * callback decides what happens next.
	 */
	public interface Myclick{
		public void Buy(int buynumber);
	}
	/**
	 * selectnum is the highest quantity the plus button lets the user reach.
	 */
	public BuyDailog(Context context,int selectnum,Myclick click) {
		this.context=context;
		this.click=click;
		this.selectnum=selectnum;
		init();
		initView();
		setListener();
	}
	private void init() {
		actionDialog = new BaseDialog(context,R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean toReturn = false;
				// Back is consumed so the animated dismissDia replaces the instant default cancel;
				// other keys report not handled.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissDia();
					toReturn = true;
				}
				
				return toReturn;
			}
		});
		actionDialog.setContentView(R.layout.buylayout);	
	}

	/**
	 * Starts the slide-in before showing so the panel animates as the window appears. Expects a
	 * JSON object with a "data" member; any parse failure is caught and printed, leaving the views
	 * as they were while the sheet stays open.
	 */
	public void showDialog(String json) {
		startAnim();
		actionDialog.show();
		this.json=json;
		
		try {
			JSONObject jsondata=new JSONObject(json).optJSONObject("data");
			Gson g = new Gson();
			 Type listType = new TypeToken<WelfareinfoDate>() {
			 }.getType();
			// jsondata+"" turns the JSONObject back into text; a missing "data" gives "null", Gson
			// returns null, and the next line throws into the catch.
			welfareinfoDate=g.fromJson(jsondata+"", listType);
			LogUtils.e("wwwwwwwwwwwwww", welfareinfoDate.toString());
			priceStr=welfareinfoDate.getPrice();
			priceText.setText("￥ "+priceStr);
			ProductNumber=welfareinfoDate.getQuantity();
			prouuctnumberText.setText("库存"+ProductNumber+"件");
			// Only the first image of the list is shown; an empty list leaves the previous picture
			// in place.
			if (welfareinfoDate.getImage().size()>0) {
				imageurl=welfareinfoDate.getImage().get(0);
				   ImageLoader.getInstance().displayImage(StringUtils.make(imageurl, "!t150"), productimg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		productimg=(ImageView) actionDialog.findViewById(R.id.buydialog_productimg);
		priceText=(TextView) actionDialog.findViewById(R.id.buydialog_price);
		prouuctnumberText=(TextView) actionDialog.findViewById(R.id.buydialog_stock);
		ProductJia=(ImageView) actionDialog.findViewById(R.id.buy_dialog_jia);
		ProductJian=(ImageView) actionDialog.findViewById(R.id.buy_dialog_jian);
		SelectedNumber=(TextView) actionDialog.findViewById(R.id.buy_dialog_number);
		BuyBtn=(TextView) actionDialog.findViewById(R.id.buydialog_SubBtn);
		close=(ImageView) actionDialog.findViewById(R.id.buydialog_close);
	}
private void setListener() {
	//点击外层距布局  关闭弹出框
		actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();	
			}
		});
		//加号点击
		ProductJia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit check is an exact match on the shown number: with selectnum 3, taps go
				// 1→2→3, and the next tap only shows the toast.
				if (selectnum==Integer.parseInt(SelectedNumber.getText().toString())) {
					Toast.makeText(context, "超出购买限制", 0).show();
				}else{
					int num=Integer.parseInt(SelectedNumber.getText().toString());
					 SelectedNumber.setText(""+(num+1));
				}
				
			}
		});
		//减号点击
		ProductJian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comparing the text with "1" keeps the quantity from ever dropping below 1.
				if (SelectedNumber.getText().toString().equals("1")) {
					Toast.makeText(context, "最少选择1件商品", 0).show();
				}else{
					int num=Integer.parseInt(SelectedNumber.getText().toString());
					SelectedNumber.setText(""+(num-1));
				}	 
			}
		});
		//购买点击
		BuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is read back from the text view, since no field holds it.
				click.Buy(Integer.parseInt(SelectedNumber.getText().toString()));
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
	}




/**
 * Sets the window animation and also plays a slide-in plus 500 ms fade on summery_layout, combined
 * in one set.
 */
private void startAnim() {
	actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

	Animation tranAnim = AnimationUtils.loadAnimation(context,
			R.anim.slide_bottom_in);
	AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
	alphaAnim.setDuration(500);
	AnimationSet as = new AnimationSet(true);
	as.addAnimation(tranAnim);
	as.addAnimation(alphaAnim);
	actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
}
public void dismissDia() {
	Animation tranAnim = AnimationUtils.loadAnimation(context,
			R.anim.slide_bottom_out);
	AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
	alphaAnim.setDuration(500);
	AnimationSet as = new AnimationSet(true);
	as.addAnimation(tranAnim);
	as.addAnimation(alphaAnim);
	actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
	// The dismiss waits for the slide-out's end, so the exit animation is visible before the
	// window goes away.
	tranAnim.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			actionDialog.dismiss();
		}
		
	});
	
}


public File getmCurrentPhotoFile() {
	return mCurrentPhotoFile;
}
}
