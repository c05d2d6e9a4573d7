/*
 * Builds one row per option of a single survey question and shows one of three input styles,
 * chosen by the question's input_option: a radio row, a checkbox row or a text field. The adapter
 * only draws; click handling and text capture are handed to QuestionFragment on every bind. The
 * drawn state comes from each option's getSelected flag, so the fragment can change those flags
 * and have the adapter redraw them.
 */
package com.fenratec.salestrendz.survey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.survey.framents.QuestionFragment;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;

import java.util.List;

public class QuestionOptionAdapter extends RecyclerView.Adapter<QuestionOptionAdapter.ViewHolder> {

    /**
     * Shared with the fragment; it holds the selection state that onBindViewHolder draws.
     */
    public List<SurveyModelQuestion.Options> listdata;
    /**
     * Matched only as "single"/"Single", "multiple"/"Multiple" or "description"/"Description"; any
     * other spelling, such as "SINGLE", reaches the error toast.
     */
    String input_option;

    QuestionFragment questionFragment;
    Context context;
    /**
     * Keeps a reference to the caller's list, so later changes to it appear once the adapter is
     * notified.
     */
    public QuestionOptionAdapter(Context context, List<SurveyModelQuestion.Options> questions, String input_option, QuestionFragment questionFragment) {
        this.context = context;
        this.listdata = questions;
        this.input_option = input_option;
        this.questionFragment = questionFragment;
    }

    @Override
    public QuestionOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.influted_optionlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final QuestionOptionAdapter.ViewHolder holder, final int position) {

        // All three sections get an explicit visibility on each bind because holders are recycled
        // and may still show the previous row's style.
        if(input_option!=null){
            if (input_option.equals("single") || input_option.equals("Single")) {
                holder.radioLayout.setVisibility(View.VISIBLE);
                holder.checkBox_linear.setVisibility(View.GONE);
                holder.editTextLinearLayout.setVisibility(View.GONE);
                holder.tv_radio_option_name.setText(listdata.get(position).getOptions());

                // The fragment gets the button, this position's option and the row container on
                // every bind, so whatever it attaches refers to the option now shown, not one that
                // a recycled holder showed earlier.
                questionFragment.radioButtonClick(holder.radioButton, listdata.get(position), holder.relatview_radiobutton);
                // The check mark is set by swapping the background drawable according to
                // getSelected, not by the widget's checked state.
                if(listdata.get(position).getSelected()) {
                    holder.radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
                }
                else {
                    holder.radioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
                }

            } else if (input_option.equals("multiple") || input_option.equals("Multiple")) {
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkBox_linear.setVisibility(View.VISIBLE);
                holder.editTextLinearLayout.setVisibility(View.GONE);
                holder.tv_checkbox_option_name.setText(listdata.get(position).getOptions());
                questionFragment.checkBoxButtonClick(holder.checkbox, listdata.get(position), holder.relatview_checkbox);

                if(listdata.get(position).getSelected()) {
                    holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.checkbox_check));
                }
                else {
                    holder.checkbox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unselect_values));
                }

            } else if (input_option.equals("description") || input_option.equals("Description")) {
                holder.radioLayout.setVisibility(View.GONE);
                holder.checkBox_linear.setVisibility(View.GONE);
                holder.editTextLinearLayout.setVisibility(View.VISIBLE);
                // The option text is placed in the field, and setInputValues receives the whole
                // list rather than this one option.
                holder.edit_option.setText(listdata.get(position).getOptions());
                questionFragment.setInputValues(holder.edit_option, listdata);
            } else {
                // Shown once for each bound row, so a question with four options and an unknown
                // type queues four toasts; the row's section visibility is left as it was.
                Toast.makeText(context, "Something went wrong with question type please try again", Toast.LENGTH_SHORT).show();
            }

        }
        else {
            Toast.makeText(context, "Something went wrong with question type please try again", Toast.LENGTH_SHORT).show();
        }


        // The dividers are hidden only on the last row. For three options, positions 0 and 1 show
        // dividers and position 2 does not. Both dividers are set whatever the input style.
        if(position == listdata.size() -1) {
            holder.view1checkBox.setVisibility(View.GONE);
            holder.view_radio.setVisibility(View.GONE);
        }
        else {
            holder.view1checkBox.setVisibility(View.VISIBLE);
            holder.view_radio.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }

    /**
     * One inflated layout holds all three input styles, so every holder keeps references to all of
     * them and onBindViewHolder shows one.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RadioButton radioButton;
        LinearLayout radioLayout, checkBox_linear, editTextLinearLayout;
        public CheckBox checkbox;
        public TextView tv_checkbox_option_name;
        public TextView tv_radio_option_name;
        EditText edit_option;
        RelativeLayout relatview_radiobutton, relatview_checkbox;
        View view_radio,view1checkBox;
        public ViewHolder(View itemView) {
            super(itemView);
            view_radio = itemView.findViewById(R.id.view_radio);
            view1checkBox = itemView.findViewById(R.id.view1checkBox);
            radioLayout = (LinearLayout) itemView.findViewById(R.id.radioLayout);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            tv_radio_option_name = (TextView) itemView.findViewById(R.id.tv_radio_option_name);
            checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox_linear = (LinearLayout) itemView.findViewById(R.id.checkBox_linear);
            tv_checkbox_option_name = (TextView) itemView.findViewById(R.id.tv_checkbox_option_name);
            editTextLinearLayout =  (LinearLayout)itemView.findViewById(R.id.editTextLinearLayout);
            edit_option = (EditText)itemView.findViewById(R.id.edit_option);
            relatview_radiobutton =  (RelativeLayout)itemView.findViewById(R.id.relatview_radiobutton);
            relatview_checkbox = (RelativeLayout)itemView.findViewById(R.id.relatview_checkbox);
        }
    }


}
