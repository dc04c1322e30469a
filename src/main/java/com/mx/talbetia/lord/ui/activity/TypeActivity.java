/*
 * Shows a two-level category browser: the left list holds the sub-categories of the top-level
 * entry at the index passed in the "position" extra, and the right list holds the children of
 * whichever left entry is selected. Both lists read from Database.TYPE_LIST through nested
 * "children" entries. Tapping a left entry highlights it and refills the right list; if that entry
 * has no children, it opens CommonGoodsListActivity for it. Tapping a right entry always opens
 * CommonGoodsListActivity, passing the entry's name, "from" 0 and its id as "cid".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout left_return_btn;
	private TextView title_name;
	private View top;
	private TextView the_title;

	private TypeAdapter adapter1,adapter2;
	/**
	 * Index into Database.TYPE_LIST, read from the "position" extra in onCreate; it is 0 when the
	 * extra is missing.
	 */
	private int postion;
	/**
	 * Children of the chosen top-level entry, shown in the left list.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> two;
	/**
	 * Rows of the right list, filled from the selected left entry's "children"; this one list
	 * object is cleared and refilled rather than replaced.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> three;
	private ListView left_listView;
	private ListView right_listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.type_layout);
		postion=getIntent().getIntExtra("position", 0);
		initview();

	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("unchecked")
	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);

		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store13005.R.id.the_title);
		the_title.setVisibility(View.GONE);

		title_name = (TextView) findViewById(com.mx.store13005.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.id.todays_recommendation_gallery));

		
		left_return_btn.setOnClickListener(this);
		left_listView = (ListView) findViewById(com.mx.store13005.R.id.left_listview);
		right_listView = (ListView) findViewById(com.mx.store13005.R.id.right_listview);		
		three = new ArrayList<LinkedHashTreeMap<String,Object>>();
		// Must run after postion is read in onCreate, because it indexes TYPE_LIST with it.
		two=Database.TYPE_LIST.get(postion).get("children");
		adapter1=new TypeAdapter(two,1);
		left_listView.setAdapter(adapter1);
		// The right list starts with the first left entry's children, but only when two is
		// non-empty and that entry has a non-empty "children" list; otherwise the right list has
		// no adapter until the first left tap.
		if(two!=null&&two.size()!=0&&two.get(0).get("children")!=null&&((ArrayList<LinkedHashTreeMap<String, Object>>)(two.get(0).get("children"))).size()!=0){
			for( int i=0;i<((ArrayList<LinkedHashTreeMap<String, Object>>)(two.get(0).get("children"))).size();i++ ){
				three.add(i,((ArrayList<LinkedHashTreeMap<String, Object>>)(two.get(0).get("children"))).get(i));
			}
			
			if(adapter2==null){
				adapter2=new TypeAdapter(three,2);
				right_listView.setAdapter(adapter2);			
			}else{
				adapter2.notifyDataSetChanged();
			}	
		}
			
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the tapped index to the left adapter before refreshing it, so the adapter
				// can redraw which row is selected.
				adapter1.setbiaoshi(position);
				adapter1.notifyDataSetChanged();
				
				// A missing "children" entry becomes an empty list, so the code below treats it as
				// a leaf instead of failing on null.
				ArrayList<LinkedHashTreeMap<String, Object>> tree  =(ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");
				if(tree==null){
					tree=new ArrayList<LinkedHashTreeMap<String,Object>>();
				}
				// Empties three in place, since adapter2 was built on this same object and only
				// needs notifyDataSetChanged after the refill.
				three.removeAll(three);
				for( int i=0;i<tree.size();i++ ){
					three.add(i,tree.get(i));
				}


				// adapter2 is still null here if the first left entry had no children at startup.
				if(adapter2==null){
					adapter2=new TypeAdapter(three,2);
					right_listView.setAdapter(adapter2);
				}else{
					adapter2.notifyDataSetChanged();
				}
				
				// An entry with no children is a leaf: for example, tapping an entry with id 12
				// and an empty children list clears the right list and opens the goods list with
				// cid "12".
				if(tree.size()==0){
					Intent go2 = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
					go2.putExtra("name", two.get(position).get("name").toString());
					go2.putExtra("from", 0);
					go2.putExtra("cid", two.get(position).get("id").toString());
					startActivity(go2);
				}
				
			}
		});
		
		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent go2 = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
				go2.putExtra("name", three.get(position).get("name").toString());
				go2.putExtra("from", 0);
				go2.putExtra("cid", three.get(position).get("id").toString());
				startActivity(go2);
			}
		});
	}

	

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it plays the zoom animation and then closes the screen.
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(this.left_return_btn, 0.75f);
			finish(); // 结束此Activity
			break;
		default:
			break;
		}
	}

}
