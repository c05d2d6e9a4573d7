/*
 * Binds a flat list of expense entries into cards showing category, user name, amount, date,
 * converted creation time and a capitalised status badge. The status string decides the badge
 * colours and what a tap opens. Submitted entries go to the edit screen, while approved, rejected
 * and reimbursed entries go to a details screen; any other status does nothing. Holders are
 * recycled, so each bind first restores the default badge text colour and approval visibility
 * before applying status-specific changes. Creation times arrive as UTC clock times and are shown
 * in the device's zone.
 */
package com.fenratec.salestrendz.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratec.salestrendz.Expense.EditExpense;
import com.fenratec.salestrendz.Expense.Model.ExpenseShow;
import com.fenratec.salestrendz.Expense.MyExpense;
import com.fenratec.salestrendz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ExpenseAdapterFragment extends RecyclerView.Adapter<ExpenseAdapterFragment.ViewHolder> {
    List<ExpenseShow.ExpenseBean.ExpensesBean> mdata;
    private Context context;
    public ExpenseAdapterFragment(List<ExpenseShow.ExpenseBean.ExpensesBean> mdata, Context context) {
        this.mdata = mdata;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_expense1, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.date.setText(mdata.get(position).getDate());
        holder.approved.setText(mdata.get(position).getLast_status_user());
holder.money.setText(mdata.get(position).getAmount());

        holder.expense_created.setText(capitizeString(mdata.get(position).getStatus()));
        Log.d("statusss",mdata.get(position).getStatus());

        holder.expense.setText(mdata.get(position).getUserName());
        holder.name.setText(mdata.get(position).getExpense_category_name());

        try {
            holder.time.setText(getFormattedDateTime(mdata.get(position).getCreated_time()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("asaasdasda", "onBindViewHolder: ");

        // Reset from this recycled holder's previous binding: without it, a row reused from a
        // rejected or approved entry would keep that colour, and one reused from a submitted entry
        // would keep the approval text hidden.
        holder.approved.setVisibility(View.VISIBLE);
        holder.expense_created.setTextColor(holder.defaultStatusColors);
        // Status comparisons are exact and case-sensitive, so "Submitted" would match none of
        // these branches.
        if (mdata.get(position).getStatus().equals("submitted")) {
            holder.approved.setVisibility(View.GONE);
            holder.expense_created.setBackground(context.getResources().getDrawable(R.drawable.yellow_back));

        }

        if (mdata.get(position).getStatus().equals("rejected"))
        { holder.expense_created.setTextColor(Color.parseColor("#e0115f"));
            holder.expense_created.setBackground(context.getResources().getDrawable(R.drawable.pink_back));
        }
        if (mdata.get(position).getStatus().equals("approved"))
        {
            holder.expense_created.setTextColor(Color.parseColor("#50c878"));
            holder.expense_created.setBackground(context.getResources().getDrawable(R.drawable.green_background));
        }
if (mdata.get(position).getStatus().equals("reimbursed"))
{
    holder.expense_created.setBackground(context.getResources().getDrawable(R.drawable.yellow_back));

}

        // The listener reads mdata at tap time, using the position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int expense_id;
                Intent i;
                Log.d("sadasdasd",mdata.get(position).getStatus());
                // Both branches pass the expense id, status, reason and user name type as extras;
                // only the target activity differs.
                if (mdata.get(position).getStatus().equals("submitted")) {
                    expense_id = mdata.get(position).getExpense_id();
                    i = new Intent(context, EditExpense.class);
                    i.putExtra("expense_id", expense_id);
                    i.putExtra("expense_id", expense_id);


                    i.putExtra("status", mdata.get(position).getStatus());
                    i.putExtra("reason", mdata.get(position).getReason());
                    i.putExtra("username_type", mdata.get(position).getUserNameType());
                    context.startActivity(i);
                }
                else if (mdata.get(position).getStatus().equals("approved") || mdata.get(position).getStatus().equals("rejected") || mdata.get(position).getStatus().equals("reimbursed")) {
                    i = new Intent(context, MyExpense.class);
                    i.putExtra("expense_id", mdata.get(position).getExpense_id());
                    i.putExtra("status", mdata.get(position).getStatus());
                    i.putExtra("reason", mdata.get(position).getReason());
                    i.putExtra("username_type", mdata.get(position).getUserNameType());
                    context.startActivity(i);
                }
            }

        });

    }
    // Converts a UTC time of day to the device's time zone
    public String getFormattedDateTime(String dateTimeString) throws ParseException {
        // The pattern holds only a clock time, so the parsed Date sits on the epoch day, and the
        // conversion uses the zone's offset for that day. For example, "09:30 am" is upper-cased
        // to "09:30 AM" so the AM/PM marker parses, is read as 09:30 UTC, and in a UTC+05:30 zone
        // comes out as "03:00 PM".
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm aa");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = inputFormat.parse(dateTimeString.toUpperCase());

        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
        TimeZone localTimeZone = TimeZone.getDefault();
        outputFormat.setTimeZone(localTimeZone);

        Log.d("xyzw", outputFormat.format(date));
        String formattedTime = outputFormat.format(date);
        return outputFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }
    /**
     * Upper-cases only the first character, so "submitted" becomes "Submitted". Blank or
     * whitespace-only input returns "", and a leading space is kept as is, since trimming is used
     * only for the emptiness test.
     */
    private String capitizeString(String string){
        return (string.trim().equals(""))?"":string.substring(0,1).toUpperCase() + string.substring(1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name,expense,time,expense_created,day,approved,money;
        private TextView date;
        private ImageView image;
        private  ImageView arrow;
        private ColorStateList defaultStatusColors;
        public ViewHolder(View itemView) {
            super(itemView);
            name= (TextView)itemView.findViewById(R.id.title);
            expense=(TextView)itemView.findViewById(R.id.expense);
            time=(TextView)itemView.findViewById(R.id.time);
            expense_created=(TextView)itemView.findViewById(R.id.expense_created);
            // Captured here, before any bind changes it, so onBindViewHolder can restore the
            // layout's own status colour.
            defaultStatusColors = expense_created.getTextColors();
            approved=(TextView)itemView.findViewById(R.id.approval);
            money=(TextView)itemView.findViewById(R.id.money);
            date = (TextView) itemView.findViewById(R.id.date);
            image=(ImageView)itemView.findViewById(R.id.image);
            arrow= (ImageView)itemView.findViewById(R.id.arrow);

        }

    }
}
