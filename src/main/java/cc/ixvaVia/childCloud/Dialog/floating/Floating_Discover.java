/*
 * Full-screen dialog for the discover and circles screen, per its header: it inflates
 * floating_discover and relays a tap on one button to the registered Dialoginterface. Callers
 * create it, pass a listener through setDialogclick and then show it, which triggers onCreate.
 */
package cc.ixvaVia.childCloud.Dialog.floating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cc.ixvaVia.childCloud.R;

/**=======================================================
 * Title: Floating_DiscoverDialog
 * @Description: 发现与圈子
 ========================================================*/
public class Floating_Discover extends Dialog{


    private Dialoginterface listener;
    private RelativeLayout Floating_DiscoverBtn;

    Context context;

    public Floating_Discover(Context context) {
        super(context);
        this.context = context;
    }

    public Floating_Discover(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Replaces any earlier listener; set it before showing, because the click handler dereferences
     * it directly.
     */
    public void setDialogclick(Dialoginterface listener){
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.floating_discover);
        // Sets both the width and height of the window's layout parameters to MATCH_PARENT.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        Floating_DiscoverBtn = (RelativeLayout) findViewById(R.id.floating_discoverBtn);

        Floating_DiscoverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.dialogclick();
            }
        });
    }

}
