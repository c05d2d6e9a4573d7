/*
 * Shows a shop chat thread with a camera button and an attachment bottom sheet. init attaches
 * chatAdapter to an empty list, so the empty view shows until messages are added. Rows alternate
 * between left- and right-aligned bubbles by position. The camera button starts
 * CameraViewActivity, and the attachment button hides the keyboard before showing a MenuSheetView
 * grid in bottomSheetLayout. onActivityResult sorts a result with the matching request code into a
 * camera capture or a picked item and takes the image URI from outputFileUri or from the returned
 * intent.
 */
package com.fenratec.salestrendz.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.fenratec.salestrendz.CameraViewActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ShopChatModel;

import java.util.ArrayList;

public class ShopChatFragment extends Fragment implements View.OnClickListener
{
    private ListView listview;
    private ImageButton btn_camera, btn_attachment;
    protected BottomSheetLayout bottomSheetLayout;

    /**
     * onActivityResult handles only results that carry this request code.
     */
    private final int YOUR_SELECT_PICTURE_REQUEST_CODE = 999;
    /**
     * Used as the image URI whenever onActivityResult classifies a result as a camera capture.
     */
    private Uri outputFileUri;

    public ShopChatFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_shop_chat, container, false);

        init(v);

        btn_camera.setOnClickListener(this);
        btn_attachment.setOnClickListener(this);

        return v;
    }

    void init(View v)
    {
        listview = (ListView) v.findViewById(R.id.listview);

        btn_attachment = (ImageButton) v.findViewById(R.id.btn_attachment);
        btn_camera = (ImageButton) v.findViewById(R.id.btn_camera);

        bottomSheetLayout = (BottomSheetLayout) v.findViewById(R.id.bottomsheet);

        // The list starts with no messages, so getCount is zero and ll_empty is shown until models
        // are added to the adapter.
        ArrayList<ShopChatModel> mShopChatModelArray = new ArrayList<>();
        chatAdapter mAdapter = new chatAdapter(getActivity(), mShopChatModelArray);
        listview.setAdapter(mAdapter);

        listview.setEmptyView(v.findViewById(R.id.ll_empty));

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.btn_camera)
        {
            // Starts the camera screen with startActivity, not for a result, so this launch does
            // not arrive in onActivityResult.
            startActivity(new Intent(getActivity(), CameraViewActivity.class));
        }
        if (id == R.id.btn_attachment)
        {
            // Hides the keyboard first so it is not left over the grid sheet.
            Utils.hideKeyboard(getActivity());
            // The listener shows a toast for item_visit and, for any item, dismisses the sheet if
            // it is showing; returning true consumes the click.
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

            // Titles replace menu item titles by index in the inflated order, each coloured
            // theme_color over its full length. The empty entry gives one item a blank title.
            String[] titles = {"ATTACH", "", "ORDER", "FREE SAMPLE", "VISIT", "SUPPLIED", "STOCK", "RETURN", "COLLECTION"};
            Menu m = menuSheetView.getMenu();
            for (int i = 0; i < m.size(); i++)
            {
                MenuItem item = m.getItem(i);
                SpannableString s = new SpannableString(titles[i]);
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.theme_color)), 0, s.length(), 0);
                item.setTitle(s);
            }

            // The sheet is shown 50 ms later from the main thread's Handler, after this click
            // handler has finished.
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

    private class ViewHolder
    {
        LinearLayout ll1;
        TextView tv_singleMessage;
        TextView tv_date;
        ImageView iv_avtar_left, iv_avtar_right;
    }

    /**
     * Passes 0 as the layout resource because getView inflates rowview_shop_chat itself and never
     * uses ArrayAdapter's default view.
     */
    class chatAdapter extends ArrayAdapter<ShopChatModel>
    {
        public chatAdapter(Context context, ArrayList<ShopChatModel> chatmessages)
        {
            super(context, 0, chatmessages);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder singleMessageHolder;

            // Inflates and looks up the child views only for a new row; a recycled row gets them
            // back from its tag.
            if (convertView == null) {
                singleMessageHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.rowview_shop_chat, parent, false);

                singleMessageHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.singleMessageContainer);
                singleMessageHolder.iv_avtar_left = (ImageView) convertView.findViewById(R.id.iv_avtar_left);
                singleMessageHolder.iv_avtar_right = (ImageView) convertView.findViewById(R.id.iv_avtar_right);
                singleMessageHolder.tv_singleMessage = (TextView) convertView.findViewById(R.id.singleMessage);

                convertView.setTag(singleMessageHolder);
            }
            else
            {
                singleMessageHolder = (ViewHolder) convertView.getTag();
            }

            // alternate rows between left and right aligned bubbles
            if (position%2 == 0)
            {
                // Even positions are start-aligned with the left bubble, hide the left avatar,
                // show the right one and show the longer fixed text. Odd positions mirror this.
                // Both branches set both avatars because a recycled row may come from the other
                // parity and would otherwise keep its visibility.
                singleMessageHolder.ll1.setGravity(GravityCompat.START);

                singleMessageHolder.ll1.setBackgroundResource(R.drawable.textview_left);
                singleMessageHolder.iv_avtar_left.setVisibility(View.INVISIBLE);
                singleMessageHolder.iv_avtar_right.setVisibility(View.VISIBLE);

                singleMessageHolder.tv_singleMessage.setText("Ok Sure go ahead. Try to get the order");
            }
            else
            {
                singleMessageHolder.ll1.setGravity(GravityCompat.END);

                singleMessageHolder.ll1.setBackgroundResource(R.drawable.textview_right);
                singleMessageHolder.iv_avtar_left.setVisibility(View.VISIBLE);
                singleMessageHolder.tv_singleMessage.setText("Ok");

                singleMessageHolder.iv_avtar_right.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Other request codes and cancelled results are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == YOUR_SELECT_PICTURE_REQUEST_CODE)
        {
            final boolean isCamera;
            // A null intent counts as a camera result, and so does an intent whose action is
            // ACTION_IMAGE_CAPTURE. An intent with no action counts as a picked item.
            if(data == null)
            {
                isCamera = true;
            }
            else
            {
                final String action = data.getAction();
                if(action == null)
                {
                    isCamera = false;
                }
                else
                {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            Uri selectedImageUri;
            // A camera result uses outputFileUri. Otherwise the URI comes from the returned
            // intent's data, when there is an intent.
            if(isCamera)
            {
                selectedImageUri = outputFileUri;
            }
            else
            {
                if (data != null)
                {
                selectedImageUri = data.getData();
                }
            }
        }
    }
}
