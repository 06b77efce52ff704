/*
 * Keeps small user, login, school, address, advertising and update values in the "user_info"
 * shared preferences file, each reached through a getter and setter pair keyed by the string
 * constants below. getInstance creates the single instance, and the preferences object and one
 * Editor are then created lazily on first use and reused by every later call. Each setter puts one
 * value on that shared Editor and commits it at once, so the value is on disk when the setter
 * returns. Getters read through the same preferences object and fall back to a fixed default when
 * the key is absent.
 */
package cc.ixvaVia.childCloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class JPrefreUtil {
	/**
	 * Created on the first getInstance call and never replaced or cleared, so it lives as long as
	 * the process.
	 */
	private static JPrefreUtil sInstance;
	
	/**
	 * Used only to open the preferences file; it is the Context passed to the first getInstance
	 * call.
	 */
	private Context mContext;
	/**
	 * Both this and mEditor stay null until first access, when getSharedPreferences and getEditor
	 * fill them, so other methods go through those two methods rather than reading the fields
	 * directly.
	 */
	private SharedPreferences mPref;
	private Editor mEditor;

	/**
	 * 入园状态
	 */
	public static final String ISBINDSCHOOL = "is_bind_school";
	
	/**
	 * These strings are the key names written into the preferences file, so changing one leaves
	 * data saved under the old name unreachable through the new one.
	 */
	public static final String HJLY = "Child_AccessToken";
    public static final String UserName = "username";
    public static final String UserPhone = "UserPhone";
    public static final String UserPassword = "UserPassword";
    public static final String UserHeadImage = "userheaderimage";
    public static final String ChildName = "childname";
    public static final String ALLChildID = "ALLChildID";
    public static final String BaByDatas = "BaByDatas";
    public static final String USER_ID = "userid";
	public static final String Studentid = "Studentid";
	public static final String Schoolid = "Schoolid";
	public static final String ISCHECKAPP = "ischeckapp";
	/**
	 *添加收货地址
	 */
	public static final String CONSIGNEE_CITY = "Consignee_city";
	public static final String CONSIGNEE_CITYINFO = "Consignee_cityinfo";
	public static final String CONSIGNEE_PHONE = "Consignee_phone";
	public static final String CONSIGNEE_NAME = "Consignee_name";
	public static final String CONSIGNEE_CODE = "Consignee_code";
	public static final String HEADDRAW = "HEADDRAW";
	
	public static final String ISFRIST = "ISFRIST";
	
	/** 存储键值在xml中的文件名 */
	public static final String USER_INFO = "user_info";
	public static final String URL = "HOST_URL";
	
	/** 记录下载任务id */
	public static final String APP_DL_ID = "app_dl_id";
	public static final String VERSION_STATUS = "version_status";
	/**
	 * VERSION_STATUS stores one of these two ints, and getVersionStatus returns
	 * VERSION_NONEWVERSION when nothing has been saved.
	 */
	public static final int VERSION_NONEWVERSION = 0;
	public static final int VERSION_HASNEWVERSION = 1;

	
	//环信名称MOB_USERNAME
	public static final String MOB_USERNAME = "mob_username";
	public static final String MOB_PWD = "mob_pwd";//环信密码
	/*蔷点广告接口*/
	public static final String QD_code = "QTAppCode";
	public static final String QD_appkey = "QTAppKey";
	public static final String APP_Jump_in = "APP_Jump_in";//跳转入口
    /**
     * 是否开广告
     */
    public static final String ISOPEN = "is_open";
	
	/**
	 * Synchronized so that two threads racing on the first call cannot create two instances; once
	 * the instance exists, the context argument is ignored.
	 */
	public static synchronized JPrefreUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JPrefreUtil(context);
        }
        return sInstance;
    }
	
	private JPrefreUtil(Context context) {
        // The preferences file is not opened here; that waits until the first getter or setter
        // runs.
        mContext = context;
        
    }
	/**
	 * 缓存环信ID
	 * @param userid
	 * @return
	 */
	public boolean setUserID(String userid){
		// Logs the raw value before it is stored.
		LogUtils.e("setUserID", userid);
	       Editor editor = getEditor();
           editor.putString(USER_ID, userid);
	       // commit writes synchronously and returns whether the write succeeded; setters declared
	       // boolean pass that result back, while the void setters drop it.
	       return editor.commit();
	}
	
	public String getUserID(){
		SharedPreferences prefs = getSharedPreferences();
	       // Returns "" when the key has never been written, which a caller cannot tell apart from
	       // an empty id that was saved; every String getter here behaves the same way.
	       return prefs.getString(USER_ID, "");
	}
	
	/**
	 * 缓存环信username
	 * @param username
	 * @return
	 */
	public boolean setMOB_USERNAME(String username){
		LogUtils.e("setUserID", username);
	       Editor editor = getEditor();
           editor.putString(MOB_USERNAME, username);
	       return editor.commit();
	}
	
	public String getMOB_USERNAME(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(MOB_USERNAME, "");
	}
	/**
	 * 缓存环信密码
	 * @param password
	 * @return
	 */
	public boolean setMOB_PWD(String password){
	       Editor editor = getEditor();
           editor.putString(MOB_PWD, password);
	       return editor.commit();
	}
	
	public String getMOB_PWD(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(MOB_PWD, "");
	}
	
	private Editor getEditor() {
        // One Editor is shared by all setters, so any change that has been put but not yet
        // committed is written by whichever commit runs next.
        if (mEditor == null) {
            mEditor = getSharedPreferences().edit();
        }
        return mEditor;
    }
	
	private SharedPreferences getSharedPreferences() {
        if (mPref == null) {
            // Mode 0 is Context.MODE_PRIVATE; the file name comes from USER_INFO, so every key in
            // this class lives in that one file.
            mPref = mContext.getSharedPreferences(USER_INFO,0);
        }
        return mPref;
    }
	
	
	public void setAccesstoken(String token) {
		Editor editor = getEditor();
        editor.putString(HJLY, token);
        // The commit result is discarded, so the caller is not told whether the write succeeded.
        editor.commit();
	}

	public String getAccesstoken() {
		return getSharedPreferences().getString(HJLY, "");
	}
	
	public void setUserPassword(String password) {
		Editor editor = getEditor();
        editor.putString(UserPassword, password);
        editor.commit();
	}
	
	public String getISBINDSCHOOL() {
		// The bind state is stored as a String, not a boolean, and "" means it was never set.
		return getSharedPreferences().getString(ISBINDSCHOOL, "");
	}
	public void setISBINDSCHOOL(String bindSchool) {
		Editor editor = getEditor();
        editor.putString(ISBINDSCHOOL, bindSchool);
        editor.commit();
	}
	public String getUserPassword() {
		return getSharedPreferences().getString(UserPassword, "");
	}
	public void setUserPhone(String phone) {
		Editor editor = getEditor();
		LogUtils.e("setUserName", phone);
        editor.putString(UserPhone, phone);
        editor.commit();
	}
	public String getUserPhone() {
		return getSharedPreferences().getString(UserPhone, "");
	}
	public String getIsCheckApp() {
		return getSharedPreferences().getString(ISCHECKAPP, "");
	}
	public void setIsCheckApp(String version) {
		Editor editor = getEditor();
		LogUtils.e("ISCHECKAPP", version);
        editor.putString(ISCHECKAPP, version);
        editor.commit();
	}
	public void setBaByDatas(String babyDatas) {
		Editor editor = getEditor();
		LogUtils.e("setUserName", babyDatas);
        editor.putString(BaByDatas, babyDatas);
        editor.commit();
	}
	public String getBaByDatas() {
		return getSharedPreferences().getString(BaByDatas, "");
	}
	public void setUserName(String userName){
		Editor editor = getEditor();
		LogUtils.e("setUserName", userName);
        editor.putString(UserName, userName);
        editor.commit();
	}
	public String getUserName() {
		return getSharedPreferences().getString(UserName, "");
	}
	public void setChildName(String childName) {
		Editor editor = getEditor();
        editor.putString(ChildName, childName);
        editor.commit();
	}
	public String getChildName() {
		return getSharedPreferences().getString(ChildName, "");
	}
	public void setUserHeadImage(String headImage) {
		Editor editor = getEditor();
        editor.putString(UserHeadImage, headImage);
        editor.commit();
	}
	public String getUserHeadImage() {
		return getSharedPreferences().getString(UserHeadImage, "");
	}
	public void setALLChildID(String childIds) {
		Editor editor = getEditor();
        editor.putString(ALLChildID, childIds);
        editor.commit();
	}
	public String getALLChildID() {
		return getSharedPreferences().getString(ALLChildID, "");
	}
	
	public void setStudentid(String studentId) {
		Editor editor = getEditor();
        editor.putString(Studentid, studentId);
        editor.commit();
	}
	public String getStudentid() {
		return getSharedPreferences().getString(Studentid, "");
	}
	
	public void setSchoolid(String schoolId) {
		Editor editor = getEditor();
        editor.putString(Schoolid, schoolId);
        editor.commit();
	}
	public String getSchoolid() {
		return getSharedPreferences().getString(Schoolid, "");
	}
	
	
	/**
	 * 添加收货地址
	 * @return
	 */
	public boolean setConsignee_city(String Consignee_city){
		LogUtils.e("Consignee_city", Consignee_city);
	       Editor editor = getEditor();
           editor.putString(CONSIGNEE_CITY, Consignee_city);
	       return editor.commit();
	}
	
	public String getConsignee_city(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(CONSIGNEE_CITY, "");
	}
	
	
	public boolean setConsignee_cityinfo(String Consignee_cityinfo){
		LogUtils.e("Consignee_cityinfo", Consignee_cityinfo);
	       Editor editor = getEditor();
           editor.putString(CONSIGNEE_CITYINFO, Consignee_cityinfo);
	       return editor.commit();
	}
	
	public String getConsignee_cityinfo(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(CONSIGNEE_CITYINFO, "");
	}
	
	public boolean setConsignee_phone(String Consignee_phone){
		LogUtils.e("Consignee_phone", Consignee_phone);
	       Editor editor = getEditor();
           editor.putString(CONSIGNEE_PHONE, Consignee_phone);
	       return editor.commit();
	}
	
	public String getConsignee_phone(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(CONSIGNEE_PHONE, "");
	}
	
	public boolean setConsignee_name(String Consignee_name){
		LogUtils.e("Consignee_name", Consignee_name);
	       Editor editor = getEditor();
           editor.putString(CONSIGNEE_NAME, Consignee_name);
	       return editor.commit();
	}
	
	public String getConsignee_name(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(CONSIGNEE_NAME, "");
	}
	
	public boolean setConsignee_code(String Consignee_code){
		LogUtils.e("Consignee_code", Consignee_code);
	       Editor editor = getEditor();
           editor.putString(CONSIGNEE_CODE, Consignee_code);
	       return editor.commit();
	}
	
	public String getConsignee_code(){
		SharedPreferences prefs = getSharedPreferences();
	       return prefs.getString(CONSIGNEE_CODE, "");
	}
	
	
	/**
	 * 是否是第一次使用
	
	 */
	public boolean setISFRIST(boolean isFirst) {
		 Editor editor = getEditor();
		 // Stored as a boolean; getISFRIST returns false until something has been saved, so a
		 // fresh install reads as false.
		 editor.putBoolean(ISFRIST, isFirst);
	       return editor.commit();
	}

	/**
	 * 是否是第一次使用
	 */
	public boolean getISFRIST() {
		return getSharedPreferences().getBoolean(ISFRIST, false);
	}
	
	public String getURL(){
		SharedPreferences prefs = getSharedPreferences();
        return prefs.getString(URL, "");
	}
	
	public void setURL(String url){
		 // Like the other setters, this reuses the shared Editor and commits straight away, so
		 // getURL sees the new host on its next call.
		 final Editor editor = getEditor();
	        editor.putString(URL, url);
	        editor.commit();
	}
	/**
	 * 记录app的下载id
	 */
	public boolean setAppDLId(long dlid) {
		final Editor editor = getEditor();
        editor.putLong(APP_DL_ID, dlid);
        return editor.commit();
	}
	
	public long getAppDLId() {
		// Reads the preference twice, once for the log line and once for the return value; both
		// reads fall back to 0 when no download id is recorded.
		Log.e("HHHHHHHHHHHHHHH", getSharedPreferences().getLong(APP_DL_ID, 0)+"");
		return getSharedPreferences().getLong(APP_DL_ID, 0);
	}
	public boolean setVersionStatus(int status) {
		final Editor editor = getEditor();
        editor.putInt(VERSION_STATUS, status);
        return editor.commit();
	}
	
	public int getVersionStatus() {
		// Passing VERSION_NONEWVERSION as the default makes an unset status read the same as a
		// saved 0.
		return getSharedPreferences().getInt(VERSION_STATUS, VERSION_NONEWVERSION);
	}
	
	public void removeAppDlId() {
		// After this removal, getAppDLId returns 0 again, the same as before any id was recorded.
		getEditor().remove(APP_DL_ID).commit();
	}
	
	public void setHEADDRAW(int headDraw) {
		Editor editor = getEditor();
        editor.putInt(HEADDRAW, headDraw);
        editor.commit();
	}
	
	public int getHEADDRAW() {
		// Returns -1 when no value has ever been saved, so callers can tell the unset case apart
		// from any stored value other than -1.
		return getSharedPreferences().getInt(HEADDRAW, -1);
	}
	
	  public boolean IsLoginHX() {
	        // The key is a literal here instead of a constant, and setLoginHX writes the same
	        // literal, so the two must be changed together.
	        return getSharedPreferences().getBoolean("isloginhx", false);
	    }
	
	  public void setLoginHX(boolean b){
		  Editor editor = getEditor();
	        editor.putBoolean("isloginhx", b);
		  editor.commit();
	  }
	  /**
	   * 蔷点广告接口
	   * @param code
	   * @return
	   */
	  public boolean setQD_code(String code){
		  // Returns the commit result so the caller can see whether the code was written.
		  Editor editor = getEditor();
	        editor.putString(QD_code, code);
	       return editor.commit();
	       
	  }
	  public String getQD_code(){
	        return getSharedPreferences().getString(QD_code, "");
	  }
	  
	  public boolean setQD_appkey(String appkey){
		  Editor editor = getEditor();
	        editor.putString(QD_appkey, appkey);
	       return editor.commit();
	       
	  }
	  public String getQD_appkey(){
	        return getSharedPreferences().getString(QD_appkey, "");
	  }
	  public boolean setAPP_Jump_in(int jumpIn){
		  Editor editor = getEditor();
	        editor.putInt(APP_Jump_in, jumpIn);
	       return editor.commit();
	       
	  }
	  public int getAPP_Jump_in(){
	        // Defaults to 1 rather than 0 when nothing has been saved, so an unset entry reads as
	        // 1.
	        return getSharedPreferences().getInt(APP_Jump_in, 1);
	  }

    /**
     * 是否开广告
     * @param b
     * @return
     */
    public boolean setISOPEN(boolean b){
        Editor editor = getEditor();
        editor.putBoolean(ISOPEN, b);
        return editor.commit();

    }
    public boolean getISOPEN(){
        // Returns false until setISOPEN has stored a value.
        return getSharedPreferences().getBoolean(ISOPEN, false);
    }
}
