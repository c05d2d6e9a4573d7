/*
 * Shows each survey question numbered, followed by the answer text beneath it. The text is built
 * first from the question's Answer list and then, if the question has an Options list, rebuilt
 * from the selected options, which replaces the earlier result. Tapping the answer area reports
 * the row position to SurveyResultActivity.onQuestionClick, but only for questions that carry
 * options.
 */
package com.fenratec.salestrendz.survey.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.List;

public class ServetResultListAdapter extends RecyclerView.Adapter<ServetResultListAdapter.ViewHolder> {

    public List<SurveyModelQuestion.Questions> listdata;
    Context context;
    public ServetResultListAdapter(Context context, List<SurveyModelQuestion.Questions> listdata) {
        this.context = context;
        this.listdata = listdata;
    }
    @Override
    public ServetResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.surveyresult_influted, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ServetResultListAdapter.ViewHolder holder, final int position) {
        // Numbering is 1-based: position 0 gives "1. " followed by the question.
        holder.tv_question.setText((position+1)+". "+listdata.get(position).getQuestion());

        // Reset to the empty state first, so a recycled holder never keeps the previous question's
        // answer.
        holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
        holder.tv_checkbox_option_name.setText("No Option");
        if(listdata.get(position).getAnswer()!=null ){
            StringBuilder writer = new StringBuilder();
            int count = 0;
            // Each answer goes on its own line with a trailing newline; answers "Yes" and "No"
            // give "Yes\nNo\n".
            for (SurveyModelQuestion.Answer answer :listdata.get(position).getAnswer()) {
                writer.append(answer.getAnswer()+"\n");
                count++;
            }
            if(count != 0) {
                holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
                holder.tv_checkbox_option_name.setText(writer.toString());
            }
            else{
                holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
                holder.tv_checkbox_option_name.setText("No Option");
            }
        }

        // When options exist, this pass decides the final display even if answers were shown
        // above. Answers ["Yes"] with no selected option end up showing "No Option".
        if(listdata.get(position).getOptions()!=null) {
            StringBuilder writer = new StringBuilder();
            int count = 0;
            for(SurveyModelQuestion.Options options : listdata.get(position).getOptions()) {
                if(options.getSelected()) {
                    writer.append(options.getOptions()+"\n");
                    count++;
                }
            }
            if(count != 0 ) {
                holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
                holder.tv_checkbox_option_name.setText(writer.toString());;
            }
            else {
                holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
                holder.tv_checkbox_option_name.setText("No Option");
            }

            holder.checkBox_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter to be built with a SurveyResultActivity as its
                    // context; any other context throws ClassCastException on click.
                    SurveyResultActivity surveyResultActivity = (SurveyResultActivity) context;
                    surveyResultActivity.onQuestionClick(position);

                }
            });
        }
        else {
            // Clears the listener so that a recycled row without options keeps no click from an
            // earlier binding.
            holder.checkBox_linear.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout checkBox_linear;
        public TextView tv_question;
        public TextView tv_checkbox_option_name;
        public CheckBox checkbox;
        CardView cardview;
        public ViewHolder(View itemView) {
            super(itemView);
            this.checkBox_linear = (LinearLayout) itemView.findViewById(R.id.checkBox_linear);
            this.tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            this.tv_checkbox_option_name = (TextView) itemView.findViewById(R.id.tv_checkbox_option_name);
            this.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.cardview = (CardView) itemView.findViewById(R.id.cardview);
        }
    }


}
