package com.fenratec.salestrendz.Fragment;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.CustomFormModel;
import com.fenratec.salestrendz.model.FeedBackModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.Model_Brochure;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.SupplierCustomModel;
import com.fenratec.salestrendz.model.VisitModel;
import java.util.ArrayList;

/**
 * Shows activities grouped by date, one expandable group per ActivityModel. Form and brochure taps
 * from the visit detail adapters are received but ignored.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick,
  VisitDetailsSupplierAdapter.onClick {
  
  /**
   * Left empty, so tapping a customer form in visit details does nothing here.
   */
  @Override
  public void onClickForm(CustomFormModel.CustomFormLstBean bean) {}
  
  @Override
  public void onClickForm(SupplierCustomModel.CustomFormLstBean bean) {}
  
  @Override
  public void onclickPos(Model_Brochure brochure) {}
  
  private class ViewHolder {
    TextView txt_line;
    TextView txt_for;
    TextView txt_subtitle;
    TextView txt_date;
    TextView txt_comment;
    TextView txtOrderSupplyQty;
    TextView tv_dtitle;

    TextView tv_durationtime;
    TextView tv_nextvisitTime, tv_durationtimediffent;
    TextView visit_tv_durationtime;
    FrameLayout frameDurationdiffernt;

    LinearLayout ll_visit;
    LinearLayout colapseView;
    LinearLayout llRowCollection;
    LinearLayout ll_order;

    
    LinearLayout ll_row_stock;
    
    TextView txt_order_name;
    TextView txt_order_qty;
    TextView txt_order_status;
    TextView txt_type;
    
    ImageView iv_live_image;
    
    ReadMoreTextView txt_readMore;
    ImageButton iv_verify;
    ImageView iv_more;
    
    RecyclerView visit_recycleview_display;
    
    TextView apkName;
    CheckBox ck1;
    
    ImageView img_questionmark;
    ImageView img_close, img_open;
    RelativeLayout linear_description;
    TextView text_description;
    TextView tv_readmore;
    
    RelativeLayout rl;
    RecyclerView recycler_visitDetails;
    TextView txt_custname;
    TextView txt_orderby, txt_assign_supplier;
    
    CardView cardnextvisittime;
    
  }
  
  /**
   * Groups are ActivityModel entries. Children are the mixed items from each entry's getLists(),
   * rendered by type.
   */
  private class ExpandableListAdapter extends BaseExpandableListAdapter {

    private static final int TYPE_ORDER_ITEM = 0;
    private static final int TYPE_STOCK_ITEM = 1;
    private static final int TYPE_VISIT_ITEM = 2;
    private static final int TYPE_RETURN_ITEM = 3;
    
    
    private static final int TYPE_COLLECTION_ITEM = 4;
    private static final int TYPE_SUPPLIED_ITEM = 5;
    private static final int TYPE_FEEDBACK_ITEM = 6;
    private static final int TYPE_FREESAMPLE_ITEM = 7;
    private static final int TYPE_LIVE_IMAGE_ITEM = 8;
    
    private static final int TYPE_COMMENT_ITEM = 9;
    /**
     * Must stay distinct from the other type values. 10 is not used.
     */
    private static final int TYPE_REMOTE_ITEM = 11;
  
    private ArrayList<ActivityModel> models;
    private LayoutInflater infalInflater;
    
    public ExpandableListAdapter(Context context, ArrayList<ActivityModel> m) {
      // The list is kept by reference, not copied, so later changes to it show after the adapter
      // is notified.
      models = m;
      infalInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getGroupCount() {
      return models.size();
    }
    
    @Override
    public int getChildrenCount(int i) {
      // getLists() must not be null for any group, or counting children throws.
      return models.get(i).getLists().size();
    }
    
    
    @Override
    public String getGroup(int i) {
      // The header text is the group's date string.
      return models.get(i).getDate();
    }
    
    @Override
    public Object getChild(int i, int i1) {
      return models.get(i).getLists().get(i1);
    }
    
    @Override
    public int getChildType(int groupPosition, int childPosition) {
      if (getChild(groupPosition, childPosition) instanceof OrderModel) {
        return TYPE_ORDER_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof VisitModel) {
        return TYPE_VISIT_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof RemoteVisitModel) {
        return TYPE_REMOTE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof StockModel) {
        return TYPE_STOCK_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof CollectionModel) {
        return TYPE_COLLECTION_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof SuppliedModel) {
        return TYPE_SUPPLIED_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof FeedBackModel) {
        return TYPE_FEEDBACK_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof FreeSampleModel) {
        return TYPE_FREESAMPLE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof LiveImageModel) {
        return TYPE_LIVE_IMAGE_ITEM;
      }
      else if (getChild(groupPosition, childPosition) instanceof CommentModel) {
        return TYPE_COMMENT_ITEM;
      }

      
      else return TYPE_RETURN_ITEM;
    }
    
    
    @Override
    public View getGroupView(int i, boolean b, View view, final ViewGroup viewGroup) {
    
      String headerTitle = getGroup(i);
      // Expansion runs only when a header is first inflated, not when a recycled header is
      // rebound.
      if (view == null) {
        view = infalInflater.inflate(R.layout.listivew_header_row, viewGroup, false);
        // Keep every group expanded when the header views are first created
        ExpandableListView eLV = (ExpandableListView) viewGroup;
        for (int ii = 0; ii < models.size(); ii++)
          eLV.expandGroup(ii);
      }
      TextView lblListHeader = (TextView) view.findViewById(R.id.text1);
      lblListHeader.setText(headerTitle);
      // Setting any listener, even null, marks the header clickable, so it takes the tap and the
      // list never collapses the group.
      view.setOnClickListener(null);
      return view;
    }
    
    
  }
}
