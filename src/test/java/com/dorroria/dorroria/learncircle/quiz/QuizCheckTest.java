/*
 * Drives the quiz check screen against the test server. It loads page 0 of topic 32 and steps
 * between that page's two quizzes with the arrows. It then flags the shown quiz dirty, checks the
 * quiz id in the request, and expects the next page to be empty.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.widget.Button;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class QuizCheckTest extends LearningTest
{
    /** The quiz check tool: a page of a topic's quizzes, paging through them, flagging one dirty. */
    @Test
    public void pageOfQuizzesAndAQuizMarkedDirty() throws Exception
    {
        login("lq_check", "X", null);
        QuizTestActivity check = launch(QuizTestActivity.class, null);
        Button count = (Button) check.findViewById(R.id.quiztest_countButton);
        // Both arrows are tapped before any page is loaded, so an empty list must not break the
        // screen.
        check.findViewById(R.id.quiztest_rightImageButton).performClick();
        check.findViewById(R.id.quiztest_leftImageButton).performClick();
        ((EditText) check.findViewById(R.id.quiztest_topicIdEditText)).setText("32");
        ((EditText) check.findViewById(R.id.quiztest_curPageEditText)).setText("0");
        check.findViewById(R.id.quiztest_pageButton).performClick();
        waitFor(() -> count.getText().toString().equals("1/2"));
        check.findViewById(R.id.quiztest_rightImageButton).performClick();
        assertTrue(count.getText().toString().equals("2/2"));
        check.findViewById(R.id.quiztest_dirtyButton).performClick();
        waitFor(() -> !server.received("update_quizdirty").isEmpty());
        // 3202 is the quiz shown once the right arrow has moved the counter to 2/2.
        assertTrue(last("update_quizdirty").contains("\"quizId\":3202"));

        check.findViewById(R.id.quiztest_nextPageImageButton).performClick();
        // The topic has only two quizzes, so page 1 holds none and the counter reads 0/0.
        waitFor(() -> count.getText().toString().equals("0/0"));
    }
}
