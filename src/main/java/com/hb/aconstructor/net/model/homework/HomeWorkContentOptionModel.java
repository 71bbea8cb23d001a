/*
 * Models one selectable option of a question: its id, display name, correctness and whether the
 * user selected it. HomeWorkContentModel.isUserAnswer reads isSelected across its options.
 */
package com.hb.aconstructor.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.net.URLDecoder;

public class HomeWorkContentOptionModel implements Serializable {

    @JSONField(name = "OptionsId")
    private String optionsId = "";
    @JSONField(name = "OptionsName")
    private String optionsName = "";
    /**
     * Explicit keys keep "IsCorrect" and "IsSelected" instead of the bean names "correct" and
     * "selected" that the accessors imply.
     */
    @JSONField(name = "IsCorrect")
    private boolean isCorrect = false;
    @JSONField(name = "IsSelected")
    private boolean isSelected = false;

    public String getOptionsId() {
        return optionsId;
    }

    public String getOptionsName() {
        return optionsName;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    /**
     * Only the name is URL-decoded as UTF-8; if decoding throws, the trace is printed and the raw
     * name is kept.
     */
    public void setOptionsName(String optionsName) {
        try {
            this.optionsName = URLDecoder.decode(optionsName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.optionsName = optionsName;
        }
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
