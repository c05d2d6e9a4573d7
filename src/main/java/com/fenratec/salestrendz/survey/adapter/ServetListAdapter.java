/*
 * Lists the available surveys with name, question count and end date. A survey whose status is
 * "conducted" gets a visible check mark, and tapping it opens its results through
 * SurveyListActivity.callResultActivity. Tapping any other survey opens its questions through
 * CallSurveyDetails. The conducted test is applied once when a row is drawn and again when it is
 * clicked.
 */
package com.fenratec.salestrendz.survey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.survey.SurveyListActivity;
import com.fenratec.salestrendz.survey.model.SurveyList_Model;

import java.util.List;

public class ServetListAdapter  extends RecyclerView.Adapter<ServetListAdapter.ViewHolder> {

    public List<SurveyList_Model> listdata;
    SurveyListActivity surveyListActivity;
    Context context;
    public ServetListAdapter(Context context, List<SurveyList_Model> listdata, SurveyListActivity surveyListActivity) {
        this.context = context;
        this.listdata = listdata;
        this.surveyListActivity = surveyListActivity;
    }
    @Override
    public ServetListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.serveylist_influted, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ServetListAdapter.ViewHolder holder, final int position) {

        holder.tv_title.setText(listdata.get(position).getSurvey_name());
        // Always checked; whether a mark appears is decided below by the view's visibility and its
        // background drawable.
        holder.checkBox1.setChecked(true);
        // For example, a model returning 5 gives "5 Questions", and an end date is shown after
        // "Ends on ".
        holder.tv_question_Count.setText(listdata.get(position).getQuestionsQ()+" Questions");
        holder.tv_end_Date.setText("Ends on "+listdata.get(position).getEnd_date());

        // The match is exact and case-sensitive, and a null status counts as not conducted, so
        // "Conducted" shows no mark.
        if(listdata.get(position).getStatus()!=null &&
                listdata.get(position).getStatus().equals("conducted")){
            holder.checkBox1.setVisibility(View.VISIBLE);
            holder.checkBox1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
        }else {
            holder.checkBox1.setVisibility(View.GONE);
            holder.checkBox1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
        }

        // The position is captured when the row is bound, and the list entry and its status are
        // read again at click time, so the route follows the entry now at that index.
        holder.carview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listdata.get(position).getStatus()!=null &&
                        listdata.get(position).getStatus().equals("conducted")){
                    surveyListActivity.callResultActivity(listdata.get(position));
                }else {
                    surveyListActivity.CallSurveyDetails(listdata.get(position));
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_title;
        public TextView tv_question_Count;
        public TextView tv_end_Date;
        public CheckBox checkBox1;
        LinearLayout carview;


        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_question_Count = (TextView) itemView.findViewById(R.id.tv_question_Count);
            // This field is bound to the checkBox_global view id.
            this.checkBox1 = (CheckBox) itemView.findViewById(R.id.checkBox_global);
            this.tv_end_Date = (TextView) itemView.findViewById(R.id.tv_end_Date);
            this.carview = (LinearLayout) itemView.findViewById(R.id.carview);
        }
    }

}
