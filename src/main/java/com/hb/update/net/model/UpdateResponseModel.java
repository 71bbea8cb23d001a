/*
 * New-version info handed to the download service by Intent. It is Serializable so it can be put
 * in an extra, and since every field is a String or long, the whole object serializes with no
 * extra code.
 */
package com.hb.update.net.model;

import java.io.Serializable;

/**
 * 新版本信息: 由检查更新的返回值得到, 经 Intent 交给下载服务
 */
public class UpdateResponseModel implements Serializable {
    private String changelog;
    /**
     * A primitive, so an unset size reads as 0.
     */
    private long fsize;
    private String name;
    /**
     * Held as a String; comparing it numerically with an installed version code requires parsing
     * it first.
     */
    private String versionCode;
    private String versionName;
    /**
     * A String here, whereas FirUpdateModel keeps the same value as a long.
     */
    private String updated_at;
    private String installUrl;

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }
}
