package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A code table row stored locally: groupId 1 trip categories, 2 seasons.
 */
public class CodeMaster implements Serializable {

    private int id;
    private int groupId;
    private String code;
    private String codeName;

    public String getCodeName() {
        return codeName;
    }
}
