/*
 * Reports a share back to the server by adding the share type and id to the common request
 * parameters and posting them to parentV4/shareBack.
 */
package cc.ixvaVia.childCloud.utils;

import android.content.Context;
import android.util.Log;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;

import java.util.TreeMap;

public class ShareBackUtils {

    /**
     * 分享
     */
    public static void ShareBack(String st,String id,Context context){
        TreeMap<String,String> requestParameters =  NetworkRequestParameters.
                getInstance(context).getRequestParameters();

          // The map comes from NetworkRequestParameters. execute() encodes it with the stored
          // password and token, and both callbacks here only log, so the user sees nothing.
          requestParameters.put("sharetype",st);
          requestParameters.put("shareid", id);
            HttpUtil httpUtil=new HttpUtil("parentV4/shareBack", requestParameters, context, new HttpInterface() {
            @Override
            public void showtoast(String st) {
                Log.e("showtoast",st);
            }

            @Override
            public void ShowResult(String st) {
                Log.e("ShowResult",st);
            }
        });
          httpUtil.execute();
        }
}
