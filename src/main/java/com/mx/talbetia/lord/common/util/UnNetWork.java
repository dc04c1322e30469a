package com.mx.talbetia.lord.common.util;

import android.app.Activity;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * Holds what a screen last got from the network: where it shows it and the data.
 */
public class UnNetWork {
	private Activity activity;
	private int layoutId;
	private ArrayList<LinkedHashTreeMap<String, Object>> data;
	private int type;

	public void setNetWorkParameter(Activity activity, int layoutId, ArrayList<LinkedHashTreeMap<String, Object>> data, int type) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.data = data;
		this.type = type;
	}
}
