/*
 * Turns an upload response body into a Chinese user-facing message. An empty body gets a fixed
 * text. Otherwise the JSON "message" field is compared exactly against a list of known server
 * messages, and each match picks its own text. Uploader passes it the body of every non-200
 * response and keeps the returned string as the failure reason.
 */
package cc.ixvaVia.childCloud.upyun;

import cc.ixvaVia.childCloud.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpYunExceptionChange {
	
	/**
	 * Branches are tried in order and the first exact, case-sensitive match wins. A message no
	 * branch knows, such as "ok" in lower case, leaves the result as the empty string, so the
	 * caller can get an empty reason.
	 */
	public static String parseException(String responses){
		String returnStr = "";
		if(StringUtils.isEmpty(responses)){
			returnStr = "错误信息为空~"; 
			return returnStr;
		}
		try {
			JSONObject object = new JSONObject(responses);
			// getString throws JSONException when "message" is missing, and the constructor throws
			// when the body is not JSON. Both cases end in the parse-error text, not the empty
			// string.
			String message = object.getString("message");
			if(message.equals("OK")){
				returnStr = "文件上传成功";
			}else if(message.equals("Is not a multipart request")){
				/*非表单请求*/
				returnStr = "请求方式错误：非表单形式";
			}else if(message.equals("Form parameter invalid")){
				/*表单参数无效*/
				returnStr = "请求参数不合法";
			}else if(message.equals("Not accept, Miss policy")){
				/*缺少 policy 参数*/
				returnStr = "缺少 policy 参数 ";
			}else if(message.equals("Not accept, Miss signature")){
				/*缺少 signature 参数*/
				returnStr = "缺少 signature 参数 ";
			}else if(message.equals("Not accept, No file data")){
				/*未设置上传文件内容*/
				returnStr = "该文件不存在，请检查后重新上传";
			}else if(message.equals("Not accept, Bucket is null")){
				/*未设置 bucket-name 参数*/
				returnStr = "空间名参数为空";
			}else if(message.equals("Not accept, Save-key is null")){
				/*未设置 save-key 参数*/
				returnStr = "保存路径参数为空";
			}else if(message.equals("Not accept, Expiration is null")){
				/*未设置 expiration 参数*/
				returnStr = "授权过期参数为空";
			}else if(message.equals("Not accept, Ext-param too long")){
				/*ext-param 参数过长*/
				returnStr = "额外参数内容长度过长";
			}else if(message.equals("Not accept, POST URI error")){
				/*表单 URI 错误*/
				returnStr = "表单提交的 URI 错误";
			}else if(message.equals("Authorize has expired")){
				/*授权已过期*/
				returnStr = "上传授权已过期(请检查服务器时间或设置的过期时间是否正确)";
			}else if(message.equals("Not accept, Signature error")){
				/*签名错误 */
				returnStr = "签名错误，可能是表单签名密匙不正确";
			}else if(message.equals("Not accept, Form API disabled")){
				/*表单 API 功能未启用*/
				returnStr = "表单 API 功能未启用";
			}else if(message.equals("Not accept, Content-md5 error")){
				/*上传文件内容的 md5 校验值错误（可选）*/
				returnStr = "上传文件内容的 md5 校验值错误";
			}else if(message.equals("Content-Secret only accept [a-zA-Z0-9]")){
				/*原图保护密钥使用了不允许的字符*/
				returnStr = "原图保护密钥使用了不允许的字符";
			}else if(message.equals("Not accept, File size too small")){
				/*上传文件过小（若设置了 allow-file-size 参数）*/
				returnStr = "上传文件过小";
			}else if(message.equals("Not accept, File size too large")){
				/*上传文件过大（若设置了 allow-file-size 参数）*/
				returnStr = "上传文件过大";
			}else if(message.equals("Not accept, File type Error")){
				/*上传文件类型不匹配（若设置了 allow-file-type 参数）*/
				returnStr = "上传文件类型不允许，请参考 allow-file-type 参数 "; 
			}else if(message.equals("Not accept, Not an image file")){
				/*非图片文件（若设置了 image-width-range 参数）*/
				returnStr = "上传的不是图片文件，请参考 image-width-range 参数 ";
			}else if(message.equals("Not accept, Image width too small")){
				/*图片尺寸的宽度过小（若设置了 image-width-range 参数）*/
				returnStr = "上传的图片宽度过小";
			}else if(message.equals("Not accept, Image width too large")){
				/*图片尺寸的宽度过大（若设置了 image-width-range 参数）*/
				returnStr = "上传的图片宽度过大";
			}else if(message.equals("Not accept, Image height too small")){
				/*图片尺寸的高度过小（若设置了 image-width-range 参数）*/
				returnStr = "上传的图片高度过小";
			}else if(message.equals("Not accept, Image height too large")){
				/*图片尺寸的高度过大（若设置了 image-width-range 参数）*/
				returnStr = "上传的图片高度过大";
			}else if(message.equals("Image Rotate Invalid Parameters")){
				// These two image-processing messages have their own texts, so a failed rotate or
				// crop is not reported as a generic parameter error.
				returnStr = "图片旋转参数错误";
			}else if(message.equals("Image Crop Invalid Parameters")){
				returnStr = "图片裁剪参数错误";
			}else if(message.equals("Bucket blocked")){
				/*空间已被禁用*/
				returnStr = "空间已被禁用";
			}else if(message.equals("Bucket does not exist")){
				/*空间不存在*/
				returnStr = "空间不存在";
			}else if(message.equals("Bucket removed")){
				/*空间已被删除*/
				returnStr = "空间已被删除";
			}else if(message.equals("System Error, please try again")){
				/*系统错误，请重试*/
				returnStr = "系统错误，请重试";
			}
		} catch (JSONException e) {
			// The exception is printed and replaced by a generic text. The method never passes a
			// JSONException on to its caller.
			e.printStackTrace();
			returnStr = "解析错误信息出错";
		}
		
		// Holds the empty string when the JSON parsed but its message matched no branch.
		return returnStr;
	}

}
