/*
 * Holds one team challenge invitation: the inviting leader, the invited member, and the subject
 * and topic by both id and name. It has a getter and setter per field and no logic, and every
 * field is a nullable wrapper or string.
 */
package com.dorroria.dorroria.models;

/**
 * An invitation of one member to a leader's team challenge.
 */
public class TMCInvite {
    /**
     * A String key, unlike the numeric ids; TMCInviteResult carries an inviteId of the same type
     * beside a userId and status.
     */
    private String inviteId;
    /**
     * gradeDesc is text, whereas subject and topic each come as an id paired with a name.
     */
    private String gradeDesc;
    private Long leaderId;
    private String leaderName;
    private Long subjectId;
    private String subjectName;
    private Long topicId;
    private String topicName;
    private Long memberId;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public Long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
