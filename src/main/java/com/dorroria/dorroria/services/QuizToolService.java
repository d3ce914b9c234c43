/*
 * Holds a fixed catalog of nine quiz tools built in the constructor and looks one up by its
 * numeric type.
 */
package com.dorroria.dorroria.services;

import com.dorroria.dorroria.models.QuizTool;

import java.util.ArrayList;
import java.util.List;

public class QuizToolService {
    private List<QuizTool> quizTools;

    public QuizToolService() {
        quizTools = new ArrayList<>();
        quizTools.add(new QuizTool(1, "选一问题,2倍分數", 0, 1, "score2x"));
        quizTools.add(new QuizTool(2, "选一问题,1.5倍分數", 0, 1, "score1dot5x"));
        quizTools.add(new QuizTool(3, "总时间减10秒", 0, 1, "time10s"));
        quizTools.add(new QuizTool(4, "总时间,减20秒", 0, 1, "time20s"));
        quizTools.add(new QuizTool(5, "总时间,减30秒", 0, 1, "time30s"));
        quizTools.add(new QuizTool(6, "选一问题,减1答案", 0, 1, "answer1a"));
        quizTools.add(new QuizTool(7, "选一问题,减2答案", 0, 1, "answer2a"));
        quizTools.add(new QuizTool(8, "Answer again", 0, 1, "again1"));
        quizTools.add(new QuizTool(9, "换礼物折扣5%", 0, 1, "discount5"));
    }

    /**
     * Searches the catalog in order for a matching type. Types 1 to 9 are defined; any other
     * value, such as 0 or 10, returns null, so callers need to check the result.
     */
    public QuizTool getTool(int type) {
        for(QuizTool quizTool: quizTools) {
            if (quizTool.type == type) {
                return quizTool;
            }
        }

        return null;
    }
}
