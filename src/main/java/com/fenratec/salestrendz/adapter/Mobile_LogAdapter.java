/*
 * Renders device log entries as read-only rows, choosing per row between a check-in layout and a
 * second layout and toggling their visibility. The first row and every entry whose type is
 * "checkin" use the check-in layout; all others use the second one, with the distance view hidden.
 * Both layouts show the battery level as a whole percentage and a time of day taken from the text
 * that Utils.getDate produces for the entry. Static helpers turn a minutes string into Utils' time
 * text and meters into kilometres rounded to two decimals.
 */
package com.fenratec.salestrendz.adapter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.DeviceLog_Model;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class Mobile_LogAdapter extends RecyclerView.Adapter<Mobile_LogAdapter.MyViewHolder> {

    List<DeviceLog_Model> listdata;
    String checkValues;
    Context context;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after the caller
     * notifies the adapter.
     */
    public Mobile_LogAdapter(List<DeviceLog_Model> listdata, Context context,boolean nonCheckin) {
        this.listdata = listdata;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_time, tv_checkin,tv_km,tv_bettery_percentage,tv_check_bettery_percentage,tv_check_in_desc;
        RelativeLayout rel_secondView,Rel_checkinView;
        ImageView img_second;
        public MyViewHolder(View view) {
            super(view);
            Rel_checkinView = (RelativeLayout) view.findViewById(R.id.Rel_checkinView);
            tv_checkin = (TextView)view.findViewById(R.id.tv_checkin);
            tv_check_in_desc = (TextView)view.findViewById(R.id.tv_check_in_desc);
            tv_km = (TextView)view.findViewById(R.id.tv_km);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_bettery_percentage = (TextView) view.findViewById(R.id.tv_bettery_percentage);
            tv_check_bettery_percentage = (TextView) view.findViewById(R.id.tv_check_bettery_percentage);
            rel_secondView = (RelativeLayout)view.findViewById(R.id.rel_secondView);

        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mobile_history_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DeviceLog_Model myListData = listdata.get(position);

        // Position 0 always takes the check-in layout whatever its type; the type check ignores
        // case.
        if (position == 0 || myListData.getType().equalsIgnoreCase("checkin")){
            // Both layouts get an explicit visibility in each branch because a recycled holder may
            // still show the other layout.
            holder.rel_secondView.setVisibility(View.GONE);
            holder.Rel_checkinView.setVisibility(View.VISIBLE);

            // The cast to int drops any fraction, so a battery value of 87.9 is shown as "87%".
            holder.tv_check_bettery_percentage.setText(String.valueOf((int) myListData.getBattery())+"%");
            try {
                // When no time can be extracted the view receives null; an
                // IndexOutOfBoundsException blanks the description instead of leaving text from an
                // earlier bind.
                holder.tv_checkin.setText(getAmPmTime(gettimeSplit(myListData.getDatetime())));
                holder.tv_check_in_desc.setText(myListData.getType());
            }catch (IndexOutOfBoundsException e){
                holder.tv_check_in_desc.setText("");
                e.printStackTrace();
            }catch (ParseException e) {
                e.printStackTrace();
            }

        }else{

            holder.tv_bettery_percentage.setText(String.valueOf((int) myListData.getBattery())+"%");

            try {
                holder.tv_title.setText(getAmPmTime(gettimeSplit(myListData.getDatetime())));
            }
            catch (ParseException e) {
                e.printStackTrace();

            }
            // In this layout tv_time shows the entry's type, and the time of day goes to tv_title.
            holder.tv_time.setText(myListData.getType());
            holder.tv_km.setVisibility(View.GONE);
            holder.rel_secondView.setVisibility(View.VISIBLE);
            holder.Rel_checkinView.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.VISIBLE);
        }


    }

    private String getAmPmTime(String timeintime) throws ParseException {
        return timeintime;
    }

    /**
     * Null or empty input gives an empty string; otherwise the text must be a whole number of
     * minutes, as Integer.parseInt throws NumberFormatException on anything else.
     */
    public static String convertMinutesintohourse(String time){

        if(time != null && !time.isEmpty()) {
            int totalMinutes = Integer.parseInt(time);
            return Utils.timeConversion(totalMinutes);
        }
        return "";
    }
    /**
     * Divides by 1000 and rounds half up to two places through BigDecimal, e.g. 1235 m gives 1.235
     * and then 1.24 km, while 1234.5 m gives 1.2345 and then 1.23 km; a null argument fails when
     * it is unboxed.
     */
    public static double convertMeterToKilometer(Float meter){
        double kilometer = Double.valueOf(meter);
        kilometer = kilometer/1000;

        return BigDecimal.valueOf(kilometer)
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    private String getAddress(double latitude, double longitude) throws IOException, IndexOutOfBoundsException {
        StringBuilder result = new StringBuilder();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses.size() > 0) {
            Address address = addresses.get(0);
            result.append(address.getAddressLine(0));
        } else {
            result.append("");
        }
        String str = result.toString() + " ";
        return str;
    }
    /**
     * Formats the raw value with Utils.getDate and returns the text between the first and second "
     * at ", e.g. "Monday at 10:30 AM" gives "10:30 AM"; null or empty input, or text with no " at
     * ", returns null.
     */
    public String gettimeSplit(String insertDate) {
        // The value is printed to standard output before and after conversion.
        System.out.println("Before Cha "+insertDate);
        insertDate = Utils.getDate(insertDate);
        System.out.println("After Cha "+insertDate);
        String insertArray[] = null;
        if (insertDate != null && !insertDate.isEmpty()) {
            insertArray = insertDate.split(" at ");

            if (insertArray != null && insertArray.length > 1){
                return insertArray[1];
            }
        }
        return null;
    }
}
