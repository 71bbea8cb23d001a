/*
 * Mutable bean of five string identifiers that ParamExtendModel inherits, so any subclass carries
 * them with no extra code. Each field has a plain getter and setter, with no checks, and each
 * stays null until it is set.
 */
package com.hb.aconstructor.net.model.user;

/**
 * 平台公共model , 作为其他model的super类
 */
public class PlatformModel {
	private String plmId;
	private String prmId;
	private String pvmId;
	private String unitId;
	private String subPrmId;

	public String getPlmId() {
		return plmId;
	}

	public String getPrmId() {
		return prmId;
	}

	public String getPvmId() {
		return pvmId;
	}

	public String getSubPrmId() {
		return subPrmId;
	}

	public String getUnitId() {
		return unitId;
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
