package com.dalnetra.ilakalpacha.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Paymentsub {

    private List<Detail> details;

    public List<Detail> getDetails() {
        return details;
    }

    public static class Detail {

        /**
         * "class" is a Java keyword and cannot be a field name, so the annotation maps that JSON
         * key onto class_.
         */
        @SerializedName("class")
        private String class_;

        public String getClass_() {
            return class_;
        }
    }
}
