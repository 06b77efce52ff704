/*
 * Dialog that shows the floating_dynamic layout at full-screen size and hands a tap on its level
 * button to a Dialoginterface callback. The button listener is attached in onCreate, which runs
 * when the dialog is first shown, so setDialogclick should be called before that tap can happen.
 */
package cc.ixvaVia.childCloud.Dialog.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cc.ixvaVia.childCloud.R;

public class Floating_Dynamic extends Dialog{


    private Dialoginterface listener;
    private RelativeLayout floating_levelBtn;

    Context context;

    public Floating_Dynamic(Context context) {
        super(context);
        this.context = context;
    }

    public Floating_Dynamic(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setDialogclick(Dialoginterface listener){
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the findViewById call, which searches this layout.
        setContentView(R.layout.floating_dynamic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        floating_levelBtn = (RelativeLayout) findViewById(R.id.floating_levelBtn);

        floating_levelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Throws NullPointerException if no listener was registered through
                // setDialogclick.
                listener.dialogclick();
            }
        });
    }

}
