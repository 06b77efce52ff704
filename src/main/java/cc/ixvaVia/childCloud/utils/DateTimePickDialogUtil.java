/*
 * Opens a date picker whose starting day comes from a Chinese-formatted date-time string and
 * passes the chosen day on as a dashed ISO-style date.
 */
package cc.ixvaVia.childCloud.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：从initDateTime（"yyyy年MM月dd日 HH:mm"，为空则今天）开始，选定后以"yyyy-MM-dd"交给MySelect。
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	private MySelect select;

	public interface MySelect {
		void myselect(String date);
	}

	public DateTimePickDialogUtil(Activity activity, String initDateTime, MySelect select) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.select = select;
	}

	public void dateTimePicKDialog() {
		Calendar c = Calendar.getInstance();
		// When the string is null or fails to parse, the calendar stays at the current day; a
		// parse error is only printed.
		if (initDateTime != null) {
			try {
				c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, hence the + 1; month 0 and day 5 give the part
				// "-01-05".
				select.myselect(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
