/*
 * Shared string key names; each value is distinct, so these keys do not collide.
 */
package com.cylabex.cv_risk.utils;

public class Key {
	public static final String 
		KEY_LANG = "lang",
		KEY_LANG_COUNTRY = "country",
		KEY_UID	= "uid",
		KEY_NAME = "name",
		KEY_CONTACT	= "contact",
		KEY_CHECKRESPONSE = "checkresponse",
		KEY_LOGIN = "login",
		KEY_REGISTERUSER = "registeruser",
		DISCLAIMER = "disclaimer_read";
}
