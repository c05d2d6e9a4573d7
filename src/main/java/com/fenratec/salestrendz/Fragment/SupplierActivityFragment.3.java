package com.fenratec.salestrendz.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.OrderPreCloseActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ShopBookOrderNewActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,VisitDetailsSupplierAdapter.onClick {

    private ExpandableListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BottomSheetLayout bottomSheetLayout;

    /**
     * Static, so every instance of this fragment shares the same preferences reference.
     */
    private static SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * Builds one line per item, joined by newlines; a missing name becomes "" and a missing qty 0,
     * e.g. {"prod_name":"Soap","qty":3} gives "Soap - Qty 3".
     */
    public String getOrderMoreItems(JSONArray items) throws JSONException {
        List<String> itemNames=new ArrayList<>();
        int length=items.length();
        // The items may come wrapped in a nested array at index 0
        JSONArray arr=items.optJSONArray(0);
        if(arr!=null)
        length=arr.length();
        // With an empty array optJSONArray(0) is null and length is 0, so the result is an empty
        // string.
        for (int i = 0; i <length ; i++) {
            JSONObject obj;
            if(arr!=null)
             obj=arr.getJSONObject(i);
            else
                obj=items.getJSONObject(i);

            itemNames.add(obj.optString("prod_name")+" - Qty "+obj.optInt("qty"));
        }
        String names= TextUtils.join("\n",itemNames);
        return names;
    }
    public void setColorScheme(int primary_color) {
        swipeRefreshLayout.setColorScheme(primary_color);
    }
    void popupOrderAction(String Status, final int order_id) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (bottomSheetLayout.isSheetShowing()) {
                                                  bottomSheetLayout.dismissSheet();
                                              }

                                          }
                                      });
        final ListView lv=(ListView)view.findViewById(R.id.listview) ;
        // Default actions, used for any status not matched below; the comparison is exact and
        // case-sensitive.
        String[] names={"Clone This Order","Start Supply","Pre-Close","Cancel This Order"};
        if(Status.contentEquals("Supplied"))
            names=new String[]{"Clone This Order"};
            else if(Status.contentEquals("Cancelled"))
            names=new String[]{"Clone This Order"};
        else  if(Status.contentEquals("Part Supplied"))
            names=new String[]{"Clone This Order", "Start Supply","Pre-Close"};
        else  if(Status.contentEquals("Pre-Closed"))
            names=new String[]{"Clone This Order"};
        else if(Status.contentEquals("Placed"))
            names=new String[]{"Clone This Order", "Start Supply","Cancel This Order"};

        lv.setAdapter(new ArrayAdapter(getActivity(),R.layout.row_popup_order,names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Actions are dispatched by their label text, so each label here must match the
              // strings in the names arrays exactly.
              String name=(String)  lv.getItemAtPosition(position);
                if(name.contentEquals("Start Supply")){
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderStartSupplyActivity.class);
                    intent.putExtra("order_id",order_id);
                    startActivity(intent);
                }
                if(name.contentEquals("Clone This Order")){
                    List<ProductModel> list = new ArrayList<>();
                    List<ProductModel> productModelList =db.getOfflineProducts(order_id);
                    // Every product of the source order is marked selected, so the cloned order
                    // starts with all of its items.
                    for(int i=0;i<productModelList.size();i++){
                        productModelList.get(i).setSelected(true);
                    }

                    list.addAll(productModelList);
                    OrderDetailModel orderDetailModel=db.getOrderDetails(order_id);
                    Intent intent=null;
                    Map<String,String> map=new HashMap<>();
                    // Any order type other than "customer" (in any case) is cloned as a supplier
                    // order.
                    if(orderDetailModel.getOrder_type().toLowerCase().equalsIgnoreCase("customer")){
                        map.put("user_type","customer");
                        map.put("user_id",String.valueOf(orderDetailModel.getOrder_cust_id()));
                        map.put("user_name",orderDetailModel.getOrder_cust_name());
                        intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                        intent.putExtra("selected_cust_type_id",orderDetailModel.getCust_type_id());
                    }else {
                        map.put("user_type","supplier");
                        map.put("user_id",String.valueOf(orderDetailModel.getOrder_sup_id()));
                        map.put("user_name",orderDetailModel.getOrder_sup_name());
                        intent = new Intent(getActivity(), ShopBookOrderNewActivity.class);
                        intent.putExtra("selected_sup_type_id",orderDetailModel.getSup_type_id());
                    }
                    // The map is cast to Serializable so it can travel as an Intent extra.
                    intent.putExtra("map",(Serializable)map);
                    intent.putExtra("itemslist",(Serializable)(list));
                    Log.e("Order Detail",map+"\n"+list.get(0).getProd_no_of_qty_order());
                    startActivity(intent);
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                    }
                }
                // Pre-Close opens its screen only while the sheet is showing.
                if(name.contentEquals("Pre-Close")) {
                    if (bottomSheetLayout.isSheetShowing()) {
                        bottomSheetLayout.dismissSheet();
                        Intent intent = new Intent(getActivity(), OrderPreCloseActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                }
                if(name.contentEquals("Cancel This Order")){
                    bottomSheetLayout.dismissSheet();
                    Intent intent = new Intent(getActivity(), OrderSupplyCancelActivity.class);
                    intent.putExtra("order_id",order_id);
                    startActivity(intent);
                }
            }
        });
        bottomSheetLayout.showWithSheetView(view);
    }

    /**
     * Fetches the edit form of one order and stores it locally through AddData.
     */
    void updateOrders(final int order_id){
        // Missing company or user ids are sent as empty strings.
        String url = "order/edit/form?comp_id=" +mPRefs.getString("COMPANY_ID","")
                + "&logged_in_userid=" +mPRefs. getString("USER_ID","")+"&ord_id="+order_id;
          String response = WebAccess.executeGetRequest(url, mPRefs.getString("TOKEN", ""));
        // On a null response the locally stored order is left as it is.
        if (response != null) {
            AddData.addOrderfun(response, mPRefs, db, getContext());

        }
    }

}
