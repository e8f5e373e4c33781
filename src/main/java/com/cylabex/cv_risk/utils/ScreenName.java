/*
 * Readable labels, one string constant per screen, for example "Dashboard" for MainActivity. Every
 * value is distinct, so each label maps back to one constant.
 */
package com.cylabex.cv_risk.utils;

public class ScreenName {
	public static final String SplashActivity = "Splash";
	public static final String RegistrationActivity = "Registration";
	/**
	 * A label need not echo its constant name; here MainActivity reads as Dashboard, so search by
	 * the constant, not the label text.
	 */
	public static final String MainActivity = "Dashboard";
	public static final String ProfileActivity = "Profile";
	public static final String TrackerActivity = "Dose Tracker";
	public static final String TipsActivity	= "Tips";
	public static final String TipsFlipActivity = "Tips Flip";
	public static final String SetAlarmActivity	= "Set Pill Alarm";
	public static final String AlarmPopUp = "Alarm Popup";
	public static final String LoginActivity = "Login";
	public static final String Disclaimer = "Disclaimer";
	public static final String ForgotPassword = "Forgot Password";
	public static final String EditProfile = "Edit Profile";	
	public static final String ReportActivity = "Generate Graph";
	public static final String PrescriptionActivity = "Add Prescription";
	public static final String FullImageActivity = "Prescription Display";
	public static final String DiscountActivity = "Discounted Tests";
	public static final String PinCode = "Pincode";
	public static final String AppointmentActivity = "Set Appointment";
	public static final String VideoPlayer = "Video Player";	
}
