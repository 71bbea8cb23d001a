/*
 * Holds one diagnosis entry built from a database node plus the '|'-split fields of a raw record,
 * and carries it to the popup list either as a Parcelable or through Java serialization. The node
 * constructor copies the node texts and fills placeholders in both language descriptions from the
 * record fields starting at index 3. It takes the time from index 1 and maps the node's status
 * text to a numeric level. Parcel writing and the private Parcel constructor must keep the same
 * field order.
 */
package com.huawei.oneKey;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.dmpbase.DmpLog;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * 用户界面模型类, 获取的内容从这里传递到弹出界面
 */
public class DiagnoseModel implements Parcelable, Serializable {
    private static final long serialVersionUID = 6871771634728782015L;

    /**
     * id
     **/
    private String traceId;

    /**
     * 错误码
     **/
    private int errorCode;

    /**
     * 日志级别
     **/
    private int logLevel;

    /**
     * 详细信息
     **/
    private String detailInfo;

    /**
     * 详细信息英文
     **/
    private String detailEnglish;

    /**
     * 解决方案
     **/
    private String solution;

    /**
     * 解决方案英文描述
     **/
    private String solutionEnglish;

    /**
     * 时间戳
     **/
    private String time;

    public DiagnoseModel() {
    }

    /**
     * useful must hold at least two elements, since index 1 is read unconditionally; placeholder
     * values come from index 3 onward.
     */
    public DiagnoseModel(DiagnoseNode node,String[] useful) {
        setTime(useful[1]);
        setTraceId(node.traceId);
        setErrorCode(node.errorCode);
        setDetailInfo(formatDetail(node.description, useful));
        setDetailEnglish(formatDetail(node.descriptionEnglish, useful));
        setSolution(node.solution);
        setSolutionEnglish(node.solutionEnglish);
        setLogLevel(logLevelOf(node.status));
    }

    /**
     * Templates without a literal %1$s are returned untouched. Otherwise the text is split at
     * every %N$s marker, and segment i is followed by useful[i + 3] when that index exists, so
     * values are placed by position, not by the digit in the marker. Example: "load %1$s failed
     * %2$s" with useful of length 5 splits into "load " and " failed " (split drops the trailing
     * empty piece) and yields "load " + useful[3] + " failed " + useful[4].
     */
    private String formatDetail(String detail, String[] useful) {
        if (null == detail) {
            return null;
        } else if (!detail.contains("%1$s")) {
            return detail;
        }
        StringBuffer buffer = new StringBuffer("");
        String[] segments = detail.split("%[1-9]\\$s");

        for (int i = 0; i <= segments.length - 1; i++) {
            buffer.append(segments[i]);
            if (useful.length - 1 >= i + 3) {
                buffer.append(decodeParam(useful[i + 3]));
            }
        }
        return buffer.toString();
    }


    /**
     * Only values wrapped in $...$ are URL-decoded as UTF-8, so "$a%20b$" becomes "a b". Other
     * values, including null and empty, come back as given.
     */
    private String decodeParam(String param) {
        if (null == param || param.equals("")) {
            return param;
        }
        String decodedStr = param;
        if (param.startsWith("$") && param.endsWith("$")) {
            try {
                decodedStr = param.substring(1, param.length() - 1);//strip $ signs
                // If decoding throws, the stripped but undecoded text is kept. A lone "$" makes
                // substring throw first, so "$" itself is returned.
                decodedStr = URLDecoder.decode(decodedStr, "utf-8");
            } catch (Exception e) {
                DmpLog.e("DiagnoseModel", e);
            }
        }
        return decodedStr;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Maps the exact status texts to 1 (info), 2 (warn) and 3 (error); null or any other text
     * gives 0, which the popup draws in blue.
     */
    private int logLevelOf(String nodeStatus) {
        if (null != nodeStatus){
            switch (nodeStatus){
                case "DmpLog.LOG_INFO":
                    return 1;
                case "DmpLog.LOG_WARN":
                    return 2;
                case "DmpLog.LOG_ERROR":
                    return 3;
                default:
                    return 0;
            }
        }
        return 0;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getDetailEnglish() {
        return detailEnglish;
    }

    public void setDetailEnglish(String detailEnglish) {
        this.detailEnglish = detailEnglish;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSolutionEnglish() {
        return solutionEnglish;
    }

    public void setSolutionEnglish(String solutionEnglish) {
        this.solutionEnglish = solutionEnglish;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "traceId:" + this.traceId + ",errorCodeId:" + this.errorCode + ",logLevel:" + this.logLevel
                + ";detailInfo:" + this.detailInfo + ",detailEnglish:" + this.detailEnglish
                + ";solution:" + this.solution + ";solutionEnglish:"
                + "time:" + this.time;
    }


    /**
     * Field order here must match the private Parcel constructor exactly, since Parcel values are
     * read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(traceId);
        dest.writeInt(errorCode);
        dest.writeInt(logLevel);
        dest.writeString(detailInfo);
        dest.writeString(detailEnglish);
        dest.writeString(solution);
        dest.writeString(solutionEnglish);
        dest.writeString(time);
    }

    private DiagnoseModel(Parcel in) {
        traceId = in.readString();
        errorCode = in.readInt();
        logLevel = in.readInt();
        detailInfo = in.readString();
        detailEnglish = in.readString();
        solution = in.readString();
        solutionEnglish = in.readString();
        time = in.readString();
    }

    public static final Parcelable.Creator<DiagnoseModel> CREATOR = new Parcelable.Creator<DiagnoseModel>() {
        @Override
        public DiagnoseModel createFromParcel(Parcel source) {
            return new DiagnoseModel(source);
        }

        @Override
        public DiagnoseModel[] newArray(int size) {
            return new DiagnoseModel[size];
        }
    };
}
