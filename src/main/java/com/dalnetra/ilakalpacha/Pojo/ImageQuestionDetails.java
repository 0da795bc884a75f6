package com.dalnetra.ilakalpacha.Pojo;

/**
 * One picture question: its picture's name, its number of answer pictures, the right answer and the
 * answer given (1-based, -1 while unanswered).
 */
public class ImageQuestionDetails {

    /**
     * There is no range check in this class, so keeping the 1-based numbering and -1 for
     * unanswered is up to the callers.
     */
    private int answer;
    private String choice;
    private String question;
    private String result;

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
