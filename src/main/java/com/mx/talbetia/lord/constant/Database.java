package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data shared between screens, filled by the screens that load it.
 */
public class Database {
	/** The category tree: each entry's "children" holds maps with "name", "id" and "children". */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>();
	/** The logged-in user, with its "token"; set at login. */
	public static HashMap<String, String> USER_MAP;
}
