/*
 * Menu entry for an administrative region: org id, names in several forms, code, level, type,
 * parent id, delete flag and dates, all as text, on top of the inherited bounds and child list.
 * getName prefers orgName over the base name, so the menu shows the org name whenever one is set.
 */
package com.raltavan.api.model;

/**
 * An administrative area of the storage-shop menu, named by its org name.
 */
public class MapAreaModel extends BaseMapAreaTypeModel<MapAreaModel> {

    private String orgId;
    private String orgName;
    private String orgCode;
    private String orgNameJP;
    private String orgNameKana;
    /**
     * The level is text here, unlike AreaInfo, whose level is an int.
     */
    private String level;
    private String orgType;
    private String parentOrgId;
    private String deleteFlg;
    private String createDate;
    private String updateDate;

    @Override
    public String getName() {
        // Example: with orgName "A" this returns "A" even after setName("B"); with orgName null it
        // returns whatever setName stored, or null if nothing was set.
        return orgName != null ? orgName : super.getName();
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgNameJP() {
        return orgNameJP;
    }

    public void setOrgNameJP(String orgNameJP) {
        this.orgNameJP = orgNameJP;
    }

    public String getOrgNameKana() {
        return orgNameKana;
    }

    public void setOrgNameKana(String orgNameKana) {
        this.orgNameKana = orgNameKana;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(String deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
