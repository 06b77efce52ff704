/*
 * Posts a file to the storage service's form upload endpoint as a multipart body with policy,
 * signature and file parts, and returns a two-element code/message array instead of throwing.
 * Inputs are checked before any network work. The HTTP call blocks the calling thread. A non-200
 * body is translated by UpYunExceptionChange, and a 200 body is read for its "url" field.
 */
package cc.ixvaVia.childCloud.upyun;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工具类
 */
public class Uploader {
	
	/**
	 * 上传方法
	 * @param policy    	上传策略
	 * @param signature 	编码签名
	 * @param bucket		保存在又拍云上的空间
	 * @param sourceFile	需要上传的文件
	 * @param listener		上传进度监听
	 * @return				上传结果；result[0]:上传结果码，成功为"IM_000"，失败为"1002"；result[1]：上传成功时为图片的url，上传失败时为失败原因提示语句；
	 */
	public static String[] upload(String policy,String signature,String bucket,String sourceFile,SimpleMultipartEntity.ProgressListener listener){
		
		
		// result[0] starts as the failure code. Only a 200 response with a url sets the success code.
		String result[] = new String[2];
		result[0]="1002";
		
		// Each check overwrites result[1], so when several inputs are empty the last failing check
		// decides the message. For example, an empty bucket and an empty signature yield the
		// signature message.
		if(bucket == null || bucket.equals("")){
			result[1] = "又拍云存储空间不能为空~";
		}
		if(sourceFile == null || sourceFile.equals("")){
			result[1] = "不能上传空文件~";
		}
		if(policy==null || policy.equals("")){
			result[1] = "又拍云密钥不能为空~";
		}
		if(signature==null || signature.equals("")){
			result[1] = "又拍云签名为空~";
		}
		if(result[1] != null){
			return result;
		}
		HttpClient httpclient = new DefaultHttpClient();  
        // The base URL can be replaced through the system property "upyun.api.host" and must end
        // with "/". The bucket and a trailing slash are appended, so bucket "photos" posts to base
        // + "photos/".
        HttpPost httppost = new HttpPost(System.getProperty("upyun.api.host", "https://v0.api.upyun.com/")+bucket+"/");  
        String str;
        
        try {  
            SimpleMultipartEntity sme = new SimpleMultipartEntity(listener );  
            sme.addPart("policy", policy);  
            sme.addPart("signature", signature);  
            sme.addPart("file", new File(sourceFile));  
            httppost.setEntity(sme);  
            HttpResponse response = httpclient.execute(httppost);  
            StatusLine sl = response.getStatusLine();
            int statusCode = sl.getStatusCode();
            // The body is read before the status check so both branches can use it.
            str = EntityUtils.toString(response.getEntity());  
            System.out.println("str----->"+str);  
            if(statusCode != 200){
            	result[1] = UpYunExceptionChange.parseException(str);
            }else {
				// A 200 body that is not JSON or lacks "url" throws JSONException. The catch below
				// then sets the message, and the code stays "1002".
				JSONObject jsonObject = new JSONObject(str);
				result[1] = jsonObject.getString("url");
				result[0] = "IM_000";
			}
        } catch (ClientProtocolException e) {  
        	e.printStackTrace();
        	result[1] = "客户端网络请求协议异常";
        } catch (IOException e) {
        	e.printStackTrace();
        	result[1] = "网络不给力哦~";
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	result[1] = "内存溢出";
        } catch (JSONException e) {
        	result[1] = "解析响应信息出错";
		}
		return result;
	}
	
}
