/*
 * Points answer with a status flag, two date texts, and a list of Point entries, each naming a
 * syllabus, a chapter, an activity and the points scored there, all as text.
 */
package com.dalnetra.ilakalpacha.Pojo;

import java.util.List;

public class pointData {

    private boolean status;
    private List<Point> data;
    private String addeddate;
    private String date;

    public boolean getStatus() {
        return status;
    }

    public List<Point> getData() {
        return data;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public String getDate() {
        return date;
    }

    /**
     * A single points record for a single activity of a single chapter.
     */
    public static class Point {

        private String syllabus;
        private String chapter;
        private String activity;
        private String point;

        public String getSyllabus() {
            return syllabus;
        }

        public String getChapter() {
            return chapter;
        }

        public String getActivity() {
            return activity;
        }

        public String getPoint() {
            return point;
        }
    }
}
