/*
 * Shows a chat-style list of ten rows built from ShopChatModel objects made with the no-argument
 * constructor. The adapter reads nothing from the models: the row's position alone decides its
 * alignment, bubble background, visible avatar and fixed message text.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.ShopChatModel;

import java.util.ArrayList;

public class SalesManChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_man_chat, container, false);
        init(view);
        return view;
    }

    void init(View view) {
        final ListView listView = (ListView) view.findViewById(R.id.listview);
        final ArrayList<ShopChatModel> list = new ArrayList<>();
        // Each item becomes one row, so this count sets the number of rows.
        for (int i = 0; i < 10; i++) {
            list.add(new ShopChatModel());
        }
        listView.setAdapter(new chatAdapter(getActivity(), list));
    }

    /**
     * Holds the views found once per inflated row, so reused rows skip findViewById.
     */
    private class ViewHolder {
        private LinearLayout ll1;
        private TextView tv_singleMessage, tv_date;
        private ImageView iv_avtar_left, iv_avtar_right;

    }

    class chatAdapter extends ArrayAdapter<ShopChatModel> {
        public chatAdapter(Context context, ArrayList<ShopChatModel> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.rowview_shop_chat, parent, false);
                holder.ll1 = (LinearLayout) convertView.findViewById(R.id.singleMessageContainer);
                holder.iv_avtar_left = (ImageView) convertView.findViewById(R.id.iv_avtar_left);
                holder.iv_avtar_right = (ImageView) convertView.findViewById(R.id.iv_avtar_right);
                holder.tv_singleMessage = (TextView) convertView.findViewById(R.id.singleMessage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Even positions get start gravity, the left bubble and the right avatar, and odd
            // positions get the mirror image. Both avatars get a visibility on every bind, so a
            // recycled row from the other parity keeps no leftover avatar.
            if (position % 2 == 0) {
                holder.ll1.setGravity(Gravity.START);
                holder.ll1.setBackgroundResource(R.drawable.textview_left);
                holder.iv_avtar_left.setVisibility(View.INVISIBLE);
                holder.iv_avtar_right.setVisibility(View.VISIBLE);
                holder.tv_singleMessage.setText("Ok Sure go ahead. Try to get the order");

            } else {
                holder.ll1.setGravity(Gravity.END);
                holder.ll1.setBackgroundResource(R.drawable.textview_right);
                holder.iv_avtar_left.setVisibility(View.VISIBLE);
                holder.tv_singleMessage.setText("Ok");
                holder.iv_avtar_right.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
