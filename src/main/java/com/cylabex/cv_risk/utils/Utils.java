/*
 * Static helpers for dates, app metadata, images, storage paths and email checks, plus two
 * instance methods that open web pages through the Context given to the constructor. The date
 * converters move between three string forms: display "dd MMM yyyy", database "yyyyMMdd" and
 * server "yyyyddMM HH:mm:ss". Each parses one form and formats another, and each throws on text
 * that does not parse.
 */
package com.cylabex.cv_risk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {
	Context context;

	public static final int CAMERA_PIC_REQUEST = 0;
	public static final int GALLERY_PIC_REQUEST = 1;
	public static final int REMOVE_IMAGE = 2;

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, one day, which fits in an int.
	 */
	public static final int HOUR24 = 24 * 60 * 60 * 1000;
	
	public static final String NOTIFICATION_ACTION_NAME = "com.abbott.thyroapp.NOTIFICATION";
	public static final String PURCHES_NOTIFICATION_ACTION_NAME = "com.abbott.thyroapp.NOTIFICATION.PURC";
	public static final int NOTIFICATION_ID = 1100;
	public static final int NOTIFICATION_IDPURCHES = 1200;

	public static final String ALARM_ACTION_NAME = "com.abbott.thyroapp.ALARM";
	public static final String PURCHES_NOTIFICATION_ACTION_NAME2 = "com.abbott.thyroapp.NOTIFICATION.PURC2";

	public static final int ALARM_1_ID = 1001;
	public static final int ALARM_2_ID = 1002;
	public static final int ALARM_3_ID = 1003;
	public static final int ALARM_4_ID = 1004;
	public static final int ALARM_PURCHID1 = 1005;
	public static final int ALARM_PURCHID2 = 1006;
	public static final int ALARM_PURCHID3 = 1007;
	public static final int Purches_INT = 8177444;
	public static final String PURCH_ALARM_TIME_MORNING = "07:00";

	/**
	 * Static, so one value is shared by all callers in the process; it starts null.
	 */
	static public Uri imgCaptureUri = null;

	public static String checkProtocol(String urlToCheck) {

		if (!urlToCheck.startsWith("http://")
				&& !urlToCheck.startsWith("https://"))
			urlToCheck = "https://" + urlToCheck;
		return urlToCheck;
	}

	public Utils(Context context) {
		this.context = context;
	}

	public void website() {

		Uri uriUrl = Uri.parse("http://www.health-portal.example/");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		// FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the browser.
		launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchBrowser);

	}

	public void websiteprivacy() {

		Uri uriUrl = Uri.parse("http://www.pharma-company.example/privacy-policy.html");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchBrowser);

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Each write uses the actual count, so a
	 * short final read of 300 bytes writes only 300. The streams are left open, and an I/O error
	 * ends the copy without a report.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	/** Use Pattern for email validation */
	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
					+ "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "("
					+ "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	/** @return whether the text is a valid email address */
	public static boolean checkPattern(String text) {
		if (EMAIL_ADDRESS_PATTERN.matcher(text).matches())
			return true;
		else
			return false;
	}

	/**
	 * Reads the media DATA column from the first row. If the cast to Activity, the query or the
	 * column lookup throws, it falls back to the Uri's own path.
	 */
	public static String getRealPathFromURI(Uri contentUri, Context ctx) {
		String filePath = "";
		String[] projection = { MediaStore.Images.Media.DATA };
		try {
			Activity activity = ((Activity) ctx);
			Cursor cursor = activity.managedQuery(contentUri, projection, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);
		} catch (Exception e) {
			Log.e("Error in Path of Image", e.getMessage().toString());
			filePath = contentUri.getPath();
		}
		return filePath;
	}

	/** Returns the app folder on external storage, creating it if needed */
	public static String getSDCardPath() {
		// Joins the external storage root, a folder name and a trailing slash, so callers can
		// append a file name directly.
		String profileImageFolder = "";

		profileImageFolder = Environment.getExternalStorageDirectory()
				.getAbsolutePath().toString().trim()
				+ "/" + "Thyronorm" + "/";

		File file = new File(profileImageFolder);
		if (!file.exists()) {
			file.mkdirs();
		}

		return profileImageFolder;
	}

	/** Get prescription file name by current system time in milliseconds */
	public static String getPrescriptionName() {
		// The millisecond timestamp keeps names unique unless two are made in the same
		// millisecond, for example prescription_1600000000000.png.
		return "prescription_" + String.valueOf(System.currentTimeMillis())
				+ ".png";
	}

	/** Rotation of Bitmap */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		// A positive angle turns the image clockwise on screen; a 90 degree turn swaps width and
		// height, and filter true smooths the result.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/** @return Age in String */
	public static String calculateAge(String fromDate) throws Exception {
		// Input must be in display form, for example "05 Mar 1980"; month names follow the default
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		Date dob = sdf.parse(fromDate);

		// getYear counts from 1900, so 1900 is also subtracted from the current year to match. For
		// example, born 1980 and now 2020 gives 120 - 80 = 40, or 39 before the birthday.
		int birthYear = dob.getYear();
		int constantValue = 1900;
		Calendar today = Calendar.getInstance();
		int currentYear = (today.get(Calendar.YEAR))
				- constantValue;

		int age = currentYear - birthYear;
		// Both months are zero-based, so they compare directly; within the same month, the day
		// decides.
		if (dob.getMonth() > today.get(Calendar.MONTH) || (dob.getMonth() == today.get(Calendar.MONTH)
				&& dob.getDate() > today.get(Calendar.DAY_OF_MONTH)))
			age--;
		return String.valueOf(age);
	}

	public static String convertToServerDate(String date) throws Exception {
		SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yyyy");
		// The server form puts day before month: "05 Mar 2020" becomes "20200503 00:00:00", with a
		// zero time because the display form has none.
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyddMM HH:mm:ss");
		return df2.format(df1.parse(date));
	}

	public static String convertToDatabaseDate(String date) throws Exception {
		SimpleDateFormat df1 = new SimpleDateFormat("dd MMM yyyy");
		// "05 Mar 2020" becomes "20200305", which sorts in date order as plain text.
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
		return df2.format(df1.parse(date));
	}

	public static String databaseToDisplayDate(String date) throws Exception {
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy");
		return df2.format(df1.parse(date));
	}

	public static String serverToDisplayDate(String date) throws Exception {
		// Reads day before month, so "20200503 10:00:00" shows as "05 Mar 2020" and the time is
		// dropped.
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyddMM HH:mm:ss");
		SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy");
		return df2.format(df1.parse(date));
	}

	public static String databaseToServerDate(String date) throws Exception {
		// Swaps month and day and appends midnight: "20200305" gives "20200503 00:00:00".
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyddMM HH:mm:ss");
		return df2.format(df1.parse(date));
	}

	public static String serverToDatabaseDate(String date) throws Exception {
		// Drops the time and restores month-before-day order: "20200503 10:00:00" gives
		// "20200305".
		SimpleDateFormat df1 = new SimpleDateFormat("yyyyddMM HH:mm:ss");
		SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMdd");
		return df2.format(df1.parse(date));
	}

	public static String getCurrentDateTime(String format) {
		String currentDateandTime = "";
		SimpleDateFormat df1 = null;
		try {
			// A malformed pattern throws IllegalArgumentException, which is caught here, so the
			// result is then an empty string.
			df1 = new SimpleDateFormat(format);
			currentDateandTime = df1.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentDateandTime;
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getVersionName(Context ctx) {
		String versionName = "";
		try {
			// Flag 0 asks for basic package info; if the lookup throws, the name stays empty.
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
			Log.e("Error Version Name", e.getMessage().toString());
		}
		return versionName;
	}

	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
			Log.e("Error Version Name", e.getMessage().toString());
		}
		return versionCode;
	}

	public static String getApplicationName(Context context) {
		// Reads the label through its resource id, so the result follows the current locale.
		int stringId = context.getApplicationInfo().labelRes;
		return context.getString(stringId);
	}
}
