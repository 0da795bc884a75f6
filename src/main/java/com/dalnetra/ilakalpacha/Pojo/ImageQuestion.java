package com.dalnetra.ilakalpacha.Pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture test's questions, kept with the answers given while the test runs.
 */
public class ImageQuestion {

    /**
     * Final and created empty, so callers add to this list rather than replace it.
     */
    private final List<ImageQuestionDetails> questions = new ArrayList<>();

    public List<ImageQuestionDetails> getQuestions() {
        return questions;
    }
}
