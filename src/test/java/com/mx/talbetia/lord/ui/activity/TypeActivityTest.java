/*
 * Robolectric tests of the two-level category browser TypeActivity. Before each test the static
 * Database.TYPE_LIST is refilled with three top entries. The activity opens on the entry given by
 * the "position" extra: the left list shows that entry's children, and the right list shows the
 * children of the left list's first item. The tests check the title bar, the list contents, the
 * marked left row, and which taps open CommonGoodsListActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store13005.R;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {
	private static LinkedHashTreeMap<String, Object> node(String name, String id, ArrayList<LinkedHashTreeMap<String, Object>> children) {
		LinkedHashTreeMap<String, Object> node = new LinkedHashTreeMap<String, Object>();
		node.put("name", name);
		node.put("id", id);
		node.put("children", children);
		return node;
	}

	private static ArrayList<LinkedHashTreeMap<String, Object>> list(LinkedHashTreeMap<String, Object>... nodes) {
		ArrayList<LinkedHashTreeMap<String, Object>> list = new ArrayList<LinkedHashTreeMap<String, Object>>();
		for (LinkedHashTreeMap<String, Object> node : nodes) {
			list.add(node);
		}
		return list;
	}

	/**
	 * Each call appends one entry, so the three calls in fillTree make positions 0, 1 and 2.
	 */
	private static void top(ArrayList<LinkedHashTreeMap<String, Object>> children) {
		LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>> entry = new LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>();
		entry.put("children", children);
		Database.TYPE_LIST.add(entry);
	}

	@Before
	public void fillTree() {
		// TYPE_LIST is static and outlives each test; without clearing, entries pile up and
		// positions shift.
		Database.TYPE_LIST.clear();
		// At position 0, Books has null children and Music has an empty list.
		top(list(node("Books", "1", null), node("Music", "2", list())));
		top(list(node("Phones", "10", list(node("Android", "11", list()), node("Feature phones", "12", list()))),
				node("Laptops", "20", list(node("Ultrabooks", "21", list()))),
				node("Gifts", "30", list())));
		top(list());
	}

	private TypeActivity open(Intent intent) {
		// setup() runs the lifecycle to resumed; idle() then runs the work posted to the main
		// looper.
		TypeActivity activity = Robolectric.buildActivity(TypeActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private TypeActivity open() {
		return open(new Intent().putExtra("position", 1));
	}

	/**
	 * Joins each row's text with a trailing ';', so an empty list gives "".
	 */
	private static String names(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.append(((TextView) adapter.getView(i, null, listView)).getText()).append(';');
		}
		return names.toString();
	}

	private static int background(ListView listView, int position) {
		// The cast holds for rows whose background was set with setBackgroundColor, which uses a
		// ColorDrawable.
		return ((ColorDrawable) listView.getAdapter().getView(position, null, listView).getBackground()).getColor();
	}

	private static void click(ListView listView, int position) {
		listView.performItemClick(listView.getChildAt(position), position, position);
	}

	private static void assertOpened(TypeActivity activity, String name, String cid) {
		// Consumes the started intent; the -1 default makes a missing "from" fail.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommonGoodsListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("from", -1));
		assertEquals(cid, next.getStringExtra("cid"));
	}

	@Test
	public void opensOnTheChosenEntry() {
		TypeActivity activity = open();
		View top = activity.findViewById(R.string.website);
		assertEquals(HomeActivity.TITLE_COLOR, ((ColorDrawable) top.getBackground()).getColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.string.yixin_client_inavailable).getVisibility());
		assertEquals("Categories", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
		assertEquals("Phones;Laptops;Gifts;", names((ListView) activity.findViewById(R.id.left_listview)));
		assertEquals("Android;Feature phones;", names((ListView) activity.findViewById(R.id.right_listview)));
	}

	@Test
	public void firstEntryWithoutChildrenLeavesTheRightListEmpty() {
		TypeActivity activity = open(new Intent());
		assertEquals("Books;Music;", names((ListView) activity.findViewById(R.id.left_listview)));
		// Books, the first item, has null children, so the right list is expected to get no
		// adapter, and tapping Books opens its goods list directly with id 1.
		assertNull(((ListView) activity.findViewById(R.id.right_listview)).getAdapter());
		click((ListView) activity.findViewById(R.id.left_listview), 0);
		assertOpened(activity, "Books", "1");

		// Position 2 has no children at all, so both lists stay empty.
		activity = open(new Intent().putExtra("position", 2));
		assertEquals("", names((ListView) activity.findViewById(R.id.left_listview)));
		assertNull(((ListView) activity.findViewById(R.id.right_listview)).getAdapter());
	}

	@Test
	public void leftTapMarksTheEntryAndRefillsTheRightList() {
		TypeActivity activity = open();
		ListView left = (ListView) activity.findViewById(R.id.left_listview);
		ListView right = (ListView) activity.findViewById(R.id.right_listview);
		ListAdapter rightAdapter = right.getAdapter();
		int unmarked = background(left, 1);
		click(left, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals("Ultrabooks;", names(right));
		// The same adapter object must stay, so the right list's data is expected to be replaced
		// in place.
		assertTrue(rightAdapter == right.getAdapter());
		// Row 1 now has the marked colour and row 0 falls back to the unmarked one; a tap on an
		// item with children starts no activity.
		assertNotEquals(unmarked, background(left, 1));
		assertEquals(unmarked, background(left, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Gifts has an empty children list, so the tap opens its goods list instead.
		click(left, 2);
		assertOpened(activity, "Gifts", "30");
	}

	@Test
	public void rightTapOpensTheGoodsList() {
		TypeActivity activity = open();
		// Index 1 of Phones' children is Feature phones, id 12.
		click((ListView) activity.findViewById(R.id.right_listview), 1);
		assertOpened(activity, "Feature phones", "12");
	}

	@Test
	public void backButtonFinishes() {
		TypeActivity activity = open();
		activity.findViewById(R.string.yixin_client_inavailable).performClick();
		assertTrue(activity.isFinishing());
	}
}
