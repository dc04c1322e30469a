/*
 * Posts parm as a JSON body to Constant.SERVER_URL on an AsyncTask background thread, parses the
 * reply with JsonHelper and keeps its "code" and "data" in the public fields. It then calls the
 * callback's onSucceed or onFailed on the main thread. The fields hold the answer only after
 * onSucceed, and the caller judges the code.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts the warranty card request to the server and keeps its answer's code and cards.
 */
public class WarrantyCardDetailTask {
	public int code;
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;
	private String parm;

	public WarrantyCardDetailTask(String message, Context context, ViewGroup container, String parm) {
		this.parm = parm;
	}

	public void execute(final TaskCallback callback) {
		new AsyncTask<Void, Void, Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(parm.getBytes("UTF-8"));
					out.close();
					// The \\A delimiter makes next() return the whole body; an empty body throws,
					// which ends in onFailed.
					Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					LinkedHashTreeMap<String, Object> answer = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(in.next());
					in.close();
					// The code arrives as a Number, so 1000 in the reply is read as the text
					// "1000" and parsed to 1000.
					code = Integer.parseInt(String.valueOf(answer.get("code")));
					WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) answer.get("data");
					return true;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean answered) {
				if (answered) {
					callback.onSucceed();
				} else {
					callback.onFailed();
				}
			}
		}.execute();
	}
}
