package com.dalnetra.ilakalpacha.Pojo;

import io.realm.RealmObject;

/**
 * The answer given to one picture question, by question index, so that going back shows it again.
 */
public class RealmImageQuestionDetails extends RealmObject {

    /**
     * No primary key is declared, so keeping one record per question index is up to the callers.
     */
    private int id;
    private int answer;

    public void setId(int id) {
        this.id = id;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }
}
