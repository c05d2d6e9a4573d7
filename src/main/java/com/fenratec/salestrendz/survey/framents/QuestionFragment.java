/*
 * Shows a survey one question at a time from a static question list, with the index of the current
 * question kept in count. sentList is the single place that moves between questions. It shows the
 * question text, builds a QuestionOptionAdapter for the question's options and labels the button.
 * An index past the end instead opens SurveyResultActivity, carrying the list and extras copied
 * from the host's intent. The Continue button steps count by one, and onCreateView picks the start
 * index from the host intent. radioButtonClick, checkBoxButtonClick and setInputValues attach
 * listeners to option views and write the answers into the option models in place.
 */
package com.fenratec.salestrendz.survey.framents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.SpacesItemDecoration;
import com.fenratec.salestrendz.survey.QuestionAnswerViewActivity;
import com.fenratec.salestrendz.survey.SurveyDetailsActivity;
import com.fenratec.salestrendz.survey.SurveyResultActivity;
import com.fenratec.salestrendz.survey.adapter.QuestionOptionAdapter;
import com.fenratec.salestrendz.survey.model.SurveyModelQuestion;
import com.fenratec.salestrendz.survey.survey_interface;

import java.io.Serializable;
import java.util.List;

public class QuestionFragment extends Fragment implements survey_interface.sendDatatoFragement {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance and outlives any one fragment. Only the
     * two-argument constructor sets it, so newInstance and the empty constructor see whatever list
     * was set last.
     */
    static List<SurveyModelQuestion.Questions> mQList = null;
    /**
     * Index of the question on screen; sentList overwrites it, and the option click handlers read
     * it to find the current options.
     */
    public int count = 0;
    /**
     * Set only when the start index comes from the result screen. It makes an out-of-range index
     * go to SurveyDetailsActivity for an empty list instead of opening the result screen again.
     * Showing any question resets it.
     */
    Boolean callResultFlag = false;
    SurveyModelQuestion model;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListenerQuestionAnswer mListener;
    private RecyclerView mrecyview;
    private QuestionOptionAdapter adapter;
    private TextView tv_question;
    private Button btn_Continue;

    public QuestionFragment() {

    }

    public QuestionFragment(List<SurveyModelQuestion.Questions> questionList, SurveyModelQuestion model) {
        mQList = questionList;
        this.model = model;

    }

    public static QuestionFragment newInstance(String param1, String param2) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_question, container, false);
        mrecyview = (RecyclerView) rootview.findViewById(R.id.recyview);
        tv_question = (TextView) rootview.findViewById(R.id.tv_question);
        mrecyview.setHasFixedSize(true);
        mrecyview.setNestedScrollingEnabled(false);
        mrecyview.addItemDecoration(new SpacesItemDecoration(0, 1));
        mrecyview.setLayoutManager(new GridLayoutManager(getContext(), 1));
        btn_Continue = (Button) rootview.findViewById(R.id.btn_Continue);
        btn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping past the last index is what makes sentList open the result screen.
                count++;
                sentList(count);
            }
        });
        setHeader(rootview);

        // Coming back from the result screen shows the last question
        if (getActivity().getIntent().getStringExtra("resultact") != null) {
            // With an empty list this calls sentList(-1): -1 is below the size, but the size is
            // zero, so the out-of-range branch runs with the flag set and goes to
            // SurveyDetailsActivity.
            if (mQList != null) {
                callResultFlag = true;
                sentList(mQList.size() - 1);
            }
        } else {
            if (getActivity().getIntent().getStringExtra("select_position") != null) {
                String posion_Sel = getActivity().getIntent().getStringExtra("select_position");
                System.out.println("Selected Values@@ "+posion_Sel);
                // The extra must be numeric or parseInt throws; a value at or past the list size
                // goes straight to the result screen.
                int pos_Int = Integer.parseInt(posion_Sel);
                sentList(pos_Int);
            } else {
                sentList(0);
            }
        }


        return rootview;
    }

    private void setHeader(View rootview) {
        ImageButton back = (ImageButton) rootview.findViewById(R.id.btn_back);
        TextView tv_title = (TextView) rootview.findViewById(R.id.txt_title);
        TextView txt_cust_name = (TextView) rootview.findViewById(R.id.txt_cust_name);
        TextView tv_leftTitle = (TextView) rootview.findViewById(R.id.txt_left_title);
        tv_title.setText("Survey");
        // The host must be QuestionAnswerViewActivity or this cast throws.
        txt_cust_name.setText(((QuestionAnswerViewActivity) getActivity()).cust_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, otherwise attaching fails at
        // once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListenerQuestionAnswer) {
            mListener = (OnFragmentInteractionListenerQuestionAnswer) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shows question data and stores it in count. data must not be negative while the list has
     * questions, because the range test checks only the upper bound. With three questions: 0 and 1
     * show Continue, 2 shows Next, and 3 takes the out-of-range branch.
     */
    @Override
    public void sentList(int data) {
        count = data;
        if (mQList != null && mQList.size() > data && mQList.size() > 0) {
            tv_question.setText(mQList.get(data).getQuestion());
            // A new adapter, which is also handed this fragment, is built only when the question
            // has options and a non-empty input type; otherwise the recycler keeps its current
            // adapter.
            if (mQList.get(data).getOptions() != null && mQList.get(data).getInput_option() != null && !mQList.get(data).getInput_option().isEmpty() && !mQList.get(data).getInput_option().equals("")) {
                adapter = new QuestionOptionAdapter(getContext(), mQList.get(data).getOptions(), mQList.get(data).getInput_option(), this);
                mrecyview.setAdapter(adapter);
            } else if (mQList.get(data).getOptions() == null) {

                mQList.get(data).getInput_option();


            }
            // The last question labels the button "Next". Showing any question clears
            // callResultFlag, so the next step past the end opens the result screen.
            if (mQList != null && count == mQList.size() - 1) {
                btn_Continue.setText("Next");
                callResultFlag = false;
            } else {
                btn_Continue.setText("Continue");
                callResultFlag = false;
            }

        } else {


            // Past the last question: open the result screen
            if (!callResultFlag) {
                // Sends the whole list with the answers already written into its option models,
                // the survey model, and the map, user_list and model extras copied from the host
                // intent. Finishing the host keeps this survey screen off the back stack.
                getActivity().startActivity(new Intent(getContext(), SurveyResultActivity.class)
                        .putExtra("ListData", (Serializable) mQList)
                        .putExtra("surveyQuestionmodel", model)
                        .putExtra("map", getActivity().getIntent().getSerializableExtra("map"))
                        .putExtra("user_list", getActivity().getIntent().getSerializableExtra("user_list"))
                        .putExtra("model", getActivity().getIntent().getSerializableExtra("model"))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                getActivity().finish();
            } else {
                // Only reached with the flag set, which happens only on the result-screen start
                // path with an empty list.
                if (mQList.size() == 0) {
                    Intent intent = new Intent(getActivity(), SurveyDetailsActivity.class);
                    intent.putExtra("map", getActivity().getIntent().getSerializableExtra("map"));
                    intent.putExtra("model", getActivity().getIntent().getSerializableExtra("model"));
                    startActivity(intent);
                    getActivity().finish();
                }


            }

        }


    }

    /**
     * Each time the text changes to something non-empty, stores it in the first option of list and
     * marks that option selected. Clearing the field leaves the last non-empty text and the flag
     * in place. list must hold at least one option.
     */
    public void setInputValues(EditText editText, final List<SurveyModelQuestion.Options> list) {
        final SurveyModelQuestion.Options model = list.get(0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                System.out.println("Values " + s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().isEmpty()) {

                    model.setOptions(s.toString().toString());
                    model.setSelected(true);


                    System.out.println("Changess " + s.toString());
                }
            }

        });
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListenerQuestionAnswer {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Single-choice handling, shared by the radio button and its row. Both listeners first clear
     * every option of the question at count, then toggle optionModel. If optionModel is one of
     * those options, it was just cleared, so the click always ends with it as the only selected
     * option.
     */
    public void radioButtonClick(final RadioButton radioButton, final SurveyModelQuestion.Options optionModel, final RelativeLayout relativeLayout) {
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mQList.get(count).getOptions() != null)
                for (SurveyModelQuestion.Options model : mQList.get(count).getOptions()) {
                    if (model.getSelected()) {
                        model.setSelected(false);
                    }
                }
                if (optionModel.getSelected()) {
                    optionModel.setSelected(false);
                    adapter.notifyDataSetChanged();
                } else {
                    optionModel.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Same handling as the radio button, so tapping anywhere on the row selects the option.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mQList.get(count).getOptions() != null)
                for (SurveyModelQuestion.Options model : mQList.get(count).getOptions()) {
                    if (model.getSelected()) {
                        model.setSelected(false);
                    }
                }
                if (optionModel.getSelected()) {
                    optionModel.setSelected(false);
                    adapter.notifyDataSetChanged();
                } else {
                    optionModel.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Multiple-choice handling: the checkbox and its row each toggle only this option and leave
     * the others untouched, then redraw the options so the checkbox matches the model.
     */
    public void checkBoxButtonClick(CheckBox checkBox, final SurveyModelQuestion.Options optionModel, RelativeLayout relativeLayout) {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (optionModel.getSelected()) {
                    optionModel.setSelected(false);
                    adapter.notifyDataSetChanged();
                } else {
                    optionModel.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (optionModel.getSelected()) {
                    optionModel.setSelected(false);
                    adapter.notifyDataSetChanged();
                } else {
                    optionModel.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


}
