/*
 * Models one homework question as parsed from JSON with capitalised keys, covering the prompt, the
 * student's answer in several forms, the scoring and the selectable options. Each field starts at
 * a non-null default, so a new object holds empty strings and lists rather than nulls. The text
 * setters percent-decode their input as UTF-8 and fall back to the raw value when decoding fails.
 * isUserAnswer reads the isSelected flags of the HomeWorkContentOptionModel entries to tell
 * whether any option is chosen.
 */
package com.hb.aconstructor.net.model.homework;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkContentModel implements Serializable{

    /**
     * The server keys are capitalised (QtId, QtTitle and so on), so each field carries an explicit
     * JSONField name instead of relying on its Java name.
     */
    @JSONField(name = "QtId")
    private String qtId = "";
    @JSONField(name = "QtTitle")
    private String qtTitle = "";
    @JSONField(name = "WorkType")
    private int workType = 0;
    @JSONField(name = "AnswerContentBool")
    private int answerContentBool = -1;
    /**
     * Without the annotation the isCorrect/setCorrect pair would name the property "correct"; here
     * the key is fixed as "IsCorrect".
     */
    @JSONField(name = "IsCorrect")
    private boolean isCorrect = false;
    /**填空题答案*/
    @JSONField(name = "AnswerContentString")
    private String answerContentString = "";
    /**
     * 填空题答案代码
     */
    @JSONField(name = "AnswerContentFill")
    private List<String> answerContentFill = new ArrayList<>();
    @JSONField(name = "ReadContent")
    private String readContent = "";
    @JSONField(name = "Content")
    private String content = "";
    @JSONField(name = "IsSubjective")
    private boolean isSubjective = false;
    @JSONField(name = "Score")
    private double score = 0;
    @JSONField(name = "GetScore")
    private double getScore = 0;
    @JSONField(name = "Comment")
    private String comment = "";
    @JSONField(name = "WordCount")
    private int wordCount = 0;
    @JSONField(name = "MinWordCount")
    private int minWordCount = 0;
    /**
     * Starts as an empty list so isUserAnswer can iterate it on a new object.
     */
    @JSONField(name = "OptionsJson")
    private List<HomeWorkContentOptionModel> optionsJson = new ArrayList<>();

    public int getAnswerContentBool() {
        return answerContentBool;
    }

    public List<String> getAnswerContentFill() {
        return answerContentFill;
    }

    public String getAnswerContentString() {
        return answerContentString;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public double getGetScore() {
        return getScore;
    }

    public int getMinWordCount() {
        return minWordCount;
    }

    public List<HomeWorkContentOptionModel> getOptionsJson() {
        return optionsJson;
    }

    public String getQtId() {
        return qtId;
    }

    public String getQtTitle() {
        return qtTitle;
    }

    public String getReadContent() {
        return readContent;
    }

    public double getScore() {
        return score;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getWorkType() {
        return workType;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isSubjective() {
        return isSubjective;
    }

    /**
     * Returns true at the first option whose isSelected is true and false for an empty list. For
     * example, options [false, true] give true after two checks.
     */
    public boolean isUserAnswer() {
        for (HomeWorkContentOptionModel option : optionsJson) {
            if (option.isSelected()) {
                return true;
            }
        }

        return false;
    }

    public void setAnswerContentBool(int answerContentBool) {
        this.answerContentBool = answerContentBool;
    }

    /**
     * Stores the list as given, without the URL decoding that the string setters apply.
     */
    public void setAnswerContentFill(List<String> answerContentFill) {
        this.answerContentFill = answerContentFill;
    }

    /**
     * Decodes percent escapes and turns '+' into a space, so "a%2Bb+c" becomes "a+b c". A
     * malformed escape such as "50%" makes decode throw; the trace is printed and the raw string
     * is kept, so the field can hold undecoded text.
     */
    public void setAnswerContentString(String answerContentString) {
        try {
            this.answerContentString = URLDecoder.decode(answerContentString, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.answerContentString = answerContentString;
        }
    }

    /**
     * Follows the same decode-or-keep-raw rule as setAnswerContentString.
     */
    public void setComment(String comment) {
        try {
            this.comment = URLDecoder.decode(comment, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.comment = comment;
        }
    }

    /**
     * Decodes like setAnswerContentString, so a literal '+' in the text becomes a space unless it
     * is sent as %2B.
     */
    public void setContent(String content) {
        try {
            this.content = URLDecoder.decode(content, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.content = content;
        }
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setGetScore(double getScore) {
        this.getScore = getScore;
    }

    public void setMinWordCount(int minWordCount) {
        this.minWordCount = minWordCount;
    }

    /**
     * Accepts null, after which isUserAnswer throws NullPointerException when it iterates the
     * list.
     */
    public void setOptionsJson(List<HomeWorkContentOptionModel> optionsJson) {
        this.optionsJson = optionsJson;
    }

    public void setQtId(String qtId) {
        this.qtId = qtId;
    }

    /**
     * The title is decoded as well, so the value read back can differ from the string passed in.
     */
    public void setQtTitle(String qtTitle) {
        try {
            this.qtTitle = URLDecoder.decode(qtTitle, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.qtTitle = qtTitle;
        }
    }

    public void setReadContent(String readContent) {
        try {
            this.readContent = URLDecoder.decode(readContent, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            this.readContent = readContent;
        }
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSubjective(boolean subjective) {
        isSubjective = subjective;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }
}
