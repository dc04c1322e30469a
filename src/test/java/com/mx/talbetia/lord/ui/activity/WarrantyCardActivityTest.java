/*
 * Robolectric tests of WarrantyCardActivity against WarrantyServer, a local HTTP server started
 * once per class. Each test sets the server URL, UID and token statics and opens the activity with
 * from=myactivity. It then waits for the request to finish and runs its result on the main looper
 * before asserting. The cases cover a user with cards (code 1000), a user without cards (1001), a
 * token mismatch (1002), an unreachable port and the per-row repair-record toggle.
 */
package com.mx.talbetia.lord.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store13005.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import warranty.WarrantyServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which the two-argument open reads back.
		server = WarrantyServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private WarrantyCardActivity open(String uid, String token, String url) throws Exception {
		// These statics are global, so each test sets them before the activity starts its request.
		Constant.SERVER_URL = url;
		Constant.UID = uid;
		Database.USER_MAP = new HashMap<String, String>();
		Database.USER_MAP.put("token", token);
		WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, new Intent().putExtra("from", "myactivity")).setup().get();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until every task handed to the AsyncTask pool has completed, so doInBackground is
		// done; idle() then delivers onPostExecute, which is posted to the main looper.
		while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
			Thread.sleep(10);
		}
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private WarrantyCardActivity open(String uid, String token) throws Exception {
		return open(uid, token, "http://localhost:" + server.getAddress().getPort() + "/");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// Compares by the resource id that the icon drawable was loaded from.
		return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
	}

	private static ListView list(WarrantyCardActivity activity) {
		return (ListView) activity.findViewById(R.id.result_bxk_listview);
	}

	private static int emptyState(WarrantyCardActivity activity) {
		return activity.findViewById(R.id.no_warranty_card).getVisibility();
	}

	@Test
	public void showsTheUsersCards() throws Exception {
		ListView listView = list(open("7", "token-7"));
		assertEquals(2, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("Rice cooker", text(row, R.id.product_name));
		assertEquals("RC-1001", text(row, R.id.product_labeling));
		assertEquals("2026-01-05", text(row, R.id.starting_time));
		assertEquals("6\tmonths", text(row, R.id.warranty_time));
		assertEquals("Kitchen, 3 litres", text(row, R.id.product_description));
		// User 7's first card is expected with the online icon, and the second with the offline
		// one.
		assertEquals(R.drawable.online, icon(row));
		assertEquals(R.drawable.offline, icon(listView.getAdapter().getView(1, null, listView)));
	}

	@Test
	public void userWithoutCardsSeesTheEmptyState() throws Exception {
		WarrantyCardActivity activity = open("8", "token-8");
		// Code 1001 is expected to show the empty state and hide the list.
		assertEquals(View.VISIBLE, emptyState(activity));
		assertEquals(View.GONE, list(activity).getVisibility());
	}

	@Test
	public void otherCodeChangesNothing() throws Exception {
		WarrantyCardActivity activity = open("7", "wrong");
		// Code 1002 leaves the screen as laid out: no empty state, the list visible but without an
		// adapter, and no toast.
		assertEquals(View.GONE, emptyState(activity));
		assertEquals(View.VISIBLE, list(activity).getVisibility());
		assertNull(list(activity).getAdapter());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void serverDownShowsAToastAndTheEmptyState() throws Exception {
		// Binding port 0 and then closing the socket yields a port where nothing listens, so the
		// connection is refused and the task fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		WarrantyCardActivity activity = open("7", "token-7", "http://localhost:" + closed.getLocalPort() + "/");
		assertEquals("Could not load the warranty cards", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, emptyState(activity));
		assertEquals(View.GONE, list(activity).getVisibility());
	}

	@Test
	public void recordTitleShowsAndHidesTheRepairRecords() throws Exception {
		ListView listView = list(open("7", "token-7"));
		View row = listView.getAdapter().getView(0, null, listView);
		TextView title = (TextView) row.findViewById(R.id.warranty_record);
		LinearLayout records = (LinearLayout) row.findViewById(R.id.have_record);
		View content = row.findViewById(R.id.warranty_record_lay);
		title.performClick();
		// After two taps on the title, the records are expected to be open.
		title.performClick();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals("Repair records", title.getText().toString());
		assertEquals(2, records.getChildCount());
		assertEquals("2026-06-12", text(records.getChildAt(1), R.id.record_warranty_time));
		assertEquals("Heating plate cleaned", text(records.getChildAt(1), R.id.record_warranty_describe));

		// The hide button closes the records and restores the "Show repair records" title.
		row.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, content.getVisibility());
		assertEquals("Show repair records", title.getText().toString());

		title.performClick();
		// Passing row as convertView recycles it for card 1, and rebinding resets it to hidden.
		assertTrue(listView.getAdapter().getView(1, row, listView) == row);
		assertEquals(View.GONE, content.getVisibility());
		assertEquals("Show repair records", title.getText().toString());
		title.performClick();
		// Card 1 has no repair records, so a single placeholder row is shown.
		assertEquals(1, records.getChildCount());
		assertEquals("No repair record", text(records.getChildAt(0), R.id.no_record_warranty));
	}
}
