package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
* 该类定义了字幕的字体风格信息
**/
public class PEFontStyle implements Parcelable {
    public static final Creator<PEFontStyle> CREATOR = new Creator<PEFontStyle>() {
        @Override // android.os.Parcelable.Creator
        public PEFontStyle createFromParcel(Parcel in) {
            return readFontStyle(in);
        }

        @Override // android.os.Parcelable.Creator
        public PEFontStyle[] newArray(int size) {
            return newFontStyleArray(size);
        }

        private PEFontStyle readFontStyle(Parcel in) {
            return new PEFontStyle(in);
        }

        private PEFontStyle[] newFontStyleArray(int size) {
            return new PEFontStyle[size];
        }
    };
    public int backgroundColor;
    /**
     * Bold, underline and strikeout, like italic, are ints set through plain setters. Nothing here
     * limits them to 0 or 1.
     */
    public int bold;
    public String fontName;
    public String fontPath;
    public int fontSize;
    public int foregroundColor;
    public int italic;
    /**
     * Roll, scale, shadow and stroke are floats stored as given. No setter checks the range or
     * rejects zero or negative values.
     */
    public float roll;
    public float scaleX;
    public float scaleY;
    public float shadow;
    public int strikeout;
    public float stroke;
    public int underline;

    /**
    * @see #PEFontStyle(Parcel in)
    **/
    public PEFontStyle() {
        // Defaults are size 16, background 0 (all bits clear) and foreground -1 (all bits set,
        // 0xFFFFFFFF). Both scales are 1.0, all style flags are 0, roll is 0.0, and stroke and
        // shadow are 1.0.
        this.fontSize = 16;
        this.backgroundColor = 0;
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
    }

    /**
    * @see #PEFontStyle(Parcel in)
    * @param fontName 字体名称
    * @param fontPath 字体路径
    * @param fontSize 字体大小
    **/
    public PEFontStyle(String fontName, String fontPath, int fontSize) {
        // Repeats the no-arg defaults, so changing a default means editing all three constructors.
        // fontSize 16 is then replaced by the argument.
        this.fontSize = 16;
        this.backgroundColor = 0;
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
        // Null name or path is stored as given. writeString and readString carry null through a
        // parcel unchanged.
        this.fontName = fontName;
        this.fontPath = fontPath;
        this.fontSize = fontSize;
    }

    /**
    * PEFontStyle 的构造函数。
    * @param in 字体风格
    **/
    public PEFontStyle(Parcel in) {
        // Sets the same defaults as the no-arg constructor, but the reads below overwrite every
        // one of them.
        this.fontSize = 16;
        this.backgroundColor = 0;
        this.foregroundColor = -1;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.italic = 0;
        this.roll = 0.0f;
        this.bold = 0;
        this.underline = 0;
        this.strikeout = 0;
        this.stroke = 1.0f;
        this.shadow = 1.0f;
        // Reads fourteen fields in exactly the order writeToParcel writes them. A new field must
        // go at the same position on both sides, or later values land in the wrong fields without
        // any error.
        this.fontName = in.readString();
        this.fontPath = in.readString();
        this.fontSize = in.readInt();
        this.backgroundColor = in.readInt();
        this.foregroundColor = in.readInt();
        this.scaleX = in.readFloat();
        this.scaleY = in.readFloat();
        this.italic = in.readInt();
        this.roll = in.readFloat();
        this.bold = in.readInt();
        this.underline = in.readInt();
        this.strikeout = in.readInt();
        this.stroke = in.readFloat();
        this.shadow = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
    * 函数作用：获取字体的前景色属性。
    * @return 字体的前景色 { @link #setForegroundColor(int)}.
    **/
    public int getForegroundColor() {
        return this.foregroundColor;
    }

    /**
    * 函数作用：获取字体的背景色属性。
    * @return 字体的背景色 { @link #setBackgroundColor(int)}.
    **/
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
    * 函数作用：获取字体的名称。
    * @return 字体的名称{ @link #setFontName(String)}.
    **/
    public String getFontName() {
        return this.fontName;
    }

    /**
    * 函数作用：获取字体的路径。
    * @return 字体的路径{ @link #setFontPath(String)}.
    **/
    public String getFontPath() {
        return this.fontPath;
    }


    /**
    * 函数作用：获取字体的大小。
    * @return 字体的大小{ @link #setFontSize(int )}.
    **/
    public int getFontSize() {
        return this.fontSize;
    }


    /**
    * 函数作用：获取字体是否是斜体。
    * @return 字体的斜体{ @link #setItalic(int)}.
    **/
    public int getItalic() {
        return this.italic;
    }

    /**
    * 函数作用：获取字体是否是粗体。
    * @return 字体的粗体{ @link #setBold(int)}.
    **/
    public int getBold() {
        return this.bold;
    }

    /**
    * 函数作用：获取字体是否是下划线。
    * @return 字体的下划线{ @link #setUnderline(int)}.
    **/
    public int getUnderline() {
        return this.underline;
    }

    /**
    * 函数作用：获取字体是否有删除线。
    * @return 字体的删除线{ @link #setStrikeout(int)}.
    **/
    public int getStrikeout() {
        return this.strikeout;
    }

    /**
    * 函数作用：获取字体的边框大小。
    * @return 字体的边框{ @link #setStroke(float)}.
    **/
    public float getStroke() {
        return this.stroke;
    }

    /**
    * 函数作用：获取字体的阴影属性。
    * @return 字体的阴影{ @link #setShadow(float)}.
    **/
    public float getShadow() {
        return this.shadow;
    }

    /**
    * 函数作用：获取字体的X轴的比例。
    * @return 字体X轴比例{ @link #setScaleX(float )}.
    **/
    public float getScaleX() {
        return this.scaleX;
    }

    /**
    * 函数作用：获取字体Y轴的比例。
    * @return 字体Y轴比例{ @link #setScaleY(float )}.
    **/
    public float getScaleY() {
        return this.scaleY;
    }

    /**
    * 函数作用：获取字体的滚动属性。
    * @return 字体的滚动{ @link #setRoll(float)}.
    **/
    public float getRoll() {
        return this.roll;
    }

    /**
    * 函数作用：设置字体的前景色属性。
    * @param color 字体的前景色.
    **/
    public void setForegroundColor(int color) {
        this.foregroundColor = color;
    }

    /**
    * 函数作用：设置字体的背景色属性。
    * @param color 字体的背景色.
    **/
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
    * 函数作用：设置字体的名称。
    * @param name 字体的名称.
    **/
    public void setFontName(String name) {
        this.fontName = name;
    }

    /**
    * 函数作用：设置字体的路径。
    * @param path 字体的路径.
    **/
    public void setFontPath(String path) {
        this.fontPath = path;
    }

    /**
    * 函数作用：设置字体的大小。
    * @param size 字体的大小.
    **/
    public void setFontSize(int size) {
        this.fontSize = size;
    }

    /**
    * 函数作用：设置字体是否为斜体。
    * @param value 是否为斜体.
    **/
    public void setItalic(int value) {
        this.italic = value;
    }

    /**
    * 函数作用：设置字体是否是粗体。
    * @param value 字体是否是粗体.
    **/
    public void setBold(int value) {
        this.bold = value;
    }

    /**
    * 函数作用：设置字体是否带有下划线。
    * @param value 字体是否有下划线.
    **/
    public void setUnderline(int value) {
        this.underline = value;
    }

    /**
    * 函数作用：设置字体是否有删除线。
    * @param value 删除线是否有.
    **/
    public void setStrikeout(int value) {
        this.strikeout = value;
    }

    /**
    * 函数作用：设置字体边框的大小。
    * @param value 字体边框的大小.
    **/
    public void setStroke(float value) {
        this.stroke = value;
    }

    /**
    * 函数作用：设置字体阴影的属性。
    * @param shadow 字体的阴影大小.
    **/
    public void setShadow(float shadow) {
        this.shadow = shadow;
    }

    /**
    * 函数作用：设置字体X轴的比例。
    * @param value 字体X轴比例.
    **/
    public void setScaleX(float value) {
        this.scaleX = value;
    }

    /**
    * 函数作用：设置字体Y轴的比例。
    * @param value 字体Y轴比例.
    **/
    public void setScaleY(float value) {
        this.scaleY = value;
    }

    /**
    * 函数作用：设置字体滚动属性。
    * @param value 字体滚动.
    **/
    public void setRoll(float value) {
        this.roll = value;
    }

    /**
     * Strings go first and then ints and floats are mixed. The Parcel constructor must mirror this
     * exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fontName);
        dest.writeString(this.fontPath);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.foregroundColor);
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.scaleY);
        dest.writeInt(this.italic);
        dest.writeFloat(this.roll);
        dest.writeInt(this.bold);
        dest.writeInt(this.underline);
        dest.writeInt(this.strikeout);
        dest.writeFloat(this.stroke);
        dest.writeFloat(this.shadow);
    }
}
