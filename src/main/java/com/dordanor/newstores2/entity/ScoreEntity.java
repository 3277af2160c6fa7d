package com.dordanor.newstores2.entity;

/**
 * Points the user may spend on an order and the money they are worth.
 */
public class ScoreEntity {
    /**
     * Both values are text, so parse them before working out how much money the points are worth.
     */
    private String scores;
    private String money;

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
