/*
 * Carries one question record with its answer and two vote tallies, all as strings that are set
 * and read through plain accessors with no checks. Because the counts are text, code that adds or
 * compares them has to parse them itself.
 */
package com.dordanor.newstores2.entity;

/**
 * One question about a goods with its answer (both URL-encoded) and the vote counts.
 */
public class AskListEntity {
    private String consultId;
    private String question;
    private String answer;
    /**
     * Stored exactly as received, so a null or non-numeric value is kept as it is; resentfulCount
     * below works the same way.
     */
    private String satisfiedCount;
    private String resentfulCount;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSatisfiedCount() {
        return satisfiedCount;
    }

    public void setSatisfiedCount(String satisfiedCount) {
        this.satisfiedCount = satisfiedCount;
    }

    public String getResentfulCount() {
        return resentfulCount;
    }

    public void setResentfulCount(String resentfulCount) {
        this.resentfulCount = resentfulCount;
    }
}
