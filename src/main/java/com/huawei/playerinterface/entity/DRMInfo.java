/*
 * Carries the settings for one DRM scheme, chosen by the drmType string, and applies them to a
 * PEPlayer. Each constructor fills only the fields of its own scheme, and the Parcel constructor
 * and writeToParcel move all fields in one fixed order. setDRMInfo checks isValid, then registers
 * with OTTCA and/or passes the scheme's integer code and a PEOttCaConfig to the player. toString
 * prints the fields of the active scheme.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEOttCaConfig;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.util.StringUtil;

public class DRMInfo implements Parcelable {
    public static final String DRM_NOVEL = "Novel";
    public static final String DRM_PLAYREADY = "PlayReady";
    public static final String DRM_VMX = "Verimatrix";
    public static final String WIDE_VINE = "WideVine";
    private String companyName;
    private String deviceId;
    private String drmType;
    private String logPath;
    private byte[] novelData;
    private String novelMediaId;
    private String novelServer;
    private String playReadyLicenseCData;
    private String playReadyLicenseHeader;
    private String playReadyServer;
    private String playReadyWhiteList;
    private String server;
    private String wideVineCustomData;
    private String wideVineHeader;
    private String wideVineUrl;
    private static final String TAG = "DRMInfo";
    /**
     * Parcel callbacks delegate to the Parcel constructor and to a plain array allocation.
     */
    public static final Parcelable.Creator<DRMInfo> CREATOR = new Parcelable.Creator<DRMInfo>() {
        public DRMInfo fromParcel(Parcel in) {
            return new DRMInfo(in);
        }

        public DRMInfo[] newArrayOf(int size) {
            return new DRMInfo[size];
        }

        @Override // android.os.Parcelable.Creator
        public DRMInfo createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override // android.os.Parcelable.Creator
        public DRMInfo[] newArray(int size) {
            return newArrayOf(size);
        }
    };
    /**
     * Integer codes handed to the player together with the scheme's configuration in setDRMInfo;
     * drmTypeReserved is not passed anywhere in this class.
     */
    private int drmTypeVmx = 0;
    private int drmTypePlayReady = 1;
    private int drmTypeNovel = 2;
    private int drmTypeWideVine = 3;
    private int drmTypeReserved = 4;

    /**
     * Reads fifteen values in exactly the order writeToParcel writes them; novelData uses
     * readValue to pair with writeValue. Changing the order on either side shifts every later
     * field.
     */
    public DRMInfo(Parcel in) {
        this.drmType = in.readString();
        this.server = in.readString();
        this.deviceId = in.readString();
        this.companyName = in.readString();
        this.logPath = in.readString();
        this.playReadyLicenseHeader = in.readString();
        this.playReadyLicenseCData = in.readString();
        this.playReadyServer = in.readString();
        this.playReadyWhiteList = in.readString();
        this.novelServer = in.readString();
        this.novelData = (byte[]) in.readValue(Byte.class.getClassLoader());
        this.novelMediaId = in.readString();
        this.wideVineUrl = in.readString();
        this.wideVineHeader = in.readString();
        this.wideVineCustomData = in.readString();
    }

    public DRMInfo() {
    }

    /**
     * Only Verimatrix requires its fields to be present; the other three known types pass
     * regardless of their fields, while a null or unknown type fails.
     */
    private boolean isValid() {
        if (DRM_VMX.equals(this.drmType)) {
            return isVmxConfigComplete();
        }
        if (DRM_PLAYREADY.equals(this.drmType)) {
            return true;
        }
        if (DRM_NOVEL.equals(this.drmType)) {
            return true;
        }
        if (WIDE_VINE.equals(this.drmType)) {
            return true;
        }
        return false;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so each of the four values must be a non-empty
     * string.
     */
    private boolean isVmxConfigComplete() {
        if (TextUtils.isEmpty(this.server) || TextUtils.isEmpty(this.companyName) || TextUtils.isEmpty(this.deviceId) || TextUtils.isEmpty(this.logPath)) {
            return false;
        }
        return true;
    }

    /**
     * Verimatrix shortcut; note the argument order here is server, companyName, deviceId, logPath.
     */
    public DRMInfo(String server, String companyName, String deviceId, String logPath) {
        this.server = server;
        this.drmType = "Verimatrix";
        this.deviceId = deviceId;
        this.companyName = companyName;
        this.logPath = logPath;
    }

    /**
     * The meaning of the four strings depends on drmType: WideVine ignores the fourth, and any
     * other type fills nothing. A null drmType throws NullPointerException on the first equals.
     */
    public DRMInfo(String drmType, String first, String second, String third, String fourth) {
        this.drmType = drmType;
        if (drmType.equals(DRM_VMX)) {
            this.server = first;
            this.companyName = second;
            this.deviceId = third;
            this.logPath = fourth;
        } else if (this.drmType.equals(DRM_PLAYREADY)) {
            this.playReadyServer = first;
            this.playReadyLicenseHeader = second;
            this.playReadyLicenseCData = third;
            this.playReadyWhiteList = fourth;
        } else if (this.drmType.equals(WIDE_VINE)) {
            this.wideVineUrl = first;
            this.wideVineHeader = second;
            this.wideVineCustomData = third;
        }
    }

    /**
     * Builds a Novel configuration; the data array is cloned, so later changes to the caller's
     * array do not reach this object.
     */
    public DRMInfo(String serialNumber, String drmServer, byte[] drmData, String mediaId) throws CloneNotSupportedException {
        this.drmType = DRM_NOVEL;
        this.novelServer = drmServer;
        if (drmData != null) {
            this.novelData = (byte[]) drmData.clone();
        }
        this.novelMediaId = mediaId;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drmType);
        dest.writeString(this.server);
        dest.writeString(this.deviceId);
        dest.writeString(this.companyName);
        dest.writeString(this.logPath);
        dest.writeString(this.playReadyLicenseHeader);
        dest.writeString(this.playReadyLicenseCData);
        dest.writeString(this.playReadyServer);
        dest.writeString(this.playReadyWhiteList);
        dest.writeString(this.novelServer);
        dest.writeValue(this.novelData);
        dest.writeString(this.novelMediaId);
        dest.writeString(this.wideVineUrl);
        dest.writeString(this.wideVineHeader);
        dest.writeString(this.wideVineCustomData);
    }

    /**
     * Returns the sum of the integer results from the registration and set calls that the chosen
     * branch counts, or 0 after logging when isValid fails. For example, PlayReady always returns
     * 0 because its two set calls are not added.
     */
    public int setDRMInfo(PEPlayer player) {
        int result = 0;
        PlayerLog.d(TAG, "setDRMInfo()");
        if (isValid()) {
            if (this.drmType.equals(DRM_VMX)) {
                VeriMatrixCaInfo caInfo = new VeriMatrixCaInfo(this.server, this.companyName, this.deviceId, this.logPath);
                PlayerLog.d(TAG, "setDRMInfo():" + caInfo);
                // The Verimatrix result is the OTTCA registration code, and the player type code
                // is set whatever that code is.
                result = 0 + OTTCA.vmxRegister(caInfo);
                player.pePlayer_SetParam(244181210, Integer.valueOf(this.drmTypeVmx));
            } else if (this.drmType.equals(DRM_PLAYREADY)) {
                PEOttCaConfig caConfig = new PEOttCaConfig(this.playReadyLicenseHeader, this.playReadyLicenseCData, this.playReadyServer, this.playReadyWhiteList);
                player.pePlayer_SetParam(244181210, Integer.valueOf(this.drmTypePlayReady));
                player.pePlayer_SetParam(244163292, caConfig);
                PlayerLog.d(TAG, "setDRMInfo():" + caConfig);
            } else if (this.drmType.equals(DRM_NOVEL)) {
                String serverUrl = this.novelServer;
                // The Novel server and the Novel data are each sent only when present; an empty
                // data array is skipped.
                if (serverUrl != null) {
                    result = 0 + OTTCA.setNovelServer(serverUrl);
                }
                if (this.novelData != null && this.novelData.length > 0) {
                    result += OTTCA.setNovelData(this.novelData);
                }
                String mediaId = this.novelMediaId;
                // The type code and configuration reach the player only when a media id exists, so
                // a Novel setup without one leaves the player unchanged.
                if (mediaId != null) {
                    player.pePlayer_SetParam(244181210, Integer.valueOf(this.drmTypeNovel));
                    PEOttCaConfig caConfig = new PEOttCaConfig(mediaId);
                    player.pePlayer_SetParam(244163292, caConfig);
                    PlayerLog.d(TAG, "setDRMInfo():" + caConfig);
                }
            } else if (this.drmType.equals(WIDE_VINE)) {
                player.pePlayer_SetParam(244181210, Integer.valueOf(this.drmTypeWideVine));
                PEOttCaConfig caConfig = new PEOttCaConfig(this.wideVineUrl, this.wideVineHeader, this.wideVineCustomData);
                PlayerLog.d(TAG, "setDRMInfo widVine url:" + this.wideVineUrl + " customData:" + this.wideVineCustomData);
                // Only this configuration call contributes to the WideVine result; the type-code
                // call above is not counted.
                result += player.pePlayer_SetParam(244163292, caConfig);
                PlayerLog.d(TAG, "setDRMInfo():" + caConfig);
            }
            return result;
        }
        PlayerLog.e(TAG, "setDRMInfo(): fail,DRMConfig is:" + this);
        return 0;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getDRMType() {
        return this.drmType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getLogPath() {
        return this.logPath;
    }

    /**
     * Returns a copy, or a new empty array when no data was set, so callers cannot change the
     * stored bytes.
     */
    public byte[] getNovelData() throws CloneNotSupportedException {
        byte[] data = this.novelData;
        if (data == null) {
            return new byte[0];
        }
        return (byte[]) data.clone();
    }

    public String getNovelMediaId() {
        return this.novelMediaId;
    }

    public String getNovelServer() {
        return this.novelServer;
    }

    public String getPlayReadyLicenseCData() {
        return this.playReadyLicenseCData;
    }

    public String getPlayReadyLicenseHeader() {
        return this.playReadyLicenseHeader;
    }

    public String getPlayReadyServer() {
        return this.playReadyServer;
    }

    public String getPlayReadyWhiteList() {
        return this.playReadyWhiteList;
    }

    public String getServer() {
        return this.server;
    }

    public String getWideVineHeader() {
        return this.wideVineHeader;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setNovelMediaId(String novelMediaId) {
        this.novelMediaId = novelMediaId;
    }

    public void setPlayReadyLicenseCData(String playReadyLicenseCData) {
        this.playReadyLicenseCData = playReadyLicenseCData;
    }

    public void setPlayReadyLicenseHeader(String playReadyLicenseHeader) {
        this.playReadyLicenseHeader = playReadyLicenseHeader;
    }

    public void setPlayReadyServer(String playReadyServer) {
        this.playReadyServer = playReadyServer;
    }

    public void setPlayReadyWhiteList(String playReadyWhiteList) {
        this.playReadyWhiteList = playReadyWhiteList;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setWideVineHeader(String wideVineHeader) {
        this.wideVineHeader = wideVineHeader;
    }

    /**
     * Prints only the active scheme's fields. PlayReady custom data and Novel data are replaced by
     * asterisks, while the WideVine custom data is printed as stored.
     */
    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = new StringBuilder("DRMInfo:");
        builder.append("    DRMType=" + this.drmType);
        if (DRM_VMX.equals(this.drmType)) {
            builder.append("    server=" + this.server);
            builder.append("    deviceId=" + this.deviceId);
            builder.append("    companyName=" + this.companyName);
            builder.append("    logPath=" + this.logPath);
        } else if (DRM_PLAYREADY.equals(this.drmType)) {
            builder.append("    server=" + this.playReadyServer);
            builder.append("    header=" + this.playReadyLicenseHeader);
            builder.append("    licenseCData=*****");
            builder.append("    whilelist=" + this.playReadyWhiteList);
        } else if (DRM_NOVEL.equals(this.drmType)) {
            builder.append("    server=" + StringUtil.objectToString(this.novelServer));
            builder.append("    data=*******");
        } else if (WIDE_VINE.equals(this.drmType)) {
            builder.append("    widevine_url=" + this.wideVineUrl);
            builder.append("    widevine_header=" + this.wideVineHeader);
            builder.append("    widevine_customData:" + this.wideVineCustomData);
        }
        return builder.toString();
    }
}
