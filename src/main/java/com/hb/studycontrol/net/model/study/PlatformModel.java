/*
 * Holds platform settings: two domain strings, an expiry time for the video domain and a set of
 * organisation and platform identifiers. The domain getters return a rewritten copy of the stored
 * text. The identifier getters replace a null value with "-1" and store it back, so later reads
 * agree.
 */
package com.hb.studycontrol.net.model.study;

public class PlatformModel {

	private String doorChainDomainVideo = "";// 点播地址
	private String generateCerPicDomain = "";// 证书，图片地址
	private int doorChainDomianExpireTime = 5;
	private String orgId;
	private String plmId;
	private String prmId;
	private String subPrmId;
	private String pvmId;
	private String unitId;

	public PlatformModel() {
		super();
	}

	public String getDoorChainDomainVideo() {
		if(doorChainDomainVideo.equals("")){
			return this.doorChainDomainVideo;
		}
		
		return this.doorChainDomainVideo.replace("https://", "");
	}

	public int getDoorChainDomianExpireTime() {
		return doorChainDomianExpireTime;
	}

	public String getGenerateCerPicDomain() {
		
		
		// Every "cooper" substring is removed, not only a prefix.
		if(generateCerPicDomain.equals("")){
			return this.generateCerPicDomain;
		}
		
		// For example "acooperbcooper" is returned as "ab"; the stored field itself is left
		// unchanged.
		return this.generateCerPicDomain.replace("cooper", "");
	}

	public String getOrgId() {
		// A null id becomes "-1" and is kept in the field; the other id getters below follow the
		// same rule.
		if (this.orgId == null) {
			this.orgId = "-1";
		}
		return orgId;
	}

	public String getPlmId() {
		if (this.plmId == null) {
			this.plmId = "-1";
		}
		return plmId;
	}

	public String getPrmId() {
		if (this.prmId == null) {
			this.prmId = "-1";
		}
		return prmId;
	}

	public String getPvmId() {
		if (this.pvmId == null) {
			this.pvmId = "-1";
		}
		return pvmId;
	}

	public String getSubPrmId() {
		if (this.subPrmId == null) {
			this.subPrmId = "-1";
		}
		return subPrmId;
	}

	public String getUnitId() {
		if (this.unitId == null) {
			this.unitId = "-1";
		}
		return unitId;
	}

	public void setDoorChainDomainVideo(String doorChainDomainVideo) {
		this.doorChainDomainVideo = doorChainDomainVideo;
	}

	public void setDoorChainDomianExpireTime(int doorChainDomianExpireTime) {
		this.doorChainDomianExpireTime = doorChainDomianExpireTime;
	}

	public void setGenerateCerPicDomain(String generateCerPicDomain) {
		this.generateCerPicDomain = generateCerPicDomain;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPlmId(String plmId) {
		this.plmId = plmId;
	}

	public void setPrmId(String prmId) {
		this.prmId = prmId;
	}

	public void setPvmId(String pvmId) {
		this.pvmId = pvmId;
	}

	public void setSubPrmId(String subPrmId) {
		this.subPrmId = subPrmId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

}
