/*
 * Holds the API base address and one endpoint name.
 */
package com.cylabex.cv_risk.server;

public class URL {
	public static final String ROOT_URL = "https://backend.example/cv_risk/api/v1/";
	
	public static final String
		METHOD_REGISTER_DOCTOR = "register";	
}
