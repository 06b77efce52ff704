/*
 * Requests the signed-in parent's profile from the "parentV4/person_info_detail" endpoint, parses
 * the reply with Gson into PersonalData and saves the school binding, a jump code and two app
 * credentials through JPrefreUtil. The preferences are written only inside ShowResult, when
 * HttpUtil hands back the reply.
 */
package cc.ixvaVia.childCloud.push;

import android.content.Context;
import android.util.Log;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.bean.Personal.PersonalBean;
import cc.ixvaVia.childCloud.bean.Personal.PersonalData;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Title: GetPersonInfo
 * Description: 拉取个人信息并保存绑定状态
 */
public class GetPersonInfo {
	public static void getpersondata(final Context con) {

		// The shared request parameters from NetworkRequestParameters are passed to HttpUtil as
		// the request's parameter map.
		TreeMap<String ,String> map = NetworkRequestParameters.getInstance(con).getRequestParameters();
		HttpUtil http=new HttpUtil("parentV4/person_info_detail",map,con,new HttpInterface() {
			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {

				Log.e("aaaaaaaaaaaaaaaaaa",st);
				try {
					JSONObject jsonObject = new JSONObject(st);
					Gson g = new Gson();
					// The TypeToken gives Gson the PersonalData target type, and the string
					// concatenation hands Gson the JSONObject's toString form.
					Type listType = new TypeToken<PersonalData>() {
					}.getType();
					PersonalData person=g.fromJson(""
							+ jsonObject, listType);
					PersonalBean currentPerson = person.getData();
					JPrefreUtil jPrefreUtil = JPrefreUtil.getInstance(con);
					// A school status of 0 saves "no_have"; any other value, for example 2, saves
					// "have".
					if (currentPerson.getSchoolStatus()==0) {
						jPrefreUtil.setISBINDSCHOOL("no_have");
					} else {
						jPrefreUtil.setISBINDSCHOOL("have");
					}
					// A children status of 0 saves jump code 1; any other value saves 3.
					if (currentPerson.getChildrenStatus()==0) {
						jPrefreUtil.setAPP_Jump_in(1);
					} else {
						jPrefreUtil.setAPP_Jump_in(3);
					}
					jPrefreUtil.setQD_appkey(currentPerson.getQTAppKey());
					jPrefreUtil.setQD_code(currentPerson.getQTAppCode());
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The preferences above change only once this request's result reaches ShowResult, not
		// when execute is called.
		http.execute();

	}
}
