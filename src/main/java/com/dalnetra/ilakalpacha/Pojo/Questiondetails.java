package com.dalnetra.ilakalpacha.Pojo;

/**
 * One diagnostic question with its two choices, the mark of the first choice and the answer given.
 */
public class Questiondetails {

    private String question;
    private String choice1;
    private String choice2;
    /**
     * The mark arrives as text, while selectedMark is an int.
     */
    private String mark;
    /**
     * Stays 0 until it is set.
     */
    private int selectedMark;
    /** 1 for the first choice, 0 for the second, -1 while unanswered. */
    private int radioChecked = -1;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getChoice1() {
        return choice1;
    }

    public void setChoice1(String choice1) {
        this.choice1 = choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public void setChoice2(String choice2) {
        this.choice2 = choice2;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getSelectedMark() {
        return selectedMark;
    }

    public void setSelectedMark(int selectedMark) {
        this.selectedMark = selectedMark;
    }

    public int getRadioChecked() {
        return radioChecked;
    }

    /**
     * Any int is accepted here, but only -1, 0 and 1 carry meaning.
     */
    public void setRadioChecked(int radioChecked) {
        this.radioChecked = radioChecked;
    }
}
