/*
 * Shows shop details with a swipeable photo pager and a scaled map switch. onCreateView inflates
 * the layout through a context themed with MySwitch. init scales the switch by a float read from
 * resources, fills CustomPagerAdapter with three drawable ids, and keeps a "N of M photos" label
 * and the previous/next arrows updated while the pager scrolls.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;

public class ShopInfoFragment extends Fragment implements View.OnClickListener
{
    private ViewPager viewPager;
    private ImageButton btn_edit;
    private ImageButton arrow_previous, arrow_next;
    private TextView txt_no_of_img;
    public ShopInfoFragment()
    {
        // Required empty public constructor
    }
    private PagerAdapter mPagerAdapter;

    /**
     * Scaled on both axes by switch_value, the float read from the swich_width_height dimension.
     */
    SwitchCompat sb_ios;
    float switch_value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment using the switch theme
        Context context = new ContextThemeWrapper(getActivity(), R.style.MySwitch);
        inflater = inflater.cloneInContext(context);
        View v = inflater.inflate(R.layout.fragment_shop_info, container, false);

        init(v);

        btn_edit.setOnClickListener(this);

        return v;
    }

    void init(View v)
    {
        viewPager = (ViewPager) v.findViewById(R.id.viewpager_tips);
        arrow_previous = (ImageButton) v.findViewById(R.id.arrow_previous);
        txt_no_of_img = (TextView) v.findViewById(R.id.txt_no_of_img);
        arrow_next = (ImageButton) v.findViewById(R.id.arrow_next);

        btn_edit = (ImageButton) v.findViewById(R.id.btn_edit);

        sb_ios = (SwitchCompat) v.findViewById(R.id.sb_map_enable);

        TypedValue value = new TypedValue();
        // Passing true resolves resource references before the value is read, and getFloat reads
        // the stored value as a float.
        getResources().getValue(R.dimen.swich_width_height, value, true);
        switch_value = value.getFloat();

        sb_ios.setScaleX(switch_value);
        sb_ios.setScaleY(switch_value);

        // Three drawable ids, so the pager has three pages.
        int[] mImg = new int[]{R.drawable.img_fullsize,
                R.drawable.ic_camerax,
                R.drawable.ic_access};



        mPagerAdapter = new CustomPagerAdapter(getActivity(), mImg);

        viewPager.setAdapter(mPagerAdapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // currentItem + 1 is added as integers before any string joins, so page 0 of 3
                // reads "1 of 3 photos". The first page hides the previous arrow, the last page
                // hides the next arrow, and a middle page shows both.
                int currentItem = viewPager.getCurrentItem();
                txt_no_of_img.setText(currentItem + 1 + " of " + viewPager.getAdapter().getCount()+ " photos");

                if (currentItem == 0)
                {
                    arrow_previous.setVisibility(View.INVISIBLE);
                }
                else if(currentItem == viewPager.getAdapter().getCount()-1)
                {
                    arrow_next.setVisibility(View.INVISIBLE);
                }
                else
                {
                    arrow_previous.setVisibility(View.VISIBLE);
                    arrow_next.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    /**
     * Pages the image ids in Image, creating one view per page.
     */
    private class CustomPagerAdapter extends PagerAdapter
    {

        Context mContext;
        LayoutInflater mLayoutInflater;
        int[] Image;

        public CustomPagerAdapter(Context context, int[] img)
        {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            Image = img;

        }

        @Override
        public int getCount()
        {
            return Image.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflates the page without attaching it, sets its image from the id at this position,
            // and adds it to the container itself as PagerAdapter requires.
            View itemView = mLayoutInflater.inflate(R.layout.row_shopinfo_viewpager, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), Image[position]));

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the page view that instantiateItem returned; the cast expects
            // row_shopinfo_viewpager's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
