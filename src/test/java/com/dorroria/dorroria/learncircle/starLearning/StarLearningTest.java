package com.dorroria.dorroria.learncircle.starLearning;

import android.view.View;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StarLearningTest extends LearningTest
{
    /** Nothing opens this copy (SubjectFragment is the fuller one): it is put on the learning tab for a subject (Maths). */
    @Test
    public void topicListStartsAStarLearningQuiz() throws Exception
    {
        login("lq_star", "P4", null);
        main.pushFragment(StarLearningFragment.newInstance(3L));
        StarLearningFragment star = top(StarLearningFragment.class);
        View topic = row(star.getView(), R.id.starlearning_starlearningRV, 1);
        assertTrue(texts(topic).contains("Shapes"));
        topic.performClick();
        quizStarted();
        assertTrue(last("get_topics").contains("\"subjectId\":3"));
        assertTrue(last("get_starlearning").contains("\"coinType\":0"));
        assertTrue(last("get_starlearning").contains("\"topicId\":32"));
    }
}
