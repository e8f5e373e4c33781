/*
 * Tags each server request so listeners can tell which call finished.
 */
package com.cylabex.cv_risk.server;

public enum Json {
	NONE, 
	REGISTER, 
	GET_CONTENT;
}
