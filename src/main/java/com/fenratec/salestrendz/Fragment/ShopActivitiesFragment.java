/*
 * Builds a list of shop activity rows with section headers and a grid bottom sheet for logging new
 * entries. onCreateView makes 20 sample SectionModel rows and records some positions as header
 * positions in a TreeSet. It passes both to customAdapter, which uses that set to choose among
 * three row layouts. Tapping a row's checkbox stores the selection in its model and redraws the
 * list, which expands that row. The add label opens a MenuSheetView grid inside bottomSheetLayout,
 * and that layout also dismisses the sheet after an item is tapped.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.text.AllCapsTransformationMethod;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.SectionModel;

import java.util.ArrayList;
import java.util.TreeSet;

public class ShopActivitiesFragment extends Fragment implements View.OnClickListener
{
    /**
     * Hosts the grid sheet; onClick shows the sheet in it and the sheet's item listener dismisses
     * it from here.
     */
    private BottomSheetLayout bottomSheetLayout;
    private ListView listview;
    private TextView txt_add;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View fragView = inflater.inflate(R.layout.fragment_shop_activities, container, false);

        init(fragView);

        // Holds the list positions that render as header rows; the adapter only ever asks whether
        // a position is in it.
        TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

        ArrayList<SectionModel> rowItems_section = new ArrayList<>();
        // Even i gets content type 0 and odd i gets type 1. Each item is added before the i % 4
        // check, so size() - 1 equals i and headers land at positions 0, 4, 8, 12 and 16. Those
        // five rows draw as headers even though their models carry type 0.
        for (int i = 0; i < 20; i++)
        {
            SectionModel item = new SectionModel();
            if (i % 2 == 0)
            {
                item.setContentType(0);
            }
            else
            {
                item.setContentType(1);
            }

            rowItems_section.add(item);

            if (i % 4 == 0)
            {
                int section_position = rowItems_section.size() - 1;
                sectionHeader.add(section_position);
            }
        }

        customAdapter customAdapter_section = new customAdapter(getActivity(), sectionHeader, rowItems_section);
        listview.setAdapter(customAdapter_section);

        // ll_empty is shown only while the adapter count is zero, so with 20 rows it stays hidden.
        listview.setEmptyView(fragView.findViewById(R.id.ll_empty));

        txt_add.setOnClickListener(this);

        return fragView;
    }

    void init(View view)
    {
        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
        listview = (ListView) view.findViewById(R.id.listview);
        txt_add = (TextView) view.findViewById(R.id.txt_add);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.txt_add)
        {
            // For item_visit the listener shows the tapped title as a toast. For any item it then
            // dismisses the sheet if one is showing, and returning true marks the click as
            // handled.
            final MenuSheetView menuSheetView =
                    new MenuSheetView(getActivity(), MenuSheetView.MenuType.GRID, "Log New", new MenuSheetView.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            if (item.getItemId() == R.id.item_visit)
                            {
                                Toast.makeText(getActivity(), item.getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            if (bottomSheetLayout.isSheetShowing())
                            {
                                bottomSheetLayout.dismissSheet();
                            }
                            return true;
                        }
                    });
            // Customize each menu item here.
            menuSheetView.inflateMenu(R.menu.custom_chat_grid_bottom_sheet);

            // Titles are matched to menu items by index, so titles[i] replaces the title of the
            // i-th item in the inflated menu's order, and the empty entry leaves that item blank.
            // Each title is wrapped in a span coloured theme_color across its whole length.
            String[] titles = {"ATTACH", "", "ORDER", "FREE SAMPLE", "VISIT", "SUPPLIED", "STOCK", "RETURN", "COLLECTION"};
            Menu m = menuSheetView.getMenu();
            for (int i = 0; i < m.size(); i++)
            {
                MenuItem item = m.getItem(i);
                SpannableString s = new SpannableString(titles[i]);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.theme_color)), 0, s.length(), 0);
                item.setTitle(s);
            }

            // The Handler is created on the thread running the click, which is the main thread.
            // The sheet therefore appears on the UI thread 50 ms after this click handler returns.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    bottomSheetLayout.showWithSheetView(menuSheetView);
                }
            }, 50);
        }
    }

    /**
     * Caches a row's child views. Only the fields used by the row's own type are filled: type 0
     * sets colapseView, ck1, txt_subtitle and txt_title, type 1 sets txt_title, and type 2 sets
     * apkName.
     */
    private class ViewHolder
    {
        TextView apkName;
        CheckBox ck1;

        LinearLayout colapseView;
        TextView txt_subtitle, txt_title;
    }

    /**
     * Serves the models list as rows of three view types. A position in sectionHeader draws as a
     * header (type 2), and any other position uses its model's content type.
     */
    private class customAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        ArrayList<SectionModel> models;
        TreeSet<Integer> sectionHeader;
        /**
         * A single field shared by every getView call and overwritten at the start of each one, so
         * it only describes the row currently being bound.
         */
        ViewHolder holder;

        public customAdapter(Context context, TreeSet<Integer> sectionHeader, ArrayList<SectionModel> models)
        {
            this.models = models;
            this.sectionHeader = sectionHeader;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * For the sample data, position 4 returns 2 because it is a header, position 5 returns 1
         * and position 6 returns 0.
         */
        @Override
        public int getItemViewType(int position)
        {
            //if section header return 2 else return the item's content type
            return sectionHeader.contains(position) ? 2 : getItem(position).getContentType();
        }

        @Override
        public int getCount()
        {
            return models.size();
        }

        @Override
        public SectionModel getItem(int position)
        {
            return models.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * This must cover every value getItemViewType returns (0, 1 and 2). ListView hands back
         * only a convertView of the same type, so a recycled view's tag always holds the holder
         * fields that type needs.
         */
        @Override
        public int getViewTypeCount()
        {
            return 3;//total number of types
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The type is computed first because both inflation and binding branch on it.
            int rowType = getItemViewType(position);

            if (convertView == null)   //initialize the viewholder
            {
                holder = new ViewHolder();

                if (rowType == 0)   //normal content cell
                {
                    convertView = mInflater.inflate(R.layout.rowview_shopacrtivity2, parent, false);

                    holder.colapseView = (LinearLayout) convertView.findViewById(R.id.colapseView);

                    holder.ck1 = (CheckBox) convertView.findViewById(R.id.ckb_details);

                    holder.txt_subtitle = (TextView) convertView.findViewById(R.id.txt_subtitle);

                    holder.txt_title = (TextView) convertView.findViewById(R.id.txt_name);
                }
                else if (rowType == 1)
                {
                    convertView = mInflater.inflate(R.layout.rowview_shopacrtivity1, parent, false);

                    holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);

                }
                else if (rowType == 2)  //section header cell
                {

                    convertView = mInflater.inflate(R.layout.listivew_header_row, parent, false);

                    holder.apkName = (TextView) convertView.findViewById(R.id.text1);

                    // The caps transformation and the rectangle background are set once at
                    // inflation time; recycled header views keep them, so binding does not repeat
                    // them.
                    holder.apkName.setTransformationMethod(new AllCapsTransformationMethod(getActivity()));

                    holder.apkName.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rectangle));
                }
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only type 0 rows are bound from the model. Type 1 and header rows keep whatever
            // their layouts contain.
            final SectionModel model = getItem(position);

            //get the row choosed to draw.
            if (rowType == 0) {

                // Keeps the checkbox from taking focus away from its list row.
                holder.ck1.setFocusable(false);
                holder.ck1.setChecked(model.isSelected());

                // The model's selected flag drives three things: the checkbox state, white or
                // theme_color text, and whether colapseView is VISIBLE or GONE. A selected row
                // therefore shows white text and its expanded section.
                holder.ck1.setTextColor(ContextCompat.getColor(getActivity(), model.isSelected() ? android.R.color.white : R.color.theme_color));

                holder.colapseView.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);

                // A new listener is set on every bind and captures this position's model, so a
                // recycled checkbox never writes into the model of a previous row. The click
                // copies the checked state into the model, and notifyDataSetChanged rebinds the
                // rows so expansion and colour follow it.
                holder.ck1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View checkbox)
                                {
                                    CheckBox cb = (CheckBox) checkbox;
                                    if (cb.isChecked())
                                    {
                                        model.setSelected(true);
                                    }
                                    else
                                    {
                                        model.setSelected(false);
                                    }
                                    notifyDataSetChanged();
                                }
                            });

                // Utils.fromHtml turns the markup into styled text, and the text is the same for
                // every content row.
                holder.txt_subtitle.setText(Utils.fromHtml("<u><font color=#FF6900>Order placed by</font></u>" + " " + "<font color=#6e6e6e> Jordan Blake</font>"));
            }

            return convertView;
        }
    }
}
