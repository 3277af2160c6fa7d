/*
 * Carries one question the user asked, together with the goods it concerns, the answer and the
 * date, as strings stored and returned unchanged. The date stays as text in whatever form it
 * arrives, so display code has to format it itself.
 */
package com.dordanor.newstores2.entity;

/**
 * A question the user asked about a goods, with the answer (URL-encoded texts).
 */
public class MyAskQuestionEntity {
    /**
     * consultId names this question and goodsId names the goods it is about; the two are separate
     * keys.
     */
    private String consultId;
    private String goodsId;
    private String goodsName;
    private String imgUrl;
    private String question;
    private String answer;
    /**
     * A plain string; no parsing or time-zone handling happens here.
     */
    private String consultDate;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getConsultDate() {
        return consultDate;
    }

    public void setConsultDate(String consultDate) {
        this.consultDate = consultDate;
    }
}
