/*
 * Lets the user choose one or more customer types from a checkbox list and sends the choice back
 * to the calling screen. init reads the caller's "map" and "ids_customer" extras, loads every type
 * from the database and marks the ones already chosen before handing the list to customAdapter.
 * Tapping a row or its checkbox flips the model's selected flag, so the models hold the selection
 * and the views do not. Done collects the flagged models, writes count and ids into the caller's
 * map, and returns it with the id and name lists as RESULT_OK.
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
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.TypeMasterModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignCustomerTypeActivity extends AppCompatActivity implements View.OnClickListener {
	private DatabaseHandler db;
	customAdapter adapter;
	ImageButton img_btn;
	String comp_id,user_id;
	int org_id;
	private SharedPreferences mPRefs;
	/**
	 * init replaces this empty map with the map the caller sent, so onClick adds "count" and "ids"
	 * to the caller's own map.
	 */
	private HashMap<String, String> map_customer=new HashMap<>();private ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_customer_type);
		db=DatabaseHandler.getInstance(getApplicationContext());
		init();
	}
	void init() {
		mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		TextView txt_Title = (TextView) findViewById(R.id.txt_title);
		TextView txt_toolbar = (TextView) findViewById(R.id.txt_subtitle);
		img_btn = (ImageButton) findViewById(R.id.btn_back);
		img_btn.setOnClickListener(this);

		TextView txt_save = (TextView) findViewById(R.id.iv_icon);

		 txt_Title.setVisibility(View.GONE);
		// The subtitle uses the configurable label stored under lbl_Customer and falls back to
		// "Customer", giving "Add Customer Type ".
		txt_toolbar.setText(MessageFormat.format("Add {0} Type ", mPRefs.getString("lbl_Customer", "Customer")));

		txt_save.setText("Done");
		txt_save.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		user_id = mPRefs.getString("USER_ID", "");
		comp_id = mPRefs.getString("COMPANY_ID", "");
		org_id=mPRefs.getInt("ORGANISATION_ID",0);
		map_customer=(HashMap<String, String>) getIntent().getSerializableExtra("map");
		List<TypeMasterModel> _list;
		 _list =db.getCustomerType();
		// Pre-select the types that were already chosen by the caller
		ArrayList<Integer> cust_ids=getIntent().getIntegerArrayListExtra("ids_customer");
		// Each passed id is compared with each loaded type, and a type whose id appears is
		// flagged; for example, ids [2, 5] flag the types with ids 2 and 5, and ids that match no
		// type are ignored.
		if(!cust_ids.isEmpty()){
			for(int j=0;j<_list.size();j++){
				for(int i=0;i<cust_ids.size();i++){
					if(cust_ids.get(i)==_list.get(j).getCust_type_id()){
						_list.get(j).setCkbSelected(true);
					}
				}
			}
		}
		// The adapter keeps this same list object, so the flags set above are what getView shows
		// and what onClick later reads back through getModels.
		adapter = new customAdapter(getApplicationContext(),_list);
		listview.setAdapter(adapter);
		listview.setEmptyView(findViewById(R.id.ll_empty));
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back)
		{
			onBackPressed();
		}
		if(v.getId()==R.id.iv_icon)
		{
			// Ids and names are appended together in list order, so index k of both lists refers
			// to the same type.
			ArrayList<String> cust_type_name=new ArrayList<String>();
			ArrayList<Integer> cust_type_id = new ArrayList<Integer>();
			List<TypeMasterModel > TypeMasterModel =adapter.getModels();
			for(int i=0;i<TypeMasterModel.size();i++){
				if(TypeMasterModel.get(i).isCkbSelected())
				{
					cust_type_id.add(TypeMasterModel.get(i).getCust_type_id());
					cust_type_name.add(TypeMasterModel.get(i).getCust_type_name());
				}
			}
			// With nothing selected the screen stays open with a toast and no result is set.
			if(cust_type_id.isEmpty()){
				Toast.makeText(this, "Please Select item !", Toast.LENGTH_SHORT).show();
			}else {
				map_customer.put("count", String.valueOf(cust_type_id.size()));
				// ids is stored as ArrayList.toString(), for example "[2, 5]". The other assign
				// screens strip and split this bracketed form when they read their map's ids.
				map_customer.put("ids", cust_type_id.toString());
				Intent intent = new Intent();
				intent.putExtra("map", map_customer);
				intent.putIntegerArrayListExtra("ids_customer", cust_type_id);
				intent.putStringArrayListExtra("ids_customer_name", cust_type_name);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	/**
	 * Binds one row per type, with its name and a checkbox. The list it holds is the activity's
	 * selection state and is returned as-is by getModels.
	 */
	class customAdapter extends BaseAdapter {

		Context context;
		List<TypeMasterModel> customerTypes;
		public customAdapter(Context context,List<TypeMasterModel> customerTypes) {
			this.context = context;
			this.customerTypes = customerTypes;
		}
		public List<TypeMasterModel> getModels() {
			return customerTypes;
		}
		@Override
		public int getCount() {
			return customerTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return customerTypes.get(position);
		}

		@Override
		public long getItemId(int position) {

			return customerTypes.indexOf(getItem(position));

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.row_customer_type, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_title_name = (TextView) view
						.findViewById(R.id.txt_name);
				viewHolder.ckb = (CheckBox) view.findViewById(R.id.checkBox1);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			final TypeMasterModel  priceListModel = (TypeMasterModel ) getItem(position);

			viewHolder.txt_title_name.setText(priceListModel.getCust_type_name());
			// The checkbox is kept from taking focus so that the row's own click listener keeps
			// working inside the ListView.
			viewHolder.ckb.setFocusable(false);
			// Rows are recycled, so the checked state must be set from the model on every bind.
			// Otherwise a reused row would keep the previous row's tick.
			viewHolder.ckb.setChecked(priceListModel.isCkbSelected());

			// The checkbox and the whole row flip the same model flag. notifyDataSetChanged then
			// rebinds the rows so every checkbox matches its model.
			viewHolder.ckb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
					notifyDataSetChanged();
				}
			});
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					priceListModel.setCkbSelected(!priceListModel.isCkbSelected());
					notifyDataSetChanged();
				}
			});
			return view;
		}

		/**
		 * Cached in the row's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView txt_title_name, txt_date, txt_download;
			CheckBox ckb;
		}
	}
}
