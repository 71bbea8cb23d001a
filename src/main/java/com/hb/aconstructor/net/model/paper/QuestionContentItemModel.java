/*
 * Holds one question item: id, title, raw content string, score, type, and its parent link and
 * text. The content string and the parsed QuestionContentModel are kept in step: setContent
 * parses, setContentModel serializes, and getContentModel parses lazily. equals compares only ids,
 * which formatToUIObject uses to find a parent item with indexOf. Several getters replace null
 * fields with "" and store it.
 */
package com.hb.aconstructor.net.model.paper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.hb.aconstructor.ui.widget.MyQuestionTextView;

import java.io.Serializable;

/**
 * 试题model
 */
public class QuestionContentItemModel implements Serializable {
    private String Content;
    private String Id;
    /**
     * Excluded from fastjson output; the Content string carries the same data.
     */
    @JSONField(serialize = false)
    private QuestionContentModel ContentModel;
    private double Score = 0;
    private String Title;
    private boolean IsParent = false;
    private String ParentId;
    /**
     * Excluded from fastjson output; it is filled by formatToUIObject from the parent's title and
     * content.
     */
    @JSONField(serialize = false)
    private String ParentContent;
    /**
     * Per-item type, read by getQuestionTotalCount and by initUserAnswer for parent-child groups.
     */
    private int    QttId = 0;
    private String StandardContent;

    @Override
    public boolean equals(Object o) {
        // Compares only getId(), which maps null to "", so two items with null ids are equal. An
        // argument of another type throws ClassCastException.
        if(o == null){
            return false;
        }
        QuestionContentItemModel model = (QuestionContentItemModel)o;
        if(this.getId().equals(model.getId())){
            return true;
        }else {
            return false;
        }
    }

    public String getContent() {
        if(Content == null){
            Content = "";
        }

        return Content;
    }

    public QuestionContentModel getContentModel() {
        // Parses the content string once and caches the model. A parse failure is printed, and a
        // null or failed result is replaced by an empty model, so this never returns null.
        if(ContentModel == null){
            try {
                QuestionContentModel model = JSON.parseObject(this.getContent(),QuestionContentModel.class);
                ContentModel = model;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(ContentModel == null){
            ContentModel = new QuestionContentModel();
        }

        return ContentModel;
    }

    public String getId() {

        if (Id == null) {
            Id = "";
        }
        return Id;
    }

    public boolean getIsParent() {
        return IsParent;
    }

    public String getParentContent() {
        if(ParentContent == null){
            ParentContent = "";
        }

        return ParentContent;
    }

    public String getParentId() {
        if(ParentId == null){
            ParentId = "";
        }

        return ParentId;
    }

	public int getQttId() {
		return QttId;
	}

    public double getScore() {
        return Score;
    }

	public String getStandardContent() {
		if(StandardContent == null){
			StandardContent = "";
		}
		return StandardContent;
	}

    public String getTitle() {
        if(Title == null){
            Title = "";
        }
        return Title;
    }

    public void setContent(String content) {
        Content = content;

        // Re-parses at once so the cached model matches the new string. If parsing throws, the
        // previously cached model is kept.
        try {
            QuestionContentModel model = JSON.parseObject(this.getContent(),QuestionContentModel.class);
            ContentModel = model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(ContentModel == null){
            ContentModel = new QuestionContentModel();
        }
    }

    /**
     * The reverse direction: it stores the model and its JSON form. Null resets both to empty.
     */
    public void setContentModel(QuestionContentModel contentModel) {
        if(contentModel == null){
            ContentModel = new QuestionContentModel();
            Content = "";
        }else {
            ContentModel = contentModel;
            Content = JSON.toJSONString(contentModel);
        }
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsParent(boolean isParent) {
        IsParent = isParent;
    }

    public void setParentContent(String parentContent) {
        ParentContent = parentContent;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

	public void setQttId(int qttId) {
		QttId = qttId;
	}

    public void setScore(double score) {
        Score = score;
    }

	public void setStandardContent(String standardContent) {
		StandardContent = standardContent;
	}

    public void setTitle(String title) {
        Title = title;
        // The stored title is the result of MyQuestionTextView.formatOfficeText, not the raw
        // input.
        Title = MyQuestionTextView.formatOfficeText(Title);
    }
}
