package com.dorroria.dorroria.dto;

/**
 * Paged request for the quizzes of a topic; both primitives are 0 when omitted.
 */
public class GetQuizsByPageReqDTO {
    /**
     * Primitive long: an omitted topic reads as 0, the same as an explicit 0, and page behaves
     * alike.
     */
    private long topicId;
    private int page;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
