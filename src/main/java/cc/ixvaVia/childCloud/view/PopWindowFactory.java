/*
 * Builds a focusable popup with two text buttons from a layout resource, setting both labels and
 * routing both clicks to one shared listener. Each call inflates a new view, so every caller gets
 * a fresh PopupWindow and has to show and dismiss it itself.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

public class PopWindowFactory {
    /**
     * The private constructor leaves the static getInstance call as the only way to use the class.
     */
    private PopWindowFactory() {
    }

    public static PopupWindow getInstance(Context context, String left, String right, View.OnClickListener clickListener) {
        View popView = View.inflate(context, R.layout.activity_dialog_right, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background set here is what lets setOutsideTouchable below close the
        // popup on outside taps, as the note further down says.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bkg_transparent));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);// 取得焦点
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
        popupWindow.setOutsideTouchable(true);
        // 设置按钮的点击事件
        TextView tv_dialog_left = (TextView) popView.findViewById(R.id.tv_dialog_left);
        TextView tv_dialog_right = (TextView) popView.findViewById(R.id.tv_dialog_right);
        tv_dialog_left.setText(left);
        tv_dialog_right.setText(right);
        // One listener serves both buttons, so it has to tell them apart by view id, for example
        // R.id.tv_dialog_left versus R.id.tv_dialog_right.
        tv_dialog_left.setOnClickListener(clickListener);
        tv_dialog_right.setOnClickListener(clickListener);
        return popupWindow;
    }
}
