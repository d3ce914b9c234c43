package com.dorroria.dorroria.dto;

/**
 * Request holding only the boxed subject id.
 */
public class GetTopicsReqDTO {
    /**
     * Boxed id, null when unset; auto-unboxing a null throws NullPointerException.
     */
    private Long subjectId;

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }
}
