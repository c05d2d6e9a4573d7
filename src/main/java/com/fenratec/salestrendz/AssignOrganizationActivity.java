/*
 * Lets the user choose organisations from a checkbox list and sends the choice back to the caller.
 * init loads all organisations and preselects them in one of two ways: from an "ids_organisation"
 * id list if the caller sent one, or else from the "ids" text in the caller's map plus the
 * organisation stored in preferences. SelectionAdapter shows each organisation and flips its
 * selected flag when its row is tapped. Inactive ones only show a toast. Done gathers the flagged
 * organisations, writes count and ids into the caller's map and returns ids and names as
 * RESULT_OK. If none are chosen, the screen stays open.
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
import com.fenratec.salestrendz.model.OrganizationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignOrganizationActivity extends AppCompatActivity implements View.OnClickListener {

	private SelectionAdapter adapter;
	private DatabaseHandler db;
	/**
	 * init replaces this with the caller's map, so the count and ids written in onClick land in
	 * the caller's own map.
	 */
	private HashMap<String, String> map_organization=new HashMap<>();
	private SharedPreferences mPRefs;
	int org_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = DatabaseHandler.getInstance(getApplicationContext());
		setContentView(R.layout.activity_assign_organization);
		init();
	}

	void init() {
		ListView listView = (ListView) findViewById(R.id.listview);
		ImageButton img_back = (ImageButton) findViewById(R.id.btn_back);
		TextView txt_toolbar = (TextView) findViewById(R.id.txt_subtitle);
		TextView txt_Title = (TextView) findViewById(R.id.txt_title);
		TextView txt_save = (TextView) findViewById(R.id.iv_icon);
		View include=findViewById(R.id.linear_Filter);

		 include.setVisibility(View.VISIBLE);
		 txt_Title.setVisibility(View.GONE);
		txt_toolbar.setText("Assign Organisation");
		txt_save.setText("Done");
		img_back.setOnClickListener(this);
		txt_save.setOnClickListener(this);
		mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The default is -1 when no organisation id is stored; it is used only in the fallback
		// preselection below.
		org_id=	mPRefs.getInt("ORGANISATION_ID",-1);
		map_organization=(HashMap<String, String>) getIntent().getSerializableExtra("map");
		List<OrganizationModel> list_org= db.getAllOrganizations();
		
		if(getIntent().hasExtra("ids_organisation")){
			ArrayList<Integer> list=getIntent().getIntegerArrayListExtra("ids_organisation");
			// Every organisation whose id is in the passed list is flagged. Ids that match no
			// organisation are ignored, and an empty list leaves nothing flagged.
			for(int i=0; i<list_org.size(); i++){
				for (int j = 0; j < list.size(); j++) {
					if(list_org.get(i).getOrg_id() == list.get(j))
						list_org.get(i).setSelected(true);
				}
			}
		} else {
			// Without explicit ids, select those in the map plus the current organisation
			for(int i=0;i<list_org.size();i++)
			{		
				// For example, map ids "[3, 7]" with stored organisation 9 flag organisations 3, 7
				// and 9.
				if(listTextHasId(map_organization.get("ids"), list_org.get(i).getOrg_id()))
				{
					list_org.get(i).setSelected(true);						
				}	
				else if(org_id==list_org.get(i).getOrg_id()) {
					list_org.get(i).setSelected(true);
				}	
			}
		}
		adapter = new SelectionAdapter(
				getApplicationContext(), list_org);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.ll_empty));
	}

	/**
	 * Strips brackets and whitespace, splits on commas and compares each piece with the id as
	 * text. So "[3, 17]" matches 17 but not 1 or 7, and an empty string leaves one empty piece
	 * that matches no id.
	 */
	private static boolean listTextHasId(String text, int id) {
		for (String part : text.replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (part.equals(String.valueOf(id))) return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_back)
		{
			onBackPressed();
		}
		if(v.getId()==R.id.iv_icon)
		{
			ArrayList<Integer> org_ids = new ArrayList<Integer>();
			ArrayList<String> org_name = new ArrayList<>();
			List<OrganizationModel> orglist=adapter.getModels();
			for(int i=0;i<orglist.size();i++){
				if(orglist.get(i).isSelected()){
					org_ids.add(orglist.get(i).getOrg_id());
					org_name.add(orglist.get(i).getOrg_name());
				}
			}
			// With nothing selected a toast is shown, no result is set and the screen stays open.
			if(org_ids.size()==0){
				Toast.makeText(AssignOrganizationActivity.this, "Please Select Organisation!", Toast.LENGTH_SHORT).show();
			} else {
				map_organization.put("count", String.valueOf(org_ids.size()));
				// This writes the bracketed form, for example "[3, 7]", which listTextHasId reads
				// on the next visit.
				map_organization.put("ids", org_ids.toString());
				Intent intent = new Intent();
				intent.putExtra("map",map_organization);
				intent.putIntegerArrayListExtra("ids_organisation", org_ids);
				intent.putStringArrayListExtra("org_name", org_name);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Binds each organisation to a row with its name and a checkbox. The list it holds is the
	 * selection state that onClick reads through getModels.
	 */
	private class SelectionAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return organizationList.size();
		}

		@Override
		public OrganizationModel getItem(int position) {
			return organizationList.get(position);
		}
	
		@Override
		public long getItemId(int position) {

			// The row position doubles as the item id.
			return position;

		}


		List<OrganizationModel> organizationList;
		LayoutInflater mInflater;
		SelectionAdapter(Context context, List<OrganizationModel> organizationList) {
			this.organizationList = organizationList;
			mInflater = LayoutInflater.from(context);
		}
		public List<OrganizationModel> getModels() {
			return organizationList;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View v = convertView;
			if(convertView==null){
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.rowview_assign_organization,parent, false);
				holder.txt_title = (TextView) v.findViewById(R.id.textView1);
				holder.ck1 = (CheckBox) v.findViewById(R.id.checkBox1);
				v.setTag(holder);
			}else{
				holder = (ViewHolder) v.getTag();
				// This drops any checked-change listener before setChecked below, so rebinding a
				// recycled row cannot fire one.
				holder.ck1.setOnCheckedChangeListener(null);
			}

			final OrganizationModel model = organizationList.get(position);
			holder.ck1.setFocusable(false);
			holder.txt_title.setText(model.getOrg_name());
			// Checked state comes from the model on each bind, so a recycled row never keeps the
			// previous row's tick.
			holder.ck1.setChecked(model.isSelected());
			// A fresh listener is attached on every bind so that it captures this position's
			// model.
			v.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					// Inactive organisations cannot be toggled
					if(model.getStatus_name().toLowerCase().equalsIgnoreCase("inactive"))
					{
						// The status is lowercased and then compared ignoring case, so any casing
						// of "inactive" blocks the toggle and leaves the flag unchanged.
						Toast toast = Toast.makeText(AssignOrganizationActivity.this, "This Organisation is inactive!", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						model.setSelected(!model.isSelected());
						notifyDataSetChanged();
					}

				}
			});
	
			return v;

		}

	}
	/**
	 * Holds a row's title and checkbox in its tag so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView txt_title;
		CheckBox ck1;
	}
}
