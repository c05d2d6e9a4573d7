/*
 * Renders a timeline of journey entries in a RecyclerView and picks the layout from each entry's
 * type, compared case-insensitively. "checkin" and "checkout" use the check-in panel with a time
 * and a reverse-geocoded address. "visit", "stop" and "travel" use the second panel with a title,
 * times and a distance. Any other type hides both panels. Times pass through gettimeSplit, which
 * formats the value with Utils.getDate and keeps the text after " at "; getAmPmTime then returns
 * it unchanged. Distances arrive in metres, are rounded to two decimals in kilometres, and are
 * shown with one decimal.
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
import com.fenratec.salestrendz.model.Model_JourneyList;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

public class journeyListAdapter extends RecyclerView.Adapter<journeyListAdapter.MyViewHolder> {
    setVisitTimeAdapter settimeAdapter;
    Context context;
    String checkValues;
    List<Model_JourneyList> listdata;

    public journeyListAdapter(List<Model_JourneyList> listdata, Context context, boolean isRunAutomatically, setVisitTimeAdapter settimeAdapter) {
        this.listdata = listdata;
        this.context = context;
        this.settimeAdapter = settimeAdapter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.journeylistview_adapter, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Model_JourneyList data = listdata.get(position);
        if (data.getType().equalsIgnoreCase("checkin")) {
            // Every branch sets both panels' visibility because holders are recycled across entry
            // types.
            holder.rel_secondView.setVisibility(View.GONE);
            holder.Rel_checkinView.setVisibility(View.VISIBLE);
            try {
                // The label is "Check-In:" followed by whatever gettimeSplit returned for the
                // timestamp.
                String checkintime = "Check-In:" + getAmPmTime(gettimeSplit(data.getTimestamp()));
                holder.tv_checkin.setText(checkintime);

                // Geocoder.getFromLocation is a synchronous lookup, so it runs during binding.
                String address = getAddress(data.getLatitude(), data.getLongitude());
                holder.tv_check_in_desc.setText(address);

            } catch (IOException e) {
                holder.tv_check_in_desc.setText("");
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                holder.tv_check_in_desc.setText("");
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (data.getType().equalsIgnoreCase("visit")) {
            String nm = data.getStorename();
            // The total time in minutes goes through Utils.timeConversion; a null or empty value
            // yields "", so the title is the store name alone, with no separator either way.
            String total_time = convertMinutesintohourse(data.getTotal_time());
            String title = nm + total_time;
            holder.tv_title.setText(title);

            try {
                String checkintime = getAmPmTime(gettimeSplit(data.getStart_time()));
                String checkouttime = getAmPmTime(gettimeSplit(data.getEnd_time()));
                String checktime = "In " + checkintime + ". Out:" + checkouttime;
                holder.tv_time.setText(checktime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The distance is a string in metres; for example, "1260" becomes 1.26 and shows as
            // "1.3 kms". A non-numeric string makes Float.valueOf throw NumberFormatException. The
            // format uses the default locale, so the decimal separator may be a comma.
            double km = convertMeterToKilometer(Float.valueOf(data.getTotal_distance()));
            String dis = String.format("%.1f", km);
            holder.tv_km.setText(dis + " kms");
            holder.tv_middle_check_desc2.setText(data.getAddress());

            // Only the string "true" in any case gives the green flag; any other value gives the
            // red one.
            if (data.getVerified().equalsIgnoreCase("true")) {
                holder.img_second.setImageDrawable(context.getResources().getDrawable(R.drawable.green_flag));
            } else {
                holder.img_second.setImageDrawable(context.getResources().getDrawable(R.drawable.red_flag));
            }
            holder.tv_actv_cnt.setText(String.valueOf(data.getCount() + " Activites"));


            // These are reset to visible because stop and travel rows hide some of them and the
            // holder may be reused.
            holder.tv_km.setVisibility(View.VISIBLE);
            holder.rel_secondView.setVisibility(View.VISIBLE);
            holder.Rel_checkinView.setVisibility(View.GONE);
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_middle_check_desc2.setVisibility(View.VISIBLE);
            holder.tv_actv_cnt.setVisibility(View.VISIBLE);

        } else if(data.getType().equalsIgnoreCase("stop")){

            String total_time = convertMinutesintohourse(data.getTotal_time());
            String unscheduleStop="Unscheduled Stop" + total_time;
            holder.tv_title.setText(unscheduleStop);

            // A stop's address is optional; the line is hidden when it is null or empty.
            if(data.getAddress()!=null && !data.getAddress().isEmpty()) {
                holder.tv_middle_check_desc2.setText(data.getAddress());
                holder.tv_middle_check_desc2.setVisibility(View.VISIBLE);
            }else{
                holder.tv_middle_check_desc2.setVisibility(View.GONE);
            }

            double km = convertMeterToKilometer(Float.valueOf(data.getTotal_distance()));
            String dis = String.format("%.1f", km);
            holder.tv_km.setText(dis + " kms");
            holder.img_second.setImageDrawable(context.getResources().getDrawable(R.drawable.unschedule_stop));
            try {
                String checkintime = getAmPmTime(gettimeSplit(data.getStart_time()));
                String checkouttime = getAmPmTime(gettimeSplit(data.getEnd_time()));
                // The two times are joined by "." only, unlike the "In ... Out:" form used for
                // visits.
                String checktime = checkintime + "."+ checkouttime;
                holder.tv_time.setText(checktime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.tv_actv_cnt.setVisibility(View.GONE);
            holder.rel_secondView.setVisibility(View.VISIBLE);
            holder.Rel_checkinView.setVisibility(View.GONE);
        }
        else if(data.getType().equalsIgnoreCase("travel")){
            // For travel the title holds the time range and tv_time holds the duration.
            try {
                String checkintime = getAmPmTime(gettimeSplit(data.getStart_time()));
                String checkouttime = getAmPmTime(gettimeSplit(data.getEnd_time()));
                String checktime = checkintime + " - "+ checkouttime;
                holder.tv_title.setText(checktime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String total_time = convertMinutesintohourse(data.getTotal_time());
            holder.tv_time.setText(total_time);

            double km = convertMeterToKilometer(Float.valueOf(data.getTotal_distance()));
            String dis = String.format("%.1f", km);
            holder.tv_km.setText(dis + " kms");
            holder.rel_secondView.setVisibility(View.VISIBLE);
            holder.Rel_checkinView.setVisibility(View.GONE);

            holder.tv_time.setVisibility(View.VISIBLE);
            // Travel rows show no address or activity count.
            holder.tv_middle_check_desc2.setVisibility(View.GONE);
            holder.tv_actv_cnt.setVisibility(View.GONE);
            holder.tv_title.setVisibility(View.VISIBLE);
        } else if (data.getType().equalsIgnoreCase("checkout")) {

            try {
                // The same as the check-in case, but labelled "Check-out:".
                String checkouttime = "Check-out:" + getAmPmTime(gettimeSplit(data.getTimestamp()));
                holder.tv_checkin.setText(checkouttime);

                String address = getAddress(data.getLatitude(), data.getLongitude());
                holder.tv_check_in_desc.setText(address);
            } catch (IOException e) {
                e.printStackTrace();
                holder.tv_check_in_desc.setText("");
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            holder.rel_secondView.setVisibility(View.GONE);
            holder.Rel_checkinView.setVisibility(View.VISIBLE);
        } else {
            // An unknown type leaves a blank row that still takes a position in the list.
            holder.rel_secondView.setVisibility(View.GONE);
            holder.Rel_checkinView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns its input unchanged, so the displayed time is exactly what gettimeSplit produced.
     */
    private String getAmPmTime(String startTime) throws ParseException{
        return  startTime;
    } private void setTravelData() {

    }

    private void setVisitData() {

    }



    /**
     * Holds the views of both panels, since one layout serves every entry type and visibility
     * picks the panel.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_checkin, tv_check_in_desc;
        public TextView tv_title, tv_time, tv_km, tv_actv_cnt, tv_middle_check_desc2;
        ImageView img_second;
        RelativeLayout Rel_checkinView, rel_secondView;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.tv_checkin = (TextView) itemView.findViewById(R.id.tv_checkin);
            this.tv_check_in_desc = (TextView) itemView.findViewById(R.id.tv_check_in_desc);
            this.tv_km = (TextView) itemView.findViewById(R.id.tv_km);

            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_actv_cnt = (TextView) itemView.findViewById(R.id.tv_actv_cnt);
            this.tv_middle_check_desc2 = (TextView) itemView.findViewById(R.id.tv_middle_check_desc2);

            this.rel_secondView = (RelativeLayout) itemView.findViewById(R.id.rel_secondView);
            this.Rel_checkinView = (RelativeLayout) itemView.findViewById(R.id.Rel_checkinView);

            this.img_second = (ImageView) itemView.findViewById(R.id.img_second);

        }


    }

    /*converts a distance in meters to kilometers, rounded to two decimals*/
    public static double convertMeterToKilometer(Float distance) {
        // For example, 1260f becomes 1.26.
        Double d1 = Double.valueOf(distance) / 1000.0;
        // BigDecimal.valueOf goes through Double.toString, so 2.345 rounds HALF_UP to 2.35 instead
        // of suffering binary-representation drift.
        d1 = BigDecimal.valueOf(d1).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return d1;
    }

    /**
     * Converts a minutes string into display text using Utils.timeConversion. A non-integer such
     * as "12.5" makes Integer.parseInt throw NumberFormatException.
     */
    public static String convertMinutesintohourse(String totalTime) {
        if (totalTime != null && !totalTime.isEmpty()) {
            return Utils.timeConversion(Integer.parseInt(totalTime));
        } else {
            return "";
        }
    }

    private String getAddress(double lat, double lng) throws IOException, IndexOutOfBoundsException {
        Geocoder g = new Geocoder(context, Locale.getDefault());
        // Asks for at most one result, and only the first address line of that result is used.
        List<Address> list = g.getFromLocation(lat, lng, 1);
        String city = "";
        if (list.size() > 0) {
            Address currentLocation = list.get(0);
            city = currentLocation.getAddressLine(0);
        }

        // A trailing space is always appended, so when nothing is found the result is " ".
        return city + " ";
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * A callback the host supplies to receive a visit-time string; it is passed in through the
     * constructor.
     */
    public interface setVisitTimeAdapter {
        void onsetVisitTime(String diff);
    }

    /**
     * Keeps the text after " at " in the Utils.getDate output; for example, "X at 10:30 AM" yields
     * "10:30 AM". With several " at " parts the second piece is taken, and null is returned when
     * the value is null, empty or has no " at ".
     */
    public String gettimeSplit(String timesplit) {

        System.out.println("Before Cha " + timesplit);
         timesplit = Utils.getDate(timesplit);
        System.out.println("After Cha "+timesplit);


        if(timesplit!=null && !timesplit.isEmpty()) {
            String[] spli_dateTime = timesplit.split(" at ");
            if (spli_dateTime != null && spli_dateTime.length > 1)
                return spli_dateTime[1];
        }else{
            return null;
        }
        return null;
    }

}
