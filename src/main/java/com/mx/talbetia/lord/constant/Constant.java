package com.mx.talbetia.lord.constant;

public class Constant {
	/** The logged-in user's id; set at login. */
	public static String UID;
	/** Where the requests go. */
	public static String SERVER_URL = "http://localhost:8080/";
}
