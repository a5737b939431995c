/*
 * Holds a search filter whose list values arrive as comma-separated strings and whose other
 * choices are nullable Integer values. Three getters split those strings on every call into new
 * lists of SpotTag, VehicleBrand and FilteringOperator objects, each carrying only its id, code or
 * key. A null string gives an empty list rather than null.
 */
package com.beltaza.app.bean;

import android.text.TextUtils;

import com.beltaza.app.ui.charging.filter.FilteringOperator;

import java.util.ArrayList;
import java.util.List;

public class UserSearchFilter extends BaseBean {

    private String codeBitList;

    private String operatorKeys;

    private Integer spotType;

    private Integer free;

    private Integer operateType;

    private String tags;

    public Integer getFree() {
        return free;
    }

    public void setFree(Integer free) {
        this.free = free;
    }

    public String getCodeBitList() {
        return codeBitList;
    }

    public void setCodeBitList(String codeBitList) {
        this.codeBitList = codeBitList;
    }

    public String getOperatorKeys() {
        return operatorKeys;
    }

    public void setOperatorKeys(String operatorKeys) {
        this.operatorKeys = operatorKeys;
    }

    public Integer getSpotType() {
        return spotType;
    }

    public void setSpotType(Integer spotType) {
        this.spotType = spotType;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Empty pieces are skipped, so "a,,b" gives two tags, but a piece made only of spaces is kept
     * as an id.
     */
    public List<SpotTag> getTagList() {
        List<SpotTag> l = new ArrayList<>();
        if (tags == null) return l;
        String[] s = tags.split(",");
        for (String tag : s) {
            if (!TextUtils.isEmpty(tag)) {
                SpotTag t = new SpotTag();
                t.setId(tag);
                l.add(t);
            }
        }
        return l;
    }

    /**
     * Unlike the other two getters, this one skips pieces that are blank after trimming, yet it
     * stores the untrimmed text. So "A1, ,B2" gives codes A1 and B2, and "A1, B2" gives A1 and "
     * B2".
     */
    public List<VehicleBrand> getVehicleBrandList() {
        List<VehicleBrand> l = new ArrayList<>();
        if (codeBitList == null) return l;
        String[] s = codeBitList.split(",");
        for (String tag : s) {
            if (!TextUtils.isEmpty(tag.trim())) {
                VehicleBrand t = new VehicleBrand();
                t.setCodeBit(tag);
                l.add(t);
            }
        }
        return l;
    }

    /**
     * Same splitting as getTagList: empty pieces are dropped and spaces are kept inside each key.
     */
    public List<FilteringOperator> getOperatorList() {
        List<FilteringOperator> operators = new ArrayList<>();
        if (operatorKeys == null) return operators;
        String[] s = operatorKeys.split(",");
        for (String tag : s) {
            if (!TextUtils.isEmpty(tag)) {
                FilteringOperator t = new FilteringOperator();
                t.setOperatorKey(tag);
                operators.add(t);
            }
        }
        return operators;
    }
}
