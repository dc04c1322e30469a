/*
 * Lists a user's warranty cards. onCreate reads the "from" extra, and initview sets up the title
 * bar. When "from" is "myactivity", initview asks the server for the cards, sending Constant.UID
 * and the stored login token. The task callback then either shows the no-card button or fills the
 * list through MyAdapter. Each row shows product fields and a collapsible record section. addGoods
 * fills that section lazily on the first expand, and getView empties it whenever a row is rebound.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {
	// 标题
	private RelativeLayout left_return_btn;
	private TextView title_name;
	private View top;
	private TextView the_title;
	
	// 数据
	private ListView listView;
	private UnNetWork netWork;
	private MyAdapter adapter;
	/**
	 * Value of the "from" extra; it decides whether initview fetches data and how many rows
	 * MyAdapter reports.
	 */
	private String FROM;
	private Button no_warranty_card;
	/**
	 * Last list returned by WarrantyCardDetailTask; null until a request succeeds.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;

	/**
	 * 初始化控件
	 */

	private void initview() {
		top = findViewById(R.string.website);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);

		left_return_btn = (RelativeLayout) findViewById(R.string.yixin_client_inavailable);
		left_return_btn.setVisibility(View.VISIBLE);

		the_title = (TextView) findViewById(com.mx.store13005.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.free_shipping_line));

		title_name = (TextView) findViewById(com.mx.store13005.R.id.title_name);
		title_name.setVisibility(View.GONE);

		listView = (ListView) findViewById(com.mx.store13005.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById(com.mx.store13005.R.id.no_warranty_card);
		
		// Throws if the "from" extra was absent, since FROM would be null; onCreate reads it
		// before calling this method.
		if(FROM.equals("myactivity")){
			String TOKEN = "";
			if(Database.USER_MAP != null){
				// The token is sent only when USER_MAP exists and holds a non-empty "token";
				// otherwise an empty string is sent.
				if(Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0){
					TOKEN = Database.USER_MAP.get("token");
				}
			}
			getWarrantyCardDetails("", Constant.UID, TOKEN, getResources().getString(com.mx.store4247.R.id.search_clean_word), null);
		}

		left_return_btn.setOnClickListener(this);
	}
	
	/**
	 * 获取保修卡
	 */
	public void getWarrantyCardDetails(String CODE, String UID, String TOKEN, String ERROR, ViewGroup container) {
		if (netWork == null) {
			netWork = new UnNetWork();
		}

		// The request body becomes JSON shaped like
		// {"request":"UFIXS","param":{"uid":UID,"token":TOKEN}}.
		HashMap<String, Object> uidtoken = new HashMap<String, Object>();
		uidtoken.put("uid", UID);
		uidtoken.put("token", TOKEN);

		HashMap<String, Object> sendmap = new HashMap<String, Object>();
		sendmap.put("request", "UFIXS");
		sendmap.put("param", uidtoken);

		String parm = JsonHelper.toJson(sendmap);

		// The task is final so the anonymous callback below can read its code and WARRANTY_CARD
		// fields once it finishes.
		final WarrantyCardDetailTask task = new WarrantyCardDetailTask("", this, (ViewGroup) findViewById(com.mx.store13005.R.id.warranty_card), parm);
		task.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				WARRANTY_CARD = task.WARRANTY_CARD;
				// Code 1001 shows the no-card button and hides the list, and 1000 shows the list;
				// for any other code, neither view's visibility is changed.
				if (task.code == 1001) {
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if (task.code == 1000) {
					no_warranty_card.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The adapter is created on the first successful load, and later successes
					// only notify it.
					if(adapter == null){
						adapter = new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD, FROM);
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}

				// Called the same way on success and failure, with the card list as it stands
				// after the request.
				netWork.setNetWorkParameter(null, com.mx.store13005.R.id.warranty_card, WARRANTY_CARD, 1);
			}

			@Override
			public void onFailed() {
				// On failure the screen falls back to the no-card state and shows a short toast.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

				Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.goods_add), Toast.LENGTH_SHORT).show();

				netWork.setNetWorkParameter(null, com.mx.store13005.R.id.warranty_card, WARRANTY_CARD, 1);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.yixin_client_inavailable:
			ServiceDialog.ButtonClickZoomInAnimation(this.left_return_btn, 0.75f);
			finish(); // 结束此Activity
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);
		// getExtras() must not be null here, so this screen expects to be started with a "from"
		// extra.
		FROM = (String) getIntent().getExtras().get("from");
		initview();
	}
	
	/**
	 * Binds each warranty-card map to a warranty_card_children row, keeping the row's views in a
	 * ViewHolder tag.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		private String from;
		private LayoutInflater mInflater = null;

		public MyAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> mine_list, String from) {
			this.mInflater = LayoutInflater.from(context);
			this.list = mine_list;
			this.from = from;
		}

		public final class ViewHolder {
			public ImageView image_view;

			public TextView product_name;
			public TextView product_labeling;
			public TextView starting_time;
			public TextView warranty_time;
			public TextView product_description;

			public TextView warranty_record;
			public LinearLayout warranty_record_lay;
			public LinearLayout have_record;
			public Button but_hidden;

		}

		/**
		 * Wires one row's expand and collapse behaviour. Tapping the title shows the content area
		 * and fills have_record the first time. Tapping hidden restores the collapsed title style
		 * and hides the content again.
		 */
		public void addGoods(final ArrayList<LinkedHashTreeMap<String, Object>> record, final TextView title, final LinearLayout content, final LinearLayout have_record,
				final Button hidden) {
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					title.setText(getResources().getString(com.mx.store4247.R.id.item_information_title));
					title.setBackgroundColor(Color.LTGRAY);
					title.setTextColor(Color.WHITE);

					content.setVisibility(View.VISIBLE);

					if (record != null && !record.equals("")) {// 不为空

						// Rows are added only while have_record is empty, so repeated expands do
						// not duplicate entries; getView empties it on every bind so the rows
						// match the current card.
						if (have_record.getChildCount() <= 0) {
							View goodslay = null;
							LayoutInflater inflater = getLayoutInflater();
							// Adds one record row per log entry, showing its "addtime" and "info"
							// values as text.
							for (int i = 0; i < record.size(); i++) {
								goodslay = inflater.inflate(com.mx.store4247.R.layout.warranty_card_record, null);

								TextView record_warranty_time = (TextView) goodslay.findViewById(com.mx.store13005.R.id.record_warranty_time);
								TextView record_warranty_describe = (TextView) goodslay.findViewById(com.mx.store13005.R.id.record_warranty_describe);

								String date = String.valueOf(record.get(i).get("addtime"));
								String describe = String.valueOf(record.get(i).get("info"));

								record_warranty_time.setText(date);
								record_warranty_describe.setText(describe);

								have_record.addView(goodslay);
							}
						}
					} else {// 为空
						// A null record (getView passes null when "m_log" is missing, empty or has
						// no items) gets a single placeholder row instead.
						if (have_record.getChildCount() <= 0) {
							View goodslay = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
							TextView no_record_warranty = (TextView) goodslay.findViewById(com.mx.store13005.R.id.no_record_warranty);
							no_record_warranty.setVisibility(View.VISIBLE);
							no_record_warranty.setText(getResources().getString(com.mx.store4247.R.id.order_detial_listview));
							have_record.addView(goodslay);
						}
					}
				}
			});
			
			hidden.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same text, background and colour that getView sets, so collapsing
					// and rebinding leave the title looking the same.
					title.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
					title.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
					title.setTextColor(0xff838281);

					content.setVisibility(View.GONE);
				}
			});
			
		}

		@Override
		public int getCount() {
			int num = 0;
			// In "qrcode" mode at most one row is shown, whatever the list size; otherwise it is
			// one row per card, and 0 when the list is null.
			if(from.equals("qrcode")){
				num = (list != null)?1:0;
			}else{
				num = (list != null)?list.size():0;
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills a row from one card map, reusing convertView and its ViewHolder when given.
		 * Because recycled rows may have been expanded, the record section is first reset to its
		 * collapsed state and emptied.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);

				holder.image_view = (ImageView) convertView.findViewById(com.mx.store13005.R.id.image_view);
				holder.product_name = (TextView) convertView.findViewById(com.mx.store13005.R.id.product_name);
				holder.product_labeling = (TextView) convertView.findViewById(com.mx.store13005.R.id.product_labeling);
				holder.starting_time = (TextView) convertView.findViewById(com.mx.store13005.R.id.starting_time);
				holder.warranty_time = (TextView) convertView.findViewById(com.mx.store13005.R.id.warranty_time);
				holder.product_description = (TextView) convertView.findViewById(com.mx.store13005.R.id.product_description);
				holder.warranty_record = (TextView) convertView.findViewById(com.mx.store13005.R.id.warranty_record);

				holder.warranty_record_lay = (LinearLayout) convertView.findViewById(com.mx.store13005.R.id.warranty_record_lay);
				holder.have_record = (LinearLayout) convertView.findViewById(com.mx.store13005.R.id.have_record);
				holder.but_hidden = (Button) convertView.findViewById(com.mx.store13005.R.id.but_hidden);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.address_content_lay));
			holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			holder.warranty_record.setTextColor(0xff838281);
			holder.warranty_record_lay.setVisibility(View.GONE);
			
			// Each field is set only when the key is present, so a missing key leaves the view's
			// current text.
			if (list.get(position).get("goods_name") != null) {
				holder.product_name.setText(String.valueOf(list.get(position).get("goods_name")));
			}
			if (list.get(position).get("good_unique") != null) {
				holder.product_labeling.setText(String.valueOf(list.get(position).get("good_unique")));
			}
			if (list.get(position).get("addtime") != null) {
				holder.starting_time.setText(String.valueOf(list.get(position).get("addtime")));
			}
			if (list.get(position).get("warrant") != null) {
				// The warranty period is parsed as a float and truncated, so "12.0" and "12.9"
				// both show as 12, followed by a tab and a unit string; a non-numeric value throws
				// NumberFormatException.
				String wt = String.valueOf(list.get(position).get("warrant"));
				float f = Float.parseFloat(wt);
				String add = String.valueOf((int)f);
				holder.warranty_time.setText(add + "\t" + getResources().getString(com.mx.store4247.R.id.integral_price_2));
			}
			
			if (list.get(position).get("description") != null) {
				holder.product_description.setText(String.valueOf(list.get(position).get("description")));
			}
			
			holder.image_view.setImageResource(0);
			
			// Only a "gid" of exactly 0 gets the offline image; a missing gid or any other value
			// gets the online one.
			if(list.get(position).get("gid") != null && Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0){
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			}else{
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}
			
			ArrayList<LinkedHashTreeMap<String, Object>> m_log = null;
			// "m_log" is cast to a list when present, and an empty list is turned into null, so
			// addGoods takes its placeholder branch.
			if(list.get(position).get("m_log") != null && !list.get(position).get("m_log").equals("")){
				LinkedHashTreeMap<String, Object> record = list.get(position);
				if(record != null && !record.equals("")){
					m_log = (ArrayList<LinkedHashTreeMap<String, Object>>) record.get("m_log");
					if(m_log.size() <= 0){
						m_log = null;
					}
				}
			}
			
			// Clears rows left from the previous card that this recycled view showed, so addGoods
			// refills have_record for this card on the next expand.
			holder.have_record.removeAllViews();
			addGoods(m_log, holder.warranty_record, holder.warranty_record_lay, holder.have_record, holder.but_hidden);
			return convertView;
		}

	}
}
