/*
 * Two callbacks, each taking one string: ShowResult for a result and showtoast for a message text.
 */
package cc.ixvaVia.childCloud.Interface;

/**=======================================================
 * @Title: HttpInterface

 * @Description: 网络请求接口

========================================================*/
public interface HttpInterface {

    public void ShowResult(String result);

    public void showtoast(String data);
}
