package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A Parcelable description of a CDN server: two ints, serverWeight and clusterLevel, and four
 * strings. equals compares all six fields and hashCode uses only the two ints. writeToParcel and
 * the Parcel constructor move the ints first, then the strings in a fixed order.
 */
public class PECdnInfo implements Parcelable {
    public int serverWeight;
    public int clusterLevel;
    public String cdnId;
    public String serverId;
    public String clusterId;
    public String cdnUrl;

    public PECdnInfo() {
    }

    /**
     * The strings can come back as null, because writeToParcel writes them as they are.
     */
    public PECdnInfo(Parcel in) {
        serverWeight = in.readInt();
        clusterLevel = in.readInt();
        cdnId = in.readString();
        serverId = in.readString();
        clusterId = in.readString();
        cdnUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, so the null check only makes that case explicit.
        if (o == null || !(o instanceof PECdnInfo)) {
            return false;
        }

        PECdnInfo info = (PECdnInfo) o;

        // TextUtils.equals treats two null strings as equal, so instances whose strings are all
        // null can still match.
        return serverWeight == info.serverWeight && clusterLevel == info.clusterLevel && TextUtils.equals(cdnId, info.cdnId) && TextUtils.equals(serverId, info.serverId) && TextUtils.equals(clusterId, info.clusterId) && TextUtils.equals(cdnUrl, info.cdnUrl);
    }

    @Override
    public int hashCode() {
        // Only the two ints are hashed. Objects that are equal always share them, so this stays
        // consistent with equals; instances that differ only in their strings get the same hash,
        // for example weight 3 with level 2 and weight 2 with level 3 both give 5.
        return serverWeight + clusterLevel;
    }

    @Override
    public String toString() {
        // Null strings print as "null", and the fields appear as space-separated name:value pairs.
        StringBuilder builder = new StringBuilder();
        builder.append("serverWeight:");
        builder.append(serverWeight);
        builder.append(" ");
        builder.append("clusterLevel:");
        builder.append(clusterLevel);
        builder.append(" ");
        builder.append("cdnId:");
        builder.append(cdnId);
        builder.append(" ");
        builder.append("serverId:");
        builder.append(serverId);
        builder.append(" ");
        builder.append("clusterId:");
        builder.append(clusterId);
        builder.append(" ");
        builder.append("cdnUrl:");
        builder.append(cdnUrl);

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order as the Parcel constructor: the two ints, then cdnId, serverId, clusterId
        // and cdnUrl.
        dest.writeInt(serverWeight);
        dest.writeInt(clusterLevel);
        dest.writeString(cdnId);
        dest.writeString(serverId);
        dest.writeString(clusterId);
        dest.writeString(cdnUrl);
    }

    public static final Parcelable.Creator<PECdnInfo> CREATOR = new Parcelable.Creator<PECdnInfo>() {
        public PECdnInfo createFromParcel(Parcel in) {
            return new PECdnInfo(in);
        }

        public PECdnInfo[] newArray(int size) {
            return new PECdnInfo[size];
        }
    };
}
