/*
 * Shows one diagnostic quiz as a list of two-choice questions and records each answer back into
 * the shared Question object. The constructor's positionselected picks which of the object's three
 * question lists (getQuestions, getQuestions1 or getQuestions2) the methods read. onBindViewHolder
 * fills a row's text and restores its radio state from radioChecked. It then attaches a listener
 * that writes radioChecked and selectedMark into the same list entry, so whoever holds the
 * Question can read the chosen marks once the user is done.
 */
package com.dalnetra.ilakalpacha.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Pojo.Question;
import com.dalnetra.ilakalpacha.R;

/**
 * Adapter class for Diagnostic Questions
 */
public class DiagnosticQuestionsAdapter extends RecyclerView.Adapter<DiagnosticQuestionsAdapter.ViewHolder> {
    private String[] set_array,ans_array1,ans_array2;
    private Context context;
    /**
     * Picks the question list: 0, 1 or 2 for the first, second or third list. onBindViewHolder
     * fills rows only for these three values, while getItemCount counts the third list for any
     * value other than 0 or 1.
     */
    private int positionselected;
    private final int[] mark_array;
    /**
     * The Question whose entries fill the rows and are changed in place when the user picks a
     * choice. The field holds the caller's reference, so the caller sees those changes.
     */
    private final Question set;

    /**
     * positionselected is fixed for the adapter's life, so every row of one adapter comes from the
     * same list.
     */
    public DiagnosticQuestionsAdapter(Context context, String[] set_array, String[] ans_array1, String[] ans_array2, int[] mark_array, Question set,int positionselected) {
        this.set_array = set_array;
        this.ans_array1 = ans_array1;
        this.ans_array2 = ans_array2;
        this.mark_array=mark_array;
        this.context=context;
        this.set=set;
        this.positionselected=positionselected;

    }

    @Override
    public DiagnosticQuestionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnostic_questions_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiagnosticQuestionsAdapter.ViewHolder holder, final int i) {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/poppins_regular.ttf");
        holder.tvQuestion.setTypeface(typeface);
        holder.first_radio.setTypeface(typeface);
        holder.second_radio.setTypeface(typeface);
        // Detach the listener of a recycled row so restoring the checked state does not update another question
        holder.rvRadio.setOnCheckedChangeListener(null);
        // The three branches differ only in the list they read. The shown number is i + 1, so
        // index 0 displays as "1. ".
        if(positionselected==0){
            holder.tvQuestion.setText((i+1)+". "+set.getQuestions().get(i).getQuestion());
            holder.first_radio.setText(set.getQuestions().get(i).getChoice1());
            holder.second_radio.setText(set.getQuestions().get(i).getChoice2());
            // radioChecked 1 means the first choice and 0 the second. Any other value means
            // unanswered and clears both buttons, so a recycled row does not keep an earlier
            // question's choice. Checking one button in the RadioGroup unchecks the other.
            if(set.getQuestions().get(i).getRadioChecked()==1){
                holder.first_radio.setChecked(true);
            }else if(set.getQuestions().get(i).getRadioChecked()==0){
                holder.second_radio.setChecked(true);
            }else{
                holder.first_radio.setChecked(false);
                holder.second_radio.setChecked(false);
            }
        }else if(positionselected==1){
            holder.tvQuestion.setText((i+1)+". "+set.getQuestions1().get(i).getQuestion());
            holder.first_radio.setText(set.getQuestions1().get(i).getChoice1());
            holder.second_radio.setText(set.getQuestions1().get(i).getChoice2());
            if(set.getQuestions1().get(i).getRadioChecked()==1){
                holder.first_radio.setChecked(true);
            }else if(set.getQuestions1().get(i).getRadioChecked()==0){
                holder.second_radio.setChecked(true);
            }else{
                holder.first_radio.setChecked(false);
                holder.second_radio.setChecked(false);
            }
        }else if(positionselected==2){
            holder.tvQuestion.setText((i+1)+". "+set.getQuestions2().get(i).getQuestion());
            holder.first_radio.setText(set.getQuestions2().get(i).getChoice1());
            holder.second_radio.setText(set.getQuestions2().get(i).getChoice2());
            if(set.getQuestions2().get(i).getRadioChecked()==1){
                holder.first_radio.setChecked(true);
            }else if(set.getQuestions2().get(i).getRadioChecked()==0){
                holder.second_radio.setChecked(true);
            }else{
                holder.first_radio.setChecked(false);
                holder.second_radio.setChecked(false);
            }
        }
        // Attached only after the state above is restored, so those setChecked calls do not fire
        // it. The listener keeps the bind position i and writes to that entry of the list chosen
        // by positionselected.
        holder.rvRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.first_radio){
                    if(positionselected==0){
                        // Choosing the first answer stores that question's mark, parsed from its
                        // mark string. For example, a mark of "2" gives radioChecked 1 and
                        // selectedMark 2. A string that is not a plain integer makes parseInt
                        // throw NumberFormatException inside the callback.
                        int mark=Integer.parseInt(set.getQuestions().get(i).getMark());
                        set.getQuestions().get(i).setRadioChecked(1);
                        set.getQuestions().get(i).setSelectedMark(mark);
                    }else if(positionselected==1){
                        int mark=Integer.parseInt(set.getQuestions1().get(i).getMark());
                        set.getQuestions1().get(i).setRadioChecked(1);
                        set.getQuestions1().get(i).setSelectedMark(mark);
                    }else  if(positionselected==2){
                        int mark=Integer.parseInt(set.getQuestions2().get(i).getMark());
                        set.getQuestions2().get(i).setRadioChecked(1);
                        set.getQuestions2().get(i).setSelectedMark(mark);
                    }
                }else if(checkedId==R.id.second_radio){
                    if(positionselected==0){
                        set.getQuestions().get(i).setSelectedMark(0);
                        set.getQuestions().get(i).setRadioChecked(0);
                    }else if(positionselected==1){
                        set.getQuestions1().get(i).setSelectedMark(0);
                        set.getQuestions1().get(i).setRadioChecked(0);
                    }else if(positionselected==2){
                        set.getQuestions2().get(i).setSelectedMark(0);
                        set.getQuestions2().get(i).setRadioChecked(0);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same list that binding reads for 0 and 1; every other value falls through to
        // the third list.
        if(positionselected==0)
            return set.getQuestions().size();
        else if(positionselected==1)
            return set.getQuestions1().size();
        else
            return set.getQuestions2().size();
    }

    /**
     * Viewholder Class
     **/
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        private final RadioButton first_radio;
        private final RadioButton second_radio;
        private final RadioGroup rvRadio;

        /**
         * Looks up the question text, both buttons and their group once for each inflated
         * diagnostic_questions_layout row, so binding does not search the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            first_radio=(RadioButton)itemView.findViewById(R.id.first_radio);
            second_radio=(RadioButton)itemView.findViewById(R.id.second_radio);
            rvRadio=(RadioGroup) itemView.findViewById(R.id.rvRadio);
        }
    }
}
