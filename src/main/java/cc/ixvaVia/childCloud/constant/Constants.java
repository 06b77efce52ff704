package cc.ixvaVia.childCloud.constant;

/**
 * App-wide values: the update being offered, and the message types the server names.
 */
public class Constants {

	/** Address of the update apk that service.AppDownLoadService downloads. */
	public static String APPURL;
	/** "yes" once the update dialog has been answered. */
	public static String ISCHECKAPP;

	public static final String Dynamic = "Dynamic";
	public static final String News = "News";
	public static final String Activity = "Activity";
	public static final String Notice = "Notice";
	public static final String Syllabus = "Syllabus";
	public static final String Recipes = "Recipes";
	public static final String Homework = "Homework";
	public static final String Sign = "Sign";
	public static final String Report = "Report";
}
