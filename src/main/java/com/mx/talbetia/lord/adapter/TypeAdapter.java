/*
 * Backs a ListView with one TextView row per map, showing its "name" value. When level is 1 every
 * row gets a background: white for the marked position and light grey otherwise. setbiaoshi only
 * moves the mark, so the change shows once the rows are redrawn.
 */
package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * One row per category, showing its "name". In the level-1 (left) list the marked row stands out.
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<LinkedHashTreeMap<String, Object>> list;
	private int level;
	/**
	 * Starts at 0, so the first row is marked until setbiaoshi is called.
	 */
	private int biaoshi = 0;

	public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
		this.list = list;
		this.level = level;
	}

	/** Marks the row at this position. */
	public void setbiaoshi(int position) {
		biaoshi = position;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		row.setText(String.valueOf(list.get(position).get("name")));
		if (level == 1) {
			// Both colours are set because a recycled row keeps its old background.
			row.setBackgroundColor(position == biaoshi ? Color.WHITE : Color.LTGRAY);
		}
		return row;
	}
}
