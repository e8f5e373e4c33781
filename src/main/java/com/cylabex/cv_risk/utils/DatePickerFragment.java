/*
 * Shows a date picker dialog that opens on today's date. When the user confirms, it writes the
 * chosen date as text such as "05 Mar 2020" into the view given to the constructor. With the
 * no-argument constructor there is no view, and the choice is dropped.
 */
package com.cylabex.cv_risk.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The lint check is suppressed because the fragment also has a constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private View et;
	
	public DatePickerFragment() {}
	
	public DatePickerFragment(View et) {
		this.et = et;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
		int mm = calendar.get(Calendar.MONTH);
		int dd = calendar.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(getActivity(), this, yy, mm, dd);

	}

	
	@Override
	public void onDateSet(DatePicker arg0, int year, int month, int day) {
		// month is zero-based, as Calendar uses it, so 2 means March.
		GregorianCalendar date = new GregorianCalendar(year, month, day);
		
		if (et != null) {
			
			if (et instanceof EditText)
				((EditText) et).setText(DateFormat.format("dd MMM yyyy", date));

			if (et instanceof TextView)
				((TextView) et).setText(DateFormat.format("dd MMM yyyy", date));

			if (et instanceof Button)
				((Button) et).setText(DateFormat.format("dd MMM yyyy", date));
		}
		
	}

}
