/*
 * Holds latest-release info from an update service: name, build and short version, changelog,
 * install URL, update time and, in the nested Binary, the package size. The fields line up with
 * UpdateResponseModel, which travels by Intent, but here updated_at is a long and there it is a
 * String, so copying between them needs a conversion.
 */
package com.hb.update.net.model;

/**
 * fir.im 的最新版本信息
 */
public class FirUpdateModel {
    private String name;
    private String version;
    private String versionShort;
    private String changelog;
    private String installUrl;
    /**
     * Primitive long, so an absent value reads as 0.
     */
    private long updated_at;
    private Binary binary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * May be null when the response has no binary entry; read the size only after checking.
     */
    public Binary getBinary() {
        return binary;
    }

    public void setBinary(Binary binary) {
        this.binary = binary;
    }

    /** 安装包信息 */
    public static class Binary {
        /**
         * Stays 0 when absent, since it is a primitive.
         */
        private long fsize;

        public long getFsize() {
            return fsize;
        }

        public void setFsize(long fsize) {
            this.fsize = fsize;
        }
    }
}
