/*
 * Only activityPoint can be read back through this class, and every other field is written through
 * its setter only.
 */
package com.dalnetra.ilakalpacha.Realm;

import io.realm.RealmObject;

/**
 * Points a user has scored in one activity of one chapter of a syllabus.
 */
public class ChapterPoints extends RealmObject {

    private String syllabus;
    /**
     * The chapter's position as an int, kept beside its name.
     */
    private int chapterPos;
    private String chapterName;
    private String activityName;
    private int activityPoint;
    /**
     * Stored apart from the syllabus text, so a record carries both the syllabus name and its id.
     */
    private String syllabusId;

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityPoint() {
        return activityPoint;
    }

    public void setActivityPoint(int activityPoint) {
        this.activityPoint = activityPoint;
    }

    public void setSyllabusId(String syllabusId) {
        this.syllabusId = syllabusId;
    }
}
