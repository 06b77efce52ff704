/*
 * Static helpers for the app: clipboard copy through the old and new clipboard types, localized
 * labels for impact levels and message types, signed Upyun image and voice URLs, upload path
 * builders, and string checks and parsing. The signers read CYApplication.nx and use a fixed
 * literal when it is blank. They sign key & expiry & path with MD5Utils.md5 and append part of the
 * hash plus the expiry as the _upt query parameter. They return an empty string when the URL is
 * blank per isEmpty.
 */
package cc.ixvaVia.childCloud.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.CYApplication;
import cc.ixvaVia.childCloud.constant.Constants;

import java.io.File;
import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Accepts, as a whole string, one of these: eleven digits; seven or eight digits; a three or
	 * four digit area code, a dash and seven or eight digits, with an optional dash and one to
	 * four digit extension; or seven or eight digits with such an extension. So 010-12345678
	 * matches and 010 12345678 does not.
	 */
	private static final Pattern phoner = Pattern
			.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");

	/**
	 * 剪切板实现方法
	 * 
	 * 3.0版本以上剪切板的使用通过该方法
	 * */
	@SuppressLint("NewApi")
	public static void copyToClipboardFromAPI11(Context context,
			String content) {
		// The android.content clipboard type exists from API level 11, and the NewApi lint is
		// suppressed, so the caller must check the SDK level first.
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}

	/**
	 * 3.0版本以下剪切板的使用通过该方法
	 * */
	public static void copyToClipboardFromAPI8(Context context, String content) {
		// The android.content manager extends this android.text type, so this cast works on old
		// and new API levels alike.
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}
	
	/**
	 * 获得冲击力的描述
	 * */
	public static String getImpact(Context context, String text, int impact)
	{
		// The label is appended to text, not substituted. Impact 1 to 6 each picks its own label,
		// and any other value, including 0 or a negative, gets c_general_ui_74.
		switch (impact) {
		case 1:
			text += context.getString(R.string.c_general_ui_75);
			break;
			
		case 2:
			text += context.getString(R.string.c_general_ui_76);
			break;
			
		case 3:
			text += context.getString(R.string.c_general_ui_77);
			break;
			
		case 4:
			text += context.getString(R.string.c_general_ui_78);
			break;
			
		case 5:
			text += context.getString(R.string.c_general_ui_79);
			break;
			
		case 6:
			text += context.getString(R.string.c_general_ui_80);
			break;
			
		default:
			text += context.getString(R.string.c_general_ui_74);
			break;
		}
		
		return text;
	}
	
	/**
	 * 获得提醒标题
	 * */
	public static String getDongTaiTitle(Context context, String display_name, String messageType)
	{
		// Matching ignores case, and messageType must not be null because equalsIgnoreCase is
		// called on it. Each branch formats new_ui_msg4 with display_name first and the type label
		// second, and an unknown type reuses the Dynamic label.
		if (messageType.equalsIgnoreCase(Constants.Dynamic)) {
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Dynamic));
		}
		else if (messageType.equalsIgnoreCase(Constants.News))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_News));
		}
		else if (messageType.equalsIgnoreCase(Constants.Activity))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Activity));
		}
		else if (messageType.equalsIgnoreCase(Constants.Notice))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Notice));
		}
		else if (messageType.equalsIgnoreCase(Constants.Syllabus))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Syllabus));
		}
		else if (messageType.equalsIgnoreCase(Constants.Recipes))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Recipes));
		}
		else if (messageType.equalsIgnoreCase(Constants.Homework))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Homework));
		}
		else if (messageType.equalsIgnoreCase(Constants.Sign))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Sign));
		}
		else if (messageType.equalsIgnoreCase(Constants.Report))
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Report));
		}
		else
		{
			return String.format(context.getString(R.string.new_ui_msg4), display_name, context.getString(R.string.new_ui_Dynamic));
		}
	}

	/**
	 * upyun图片链接的优化处理,不包含高宽的处理
	 * 
	 * @param _imgUrl
	 * 
	 * @return
	 */
	public static String makeToUpyunKey(String _imgUrl) {
		StringBuilder finalBuilder = new StringBuilder();
		String upt_key = CYApplication.nx;

		// If CYApplication.nx is blank per isEmpty, the literal below becomes the signing key.
		if (isEmpty(upt_key)) {
			upt_key = "UPYUN_TOKEN_SECRET";
		}
		
		if (!isEmpty(_imgUrl)) {
			// Only URLs containing /public are signed here. Any other URL leaves finalBuilder
			// empty, so the method returns "".
			int index = _imgUrl.indexOf("/public");
			if (index != -1) {
				StringBuilder builder = new StringBuilder();
				// The signed text is key & expiry & path. Expiry is the current Unix time in
				// seconds plus 600, and path runs from /public to the end. At a clock of 1,000,000
				// ms the expiry is 1000+600=1600.
				builder.append(upt_key).append("&").append(System.currentTimeMillis() / 1000 + 600).append("&").append(_imgUrl.substring(index));
		
				// The token is characters 12 to 19 of the hash, followed directly by the expiry
				// with no separator, e.g. ?_upt= plus eight characters plus 1600.
				finalBuilder.append(_imgUrl).append("?_upt=").append(MD5Utils.md5(builder.toString()).substring(12, 20)).append(System.currentTimeMillis() / 1000 + 600);
				builder.setLength(0);
			}
		}
		
		return finalBuilder.toString();
	}
	
	
	
	
	/**
	 * 缩略图
	 * @param _imgUrl
	 * @param params	!SS400X400
	 * @return
	 */
	public static String makeToUpyunKey_thumb(String _imgUrl, String params) {
		StringBuilder finalBuilder = new StringBuilder();
		String upt_key = CYApplication.nx;
		
		if (isEmpty(upt_key)) {
			upt_key = "UPYUN_TOKEN_SECRET";
		}
		
		if (!isEmpty(_imgUrl)) {
			int index = _imgUrl.indexOf("/public");
			if (index != -1) {
				
				StringBuilder builder = new StringBuilder();
				// Works like makeToUpyunKey, except params is appended after the path in the
				// signed text and before ?_upt= in the URL, so both describe the same requested
				// path.
				builder.append(upt_key).append("&").append(System.currentTimeMillis() / 1000 + 600).append("&").append(_imgUrl.substring(index)).append(params);
				
				finalBuilder.append(_imgUrl).append(params).append("?_upt=").append(MD5Utils.md5(builder.toString()).substring(12, 20)).append(System.currentTimeMillis() / 1000 + 600);
				builder.setLength(0);
			}
		}
		
		return finalBuilder.toString();
	}

	/**
	 * upyun图片链接的优化处理
	 * 
	 * @param _imgUrl
	 * @param params
	 *            ! 50x50 ,!_50x50 ,!_50, !50 , !_50_50
	 * @return
	 */
	public static String make(String _imgUrl, String params) {
		StringBuilder finalBuilder = new StringBuilder();
		String upt_key = CYApplication.nx;

		if (isEmpty(upt_key)) {
			upt_key = "UPYUN_TOKEN_SECRET";
		}

		if (!isEmpty(_imgUrl)) {
			int index = 0;
			// /uploads is preferred when both markers appear. index starts at 0 and is only set
			// after contains succeeded, so it is never -1, and a URL with neither marker is signed
			// over its whole text.
			if(_imgUrl.contains("/uploads"))
			{
				index = _imgUrl.indexOf("/uploads");
			}
			else if(_imgUrl.contains("/public"))
			{
				index = _imgUrl.indexOf("/public");
			}
			
			if (index != -1) {
				StringBuilder builder = new StringBuilder();
				builder.append(upt_key).append("&").append(System.currentTimeMillis() / 1000 + 600).append("&")
						.append(_imgUrl.substring(index)).append(params);

				finalBuilder.append(_imgUrl).append(params).append("?_upt=")
						.append(MD5Utils.md5(builder.toString()).substring(12, 20))
						.append(System.currentTimeMillis() / 1000 + 600);
				builder.setLength(0);
			}
		}
		return finalBuilder.toString();
	}
	
	
	/**
	 * upyun图片链接的优化处理
	 * 
	 * @param _imgUrl
	 * @return
	 */
	public static String makeVImg(String _imgUrl)
	{
		StringBuilder finalBuilder = new StringBuilder();
		String upt_key = CYApplication.nx;

		if (isEmpty(upt_key)) {
			upt_key = "UPYUN_TOKEN_SECRET";
		}

		if (!isEmpty(_imgUrl)) {
			int index = 0;
			// Uses the same marker rules as make(url, params), but with no params suffix.
			if(_imgUrl.contains("/uploads"))
			{
				index = _imgUrl.indexOf("/uploads");
			}
			else if(_imgUrl.contains("/public"))
			{
				index = _imgUrl.indexOf("/public");
			}
			
			if (index != -1) {
				StringBuilder builder = new StringBuilder();
				builder.append(upt_key).append("&").append(System.currentTimeMillis() / 1000 + 600).append("&")
						.append(_imgUrl.substring(index));

				finalBuilder.append(_imgUrl).append("?_upt=")
						.append(MD5Utils.md5(builder.toString()).substring(12, 20))
						.append(System.currentTimeMillis() / 1000 + 600);
				builder.setLength(0);
			}
		}
		return finalBuilder.toString();
	}
	
	
	
	
	/**
	 * upyun语音链接的签名处理
	 * 
	 * @param voiceurl
	 * @return
	 */
	public static String make(String voiceurl) {
		StringBuilder finalBuilder = new StringBuilder();
		String upt_key = CYApplication.nx;

		if (isEmpty(upt_key)) {
			upt_key = "UPYUN_TOKEN_SECRET";
		}

		if (!isEmpty(voiceurl)) {

			int index = 0;
			// Uses the same rules as makeVImg; a voice URL without either marker is signed from
			// its first character.
			if(voiceurl.contains("/uploads"))
			{
				index = voiceurl.indexOf("/uploads");
			}
			else if(voiceurl.contains("/public"))
			{
				index = voiceurl.indexOf("/public");
			}
			
			if (index != -1) {
				StringBuilder builder = new StringBuilder();
				builder.append(upt_key).append("&").append(System.currentTimeMillis() / 1000 + 600).append("&")
						.append(voiceurl.substring(index));

				finalBuilder.append(voiceurl).append("?_upt=")
						.append(MD5Utils.md5(builder.toString()).substring(12, 20))
						.append(System.currentTimeMillis() / 1000 + 600);
				builder.setLength(0);
			}
		}
		return finalBuilder.toString();
	}

	/**
	 * 拼装录音的路径
	 * 
	 * @param company_id
	 * @param threadIndex
	 * @return
	 */
	public static String makeToSAVE_KEY_VOICE(String company_id, int threadIndex) {
		// Produces /public/speech/company_id/formatted date/millisecond stamp, then
		// RandomUtil.rand(6), then threadIndex, then .amr. On Android, File.separator is "/".
		return "/public/speech/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(6) + threadIndex + ".amr";
	}
	
	/**
	 * 消息中录音的拼装规则
	 * @param company_id
	 * @return
	 */
	public static String makeToSAVE_KEY_VOICE_MSG(String company_id)
	{
		// Uses the same layout under /public/ichat/, with rand(7) and no thread index.
		return "/public/ichat/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(7) +  ".amr";
	}

	/**
	 * 拼装视频的路径
	 * 
	 * @param company_id
	 * @param threadIndex
	 * @return
	 */
	public static String makeToSAVE_KEY_VIDEO(String company_id, int threadIndex) {
		return "/public/video/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(6) + threadIndex + ".mp4";
	}

	/**
	 * 拼装视频缩略图路径
	 * 
	 * @param company_id
	 * @param threadIndex
	 * @return
	 */
	public static String makeToSAVE_KEY_VIDEO_IMG(String company_id, int threadIndex) {
		// Uses the same dated folder scheme as makeToSAVE_KEY_VIDEO, but with a .jpg name.
		return "/public/video/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(6) + threadIndex + ".jpg";
	}

	/**
	 * 拼装评论/心情图片路径
	 * 
	 * @param company_id
	 * @param threadIndex
	 * @return
	 */
	public static String makeToSAVE_KEY_IMG(String company_id, int threadIndex) {
		return "/public/upfile/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(6) + threadIndex + ".jpg";
	}

	/**
	 * 拼装视频封面图片路径
	 * 
	 * @param company_id
	 * @param threadIndex
	 * @return
	 */
	public static String makeToSAVE_VIDEO_IMG(String company_id, int threadIndex) {
		// Produces the same form as makeToSAVE_KEY_IMG.
		return "/public/upfile/" + company_id + File.separator
				+ DateTimeUtil.formatToDateTime(System.currentTimeMillis()) + File.separator
				+ System.currentTimeMillis() + RandomUtil.rand(6) + threadIndex + ".jpg";
	}

	/**
	 * 字符串是否为空
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isEmpty(String input) {
		// Blank means null, empty, or made only of spaces, tabs, CR and LF. Other whitespace, such
		// as a form feed, counts as content.
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否为email
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (email == null || email.trim().length() == 0)
			return false;
		return emailer.matcher(email).matches();
	}

	/**
	 * 判断是否为手机号码或座机号码|远程拨号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isPhoneNumber(String number) {
		if (number == null || number.trim().length() == 0)
			return false;

		return phoner.matcher(number).matches();
	}

	/**
	 * 将字符串转位整数
	 * 
	 * @param text
	 * @param defValue
	 * @return
	 */
	public static int toInt(String text, int defValue) {
		try {
			// Any parse failure keeps defValue, including null, decimals or values beyond int
			// range. toInt("42", 7) gives 42 and toInt("4.2", 7) gives 7.
			defValue =  Integer.parseInt(text);
		} catch (Exception ignored) {
		}
		return defValue;
	}

	/**
	 * 对象转整
	 * 
	 * @param obj
	 * @return 转换异常返回 0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		// Parses the toString form, so Integer 5 and "5" both give 5. Unparsable input gives 0.
		return toInt(obj.toString(), 0);
	}

	/**
	 * String转long
	 * 
	 * @param obj
	 * @return 转换异常返回 0
	 */
	public static long toLong(String obj) {
		try {
			// Null, non-numeric or out-of-range text returns 0, which cannot be told apart from a
			// real 0.
			return Long.parseLong(obj);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * String转布尔
	 * 
	 * @param b
	 * @return 转换异常返回 false
	 */
	public static boolean toBool(String b) {
		try {
			// parseBoolean does not throw. It is true only for "true" in any letter case, and
			// false for null or anything else.
			return Boolean.parseBoolean(b);
		} catch (Exception e) {
		}
		return false;
	}

}
