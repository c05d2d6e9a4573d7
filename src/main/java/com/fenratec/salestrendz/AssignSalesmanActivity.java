/*
 * Lets the user choose active salesmen of the current organisation and sends them back to the
 * caller. onCreate reads the stored organisation id before init runs. init queries salesmen with
 * status "active" for that id and flags those whose ids appear in the "ids" text of the caller's
 * map. Row taps flip each model's selected flag through SelectionAdapter. Done writes count and
 * ids into the map and returns it with the ids and first names as RESULT_OK, even when nothing is
 * selected.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AssignSalesmanActivity extends AppCompatActivity implements View.OnClickListener {

	private SelectionAdapter adapter;	
	private DatabaseHandler db;
	private HashMap<String, String> map_salesman=new HashMap<>();
	private SharedPreferences mPRefs;
	private int organization_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = DatabaseHandler.getInstance(getApplicationContext());
		mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// This is read before init because init passes it to the salesman query; -1 is the default
		// when none is stored.
		organization_id = mPRefs.getInt("ORGANISATION_ID", -1);
		setContentView(R.layout.activity_assign_salesman);
		View cardview=findViewById(R.id.linear_cardView);
		View include=findViewById(R.id.linear_Filter);
		cardview.setVisibility(View.GONE);
		include.setVisibility(View.VISIBLE);
		init();
	}

	void init() {
		ListView listView = (ListView) findViewById(R.id.listview);
		ImageButton img_back = (ImageButton) findViewById(R.id.btn_back);
		TextView txt_toolbar = (TextView) findViewById(R.id.txt_subtitle);
		TextView txt_Title = (TextView) findViewById(R.id.txt_title);
		TextView txt_save = (TextView) findViewById(R.id.iv_icon);
		
		txt_Title.setVisibility(View.GONE);
		txt_toolbar.setText("Assign Salesman");
		txt_save.setText("Done");
		img_back.setOnClickListener(this);
		txt_save.setOnClickListener(this);
		
		// The caller's map replaces the empty default, so onClick writes count and ids back into
		// that same map.
		map_salesman=(HashMap<String, String>) getIntent().getSerializableExtra("map");
		List<UserModel> list_salesman=db.getSalesMan("","active",organization_id);
		for(int i=0;i<list_salesman.size();i++)
		{
			
			// Splits on runs of brackets, commas and whitespace, so "[4, 12]" gives "", "4" and
			// "12". The leading empty piece matches no user id, and the text is split again for
			// each salesman.
			if(Arrays.asList(map_salesman.get("ids").split("[\\[\\],\\s]+")).contains(String.valueOf(list_salesman.get(i).getUser_id())))
			{				
				list_salesman.get(i).setSelected(true);
			}
		}
		
		adapter = new SelectionAdapter(
				getApplicationContext(), list_salesman);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.ll_empty));
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back)
		{
			onBackPressed();
		}
		if(v.getId()==R.id.iv_icon)
		{
			// Ids and first names are appended together, so index k of both lists describes the
			// same salesman.
			ArrayList<Integer> ids = new ArrayList<>();
			ArrayList<String> ids_name = new ArrayList<>();
			List<UserModel> salesmanList=adapter.getModels();
			for(int i=0;i<salesmanList.size();i++){
				if(salesmanList.get(i).isSelected()){
					ids.add(salesmanList.get(i).getUser_id());
					ids_name.add(salesmanList.get(i).getUser_fname());
				}
			}
			// There is no empty check: with nothing selected, count becomes "0", ids becomes "[]",
			// and a result is still returned.
			map_salesman.put("count", String.valueOf(ids.size()));
			map_salesman.put("ids", ids.toString());
			Intent intent = new Intent();
			intent.putExtra("map",map_salesman);
			// The keys here are "ids" and "ids_name", unlike the other assign screens, so the
			// caller must read these names.
			intent.putIntegerArrayListExtra("ids", ids);
			intent.putStringArrayListExtra("ids_name", ids_name);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Binds each salesman to a row with a first name and a checkbox. The list it holds is the
	 * selection state read back through getModels.
	 */
	private class SelectionAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return salesmanList.size();
		}

		@Override
		public UserModel getItem(int position) {
			return salesmanList.get(position);
		}
	
		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;

		}


		List<UserModel> salesmanList;
		LayoutInflater mInflater;
		SelectionAdapter(Context context, List<UserModel> salesmanList) {
			this.salesmanList = salesmanList;
			mInflater = LayoutInflater.from(context);
		}
		public List<UserModel> getModels() {
			return salesmanList;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View v = convertView;
			if(convertView==null){
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.rowview_assign_salesman,parent, false);
				holder.txt_title = (TextView) v.findViewById(R.id.textView1);
				holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
				// This clears any checked-change listener before setChecked below, so rebinding a
				// recycled row cannot trigger one.
				holder.ck1.setOnCheckedChangeListener(null);
			}

			final UserModel model = salesmanList.get(position);
			holder.ck1.setFocusable(false);
			holder.txt_title.setText(model.getUser_fname());
			// Checked state is set from the model on every bind, so recycled rows show the right
			// tick.
			holder.ck1.setChecked(model.isSelected());
			// A new listener per bind captures this position's model. The tap flips the flag, and
			// notifyDataSetChanged refreshes the checkboxes.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					model.setSelected(!model.isSelected());
					notifyDataSetChanged();
				}
			});

			return v;

		}

	}
	private class ViewHolder {
		TextView txt_title;
		CheckBox ck1;
	}
}
