/*
 * Marks one slot of an answer card by its index and whether it has been answered; the two start at
 * 0 and false, and the class is Serializable.
 */
package com.hb.aconstructor.net.model.homework;

import java.io.Serializable;

public class HomeWorkAnswerCardModel implements Serializable{
    private int index = 0;
    private boolean isAnswer = false;

    public int getIndex() {
        return index;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
