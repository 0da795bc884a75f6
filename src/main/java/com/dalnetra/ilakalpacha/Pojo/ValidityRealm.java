package com.dalnetra.ilakalpacha.Pojo;

import io.realm.RealmObject;

/**
 * Local subscription record of one syllabus: written when a key is accepted, read by the chapter
 * list to unlock chapters.
 */
public class ValidityRealm extends RealmObject {

    /**
     * No primary key is declared, so one record per syllabus is kept only by the writers.
     */
    private String syllabus;
    /**
     * The dates and the day count are stored as text, so comparing them needs parsing first.
     */
    private String startdate;
    private String enddate;
    private String nodays;

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getNodays() {
        return nodays;
    }

    public void setNodays(String nodays) {
        this.nodays = nodays;
    }
}
