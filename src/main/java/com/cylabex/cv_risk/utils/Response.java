/*
 * Plain holder for a server reply's code and message, defaulting to 0 and an empty string.
 */
package com.cylabex.cv_risk.utils;

public class Response {
	public int code = 0;
	public String message = "";
}
