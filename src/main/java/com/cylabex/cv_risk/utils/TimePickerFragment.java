/*
 * Shows a time picker that opens at the current time in 12-hour mode. It writes the confirmed time
 * as 24-hour "HH:mm" text into the view given to the constructor, for example 14:05 for 2:05 PM.
 */
package com.cylabex.cv_risk.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
	private View et;

	public interface OnTimeDialogListener {
		public void onTimeSet(TimePicker tp, int hour, int minute);
	}

	public TimePickerFragment() {}

	public TimePickerFragment(View et) {
		this.et = et;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// false selects the 12-hour AM/PM picker, although the text written is still 24-hour.
		return new TimePickerDialog(getActivity(), this, hour, minute, false);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
		try {
			// Starts from now and overrides only hour and minute, so the date part stays today;
			// "HH:mm" shows neither date nor seconds.
			final Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minutes);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String s = sdf.format(c.getTime());
			Log.i("FORMATED", s);

			if (et != null) {
				if (et instanceof EditText) {
					((EditText) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()).toString());
				}
				if (et instanceof TextView)
					((TextView) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()).toString());

				if (et instanceof Button)
					((Button) et).setText(new SimpleDateFormat("HH:mm")
							.format(c.getTime()).toString());
			}
		} catch (Exception e) {

		}
	}
}
