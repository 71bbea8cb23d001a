/*
 * Describes one answer option of a question: whether it is a correct answer, whether the user
 * picked it, its display text and its number. The two flags feed the correctness and completion
 * checks in QuestionModel.
 */
package com.hb.aconstructor.net.model.paper;

import com.hb.aconstructor.ui.widget.MyQuestionTextView;

import java.io.Serializable;
import java.net.URLDecoder;

public class QuestionOptionModel implements Serializable
{
    private boolean IsCorrect;       //是否是正确答案

    public boolean getIsCorrect()
    {
        return this.IsCorrect;
    }

    public boolean getIsUser()
    {
        return this.IsUser;
    }

    private boolean IsUser;           //是否是用户的答案

    public String getOptionsName()
    {
        return this.OptionsName;
    }

    private String OptionsName;       //选项文字内容

    public int getSno()
    {
        return this.Sno;
    }

    private int Sno;                    //选项编号

    public void setIsCorrect(boolean isCorrect)
    {
        this.IsCorrect = isCorrect;
    }

    public void setIsUser(boolean isUser)
    {
        this.IsUser = isUser;
    }

    /**
     * Decodes the text as a UTF-8 URL-encoded string, so "A%2B+B" becomes "A+ B"; if decoding
     * throws, the raw text is kept. Either way the result then goes through
     * MyQuestionTextView.formatOfficeText before it is stored.
     */
    public void setOptionsName(String optionsName)
    {
        try
        {
            String decode = URLDecoder.decode(optionsName, "utf-8");
            this.OptionsName = decode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            this.OptionsName = optionsName;
        }
        this.OptionsName = MyQuestionTextView.formatOfficeText(this.OptionsName);
    }

    public void setSno(int sno)
    {
        this.Sno = sno;
    }
}
