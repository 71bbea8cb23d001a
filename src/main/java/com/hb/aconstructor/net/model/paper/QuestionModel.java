/*
 * Holds one quiz question as a config plus a list of content items, and works out from them
 * whether the user has answered it and whether the answer is right. Both checks, and the answer
 * and quiz-id accessors, read only the first item of the list, so the list must hold at least one
 * item or get(0) throws IndexOutOfBoundsException. The question type comes from the config's
 * qttId, except that type 7 defers to the first item's own qttId.
 */
package com.hb.aconstructor.net.model.paper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionModel implements Serializable
{
    private QuestionConfigModel Config;
    private List<QuestionContentItemModel> List;

    public QuestionContentModel getAnswer()
    {
        return getList().get(0).getContentModel();
    }

    /**
     * Creates an empty config on first access, so the type checks below never see null; after
     * setConfig(null) the next call builds a fresh one.
     */
    public QuestionConfigModel getConfig()
    {
        if (this.Config == null)
            this.Config = new QuestionConfigModel();
        return this.Config;
    }

    /**
     * Lazily creates an empty ArrayList, so after setList(null) the next call returns a new empty
     * list rather than null.
     */
    public List<QuestionContentItemModel> getList()
    {
        if (this.List == null)
            this.List = new ArrayList<>();
        return this.List;
    }

    public String getQuizId()
    {
        return getList().get(0).getId();
    }

    /**
     * Only types 1, 2 and 3 can give true; any other resolved type, including 4 to 6, leaves the
     * result false.
     */
    public boolean isCorrect()
    {
        boolean bool = false;
        int qttId = getConfig().getQttId();
        // Type 7 is resolved to the first item's own type before the switch; if that item also
        // reports 7, no case matches and the result stays false.
        if (qttId == 7)
            qttId = getList().get(0).getQttId();
        switch (qttId)
        {
            case 1:
                QuestionContentModel q = getList().get(0).getContentModel();
                // The boolean key is mapped to 1 or 0 and compared with the integer user result:
                // key true with user value 1 gives true, key false with user value 0 gives true,
                // and any other user value, such as 2, gives false.
                if ((q.getIsCorrect() ? 1 : 0) == q.getIsUserCorrect())
                    bool = true;
                else
                    bool = false;
                break;
            case 2:
                // Returns true as soon as one option is both correct and chosen; other chosen
                // options are not checked, so also choosing a wrong option does not change the
                // result here.
                for (QuestionOptionModel qOption : getList().get(0).getContentModel().getOptionsJson())
                {
                    if (qOption.getIsCorrect() && qOption.getIsUser())
                    {
                        bool = true;
                        break;
                    }
                }
                break;
            case 3:
                List<QuestionOptionModel> qOptionList = getList().get(0).getContentModel().getOptionsJson();
                List<Integer> correctList = new ArrayList<>();
                List<Integer> userCorrectList = new ArrayList<>();
                // Collects the positions of correct options and of chosen options; for options
                // [correct and chosen, chosen, correct] this gives correct [0,2] and chosen [0,1].
                for (int i = 0; i < qOptionList.size(); i++)
                {
                    if (qOptionList.get(i).getIsCorrect())
                        correctList.add(i);
                    if (qOptionList.get(i).getIsUser())
                        userCorrectList.add(i);
                }
                // Equal sizes, plus every chosen index being found among the correct ones, means
                // the two sets are the same, since each index appears at most once. In the example
                // above index 1 is not found, so the result is false. If both lists are empty the
                // loop never runs and the result stays false.
                if (userCorrectList.size() == correctList.size())
                {
                    bool = false;
                    for (int i = 0; i < userCorrectList.size(); i++)
                    {
                        for (int k = 0; k < correctList.size(); k++)
                        {
                            if (userCorrectList.get(i).equals(correctList.get(k)))
                            {
                                bool = true;
                                break;
                            }
                            // Reset after each mismatch, so the flag only shows whether the
                            // current chosen index was found.
                            bool = false;
                        }
                        if (!bool)
                            break;
                    }
                }
                else
                {
                    bool = false;
                }
                break;
        }
        return bool;
    }

    /**
     * Type 1 uses the content's own flag, types 2 and 3 need at least one chosen option, and types
     * 4 to 6 need non-empty user text; any other type returns false.
     */
    public boolean isDone()
    {
        boolean result = false;
        int qttId = getConfig().getQttId();
        if (qttId == 7)
            qttId = getList().get(0).getQttId();
        switch (qttId)
        {
            case 1:
                result = getList().get(0).getContentModel().getIsUsered();
                break;
            case 2:
            case 3:
                for (QuestionOptionModel model : getList().get(0).getContentModel().getOptionsJson())
                {
                    if (model.getIsUser())
                    {
                        result = true;
                        break;
                    }
                }
                break;
            case 4:
                QuestionContentItemModel model1 = getList().get(0);
                // Type 4 also treats a single space as unanswered, while types 5 and 6 below
                // accept it; text of two spaces counts as answered in both.
                if (model1.getContentModel().getUserPassage() != null &&
                        !"".equals(model1.getContentModel().getUserPassage()) &&
                        !" ".equals(model1.getContentModel().getUserPassage()))
                    result = true;
                else
                    result = false;
                break;
            case 5:
            case 6:
                QuestionContentItemModel tmpModel = getList().get(0);
                if (tmpModel.getContentModel().getUserPassage() != null &&
                        !"".equals(tmpModel.getContentModel().getUserPassage()))
                    result = true;
                else
                    result = false;
                break;
        }
        return result;
    }

    /**
     * Replaces the first item's content, so it throws on an empty list just like the getters.
     */
    public void setAnswer(QuestionContentModel answer)
    {
        getList().get(0).setContentModel(answer);
    }

    public void setConfig(QuestionConfigModel config)
    {
        this.Config = config;
    }

    public void setList(List<QuestionContentItemModel> list)
    {
        this.List = list;
    }
}
