/*
 * Each page's list is null until its setter is called.
 */
package com.dalnetra.ilakalpacha.Pojo;

import java.util.List;

/**
 * The diagnostic test's three pages of questions, kept with the answers given while the test runs.
 */
public class Question {

    /**
     * The three lists are the first, second and third pages, in that order.
     */
    private List<Questiondetails> questions;
    private List<Questiondetails> questions1;
    private List<Questiondetails> questions2;

    public List<Questiondetails> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questiondetails> questions) {
        this.questions = questions;
    }

    public List<Questiondetails> getQuestions1() {
        return questions1;
    }

    public void setQuestions1(List<Questiondetails> questions1) {
        this.questions1 = questions1;
    }

    public List<Questiondetails> getQuestions2() {
        return questions2;
    }

    public void setQuestions2(List<Questiondetails> questions2) {
        this.questions2 = questions2;
    }
}
