/*
 * Turns one day's expenses into cards showing date and local time, a formatted amount, a
 * capitalised status with colours, a user name and a "category #id" title. The flag chosen by the
 * creator decides what a tap opens: with flag 1 the status picks EditExpense or MyExpense, and any
 * other flag always opens MyExpense. Both screens receive the same four extras. The created time
 * is read as a UTC clock time and shown in the device time zone. mPRefs is static, so the most
 * recently constructed instance sets the currency preferences for all instances.
 */
package com.fenratec.salestrendz.Expense.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.EditExpense;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.Expense.MyExpense;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.StaticData;
import com.fenratec.salestrendz.Utills.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ExpenseAdapter1 extends RecyclerView.Adapter<ExpenseAdapter1.ViewHolder> {
    private android.content.Context context;
    /**
     * Only the value 1 turns on routing by status; ExpenseAdapter passes 2.
     */
    int flag = 0;
    List<ExpenseShow.ExpenseBean.ExpensesBean> mdata;
    /**
     * Static, so each constructor call replaces the preferences for every live instance, not just
     * its own.
     */
    private static SharedPreferences mPRefs;
    private static Context mContext= StaticData.appContext;
    public ExpenseAdapter1(List<ExpenseShow.ExpenseBean.ExpensesBean> mdata, android.content.Context context, SharedPreferences mPRefs, int flag) {
        this.mdata = mdata;
        this.context = context;
        ExpenseAdapter1.mPRefs = mPRefs;
        this.flag=flag;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frame_status;
        TextView tv_date,tv_amount,tv_Title,tv_name,tv_statusName;
        ImageView profile_image;

        public ViewHolder(View itemView) {
            super(itemView);
           tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_Title);
            tv_amount =(TextView) itemView.findViewById(R.id.tv_amount);
            profile_image = (ImageView) itemView.findViewById(R.id.profile_image);
            tv_name=(TextView) itemView.findViewById(R.id.tv_name);
            frame_status=(FrameLayout) itemView.findViewById(R.id.frame_status);
            tv_statusName=(TextView) itemView.findViewById(R.id.tv_statusName);
            // Holders are never recycled, so colours and the GONE visibility set during bind
            // cannot carry over to another expense's card.
            setIsRecyclable(false);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.influted_expense_layout, viewGroup, false);
        new ViewHolder(view);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Example: date "2020-01-31" with created time "09:30 am" on a device at UTC+05:30
            // gives "2020-01-31 at 03:00 PM". If the time cannot be parsed, or is null, the
            // exception is caught and tv_date keeps its layout text.
            holder.tv_date.setText(this.mdata.get(position).getDate() + " at " + getFormattedDateTime(this.mdata.get(position).getCreated_time()));
        } catch (Exception e21) {
            e21.printStackTrace();
        }

        holder.tv_amount.setText(""+Utils.getFormattedCurrencyString(mPRefs,Double.valueOf(this.mdata.get(position).getAmount()).doubleValue()));
        // capitizeString returns "" for a null status. The null check below only guards the
        // colouring.
        holder.tv_statusName.setText(capitizeString(this.mdata.get(position).getStatus()));
        holder.tv_name.setText(this.mdata.get(position).getUname_from_User_id());
        // Produces titles such as "Travel #42": the category name, then the expense id.
        holder.tv_Title.setText(this.mdata.get(position).getExpense_category_name()+" #"+this.mdata.get(position).getExpense_id());
        Log.d("dddd",this.mdata.get(position).getCreated_time());
        // A null status skips all colouring, so the frame keeps its layout defaults and the label
        // shows "".
        if(this.mdata.get(position).getStatus()!=null)
        {
            if (this.mdata.get(position).getStatus().equalsIgnoreCase("submitted")) {

                holder.frame_status.setBackground(context.getResources().getDrawable(R.drawable.blue_rectangle));
                holder.tv_statusName.setTextColor(context.getResources().getColor(R.color.blue));
            }else if(this.mdata.get(position).getStatus().equalsIgnoreCase("rejected")){

                holder.frame_status.setBackground(context.getResources().getDrawable(R.drawable.pink_backround));
                holder.tv_statusName.setTextColor(context.getResources().getColor(R.color.darkred));
            }else if(this.mdata.get(position).getStatus().equalsIgnoreCase("approved")){
                holder.frame_status.setBackground(context.getResources().getDrawable(R.drawable.green_rectangle));
                holder.tv_statusName.setTextColor(context.getResources().getColor(R.color.greentextcolor));
            }else if(this.mdata.get(position).getStatus().equalsIgnoreCase("reimbursed")){
                holder.frame_status.setBackground(context.getResources().getDrawable(R.drawable.yellow_rectangle));
                holder.tv_statusName.setTextColor(context.getResources().getColor(R.color.txt));
            }
            else{
                // An unrecognised status hides the whole badge and clears its text. Because
                // holders are not recycled, the hidden state stays on this card only.
                holder.frame_status.setVisibility(View.GONE);
                holder.tv_statusName.setText("");
            }

        }
        // The listener uses the position captured at bind time and reads mdata at that index when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With flag 1, "submitted" opens EditExpense. "approved", "rejected" and
                // "reimbursed" open MyExpense, matched case-insensitively. Any other
                // status does nothing on tap.
                if(flag==1){
                    if ("submitted".equalsIgnoreCase(ExpenseAdapter1.this.mdata.get(position).getStatus())) {
                        int expense_id = ExpenseAdapter1.this.mdata.get(position).getExpense_id();

                        // Both target screens get the same extras: "expense_id" as an int, plus
                        // "status", "reason" and "username_type".
                        Intent i = new Intent(ExpenseAdapter1.this.context, EditExpense.class);
                        i.putExtra("expense_id", expense_id);
                        i.putExtra("status", ExpenseAdapter1.this.mdata.get(position).getStatus());
                        i.putExtra("reason", ExpenseAdapter1.this.mdata.get(position).getReason());
                        i.putExtra("username_type", ExpenseAdapter1.this.mdata.get(position).getUserNameType());
                        ExpenseAdapter1.this.context.startActivity(i);

                    }
                   else if ("approved".equalsIgnoreCase(ExpenseAdapter1.this.mdata.get(position).getStatus()) || "rejected".equalsIgnoreCase(ExpenseAdapter1.this.mdata.get(position).getStatus())||"reimbursed".equalsIgnoreCase(ExpenseAdapter1.this.mdata.get(position).getStatus())) {
                        Intent i = new Intent(ExpenseAdapter1.this.context, MyExpense.class);
                        i.putExtra("expense_id", ExpenseAdapter1.this.mdata.get(position).getExpense_id());
                        i.putExtra("status", ExpenseAdapter1.this.mdata.get(position).getStatus());
                        i.putExtra("reason", ExpenseAdapter1.this.mdata.get(position).getReason());
                        i.putExtra("username_type", ExpenseAdapter1.this.mdata.get(position).getUserNameType());
                        ExpenseAdapter1.this.context.startActivity(i);
                    }

                }else{
                    // Any flag other than 1 opens MyExpense for every status, including
                    // "submitted" and null.
                    int expense_id = ExpenseAdapter1.this.mdata.get(position).getExpense_id();
                    Intent i = new Intent(ExpenseAdapter1.this.context, MyExpense.class);
                    i.putExtra("expense_id", expense_id);
                    i.putExtra("status", ExpenseAdapter1.this.mdata.get(position).getStatus());
                    i.putExtra("reason", ExpenseAdapter1.this.mdata.get(position).getReason());
                    i.putExtra("username_type", ExpenseAdapter1.this.mdata.get(position).getUserNameType());
                    ExpenseAdapter1.this.context.startActivity(i);

                }


            }
        });

    }

    public int getItemCount() {
        return this.mdata.size();
    }
    /**
     * The pattern has only clock fields, so the parsed Date falls on 1970-01-01 and the default
     * zone's offset for that day is applied. Upper-casing lets "am" and "pm" match the AM/PM
     * marker. When the shift crosses midnight, only the shown time changes; the date beside it
     * comes from getDate unchanged. Null input throws here, and the caller's catch handles it.
     */
    public  String getFormattedDateTime(String sVendorDate) throws ParseException {
        String desiredFormat = "hh:mm aa";
        SimpleDateFormat originalFormat = new SimpleDateFormat(desiredFormat);
        originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = originalFormat.parse(sVendorDate.toUpperCase());

        SimpleDateFormat df = new SimpleDateFormat(desiredFormat);
        df.setTimeZone(TimeZone.getDefault());
        Log.d("xyzw",df.format(date));
        return  df.format(date);
    }

    /**
     * Upper-cases only the first character. Null, blank or whitespace-only input returns "".
     */
    private String capitizeString(String str) {
        String string;
        if (str != null && !str.trim().equals("")) {
            // Only the first character changes: "submitted" becomes "Submitted", and "REJECTED"
            // stays as it is.
            string = str.substring(0, 1).toUpperCase() + str.substring(1);
        } else {
            string = "";
        }
        return string;
    }
}
