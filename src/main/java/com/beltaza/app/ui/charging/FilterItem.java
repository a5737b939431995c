/*
 * Holds the charging-spot search filter: keyword, brand and operator lists, bit-flag type filters,
 * area, sort order and a coordinate box. Getters turn empty strings and zero flags into null, so
 * criteria that are not set read as absent. The ...Sql methods spell bit masks out as comma lists.
 * updateSetting copies the account filter into six fields, and setDefault clears those same
 * fields. It is Serializable so that a Bundle can hold it.
 */
package com.beltaza.app.ui.charging;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.beltaza.app.bean.PlugFiltering;
import com.beltaza.app.bean.UserSearchFilter;

import java.io.Serializable;
import java.util.List;

@Keep
public class FilterItem implements Serializable, Cloneable {
  private String keyWord;//关键字搜索
  private Integer parkFree;
  private String codeBitList;
  private String operatorTypes;
  private Integer plugType;//插头类型
  private Integer operaType;//运营类型
  private String tags;//符合服务
  private Address address;
  private List<Address> mAddresses;
  private Integer cityCode;//行政标识


  /**
   * These defaults match what setSort(1) would set, so title and sort agree on a new object.
   */
  private String titleNearby = "全国";
  private String titleSort = "距离最近";
  private int sort = 1;//排序 0智能排序 1 距离最近 2 评分最高 3 费用最低
  /**
   * Boxed values, so null means the box edge is not set.
   */
  private Double fromLat, fromLng, toLat, toLng;
  private Integer propertyType;

  private boolean loadFarthest;//是否查找距离最远的充电站
  private boolean isChanged;//filter是否变化过

  /**
   * Shallow copy except for address, which is cloned; mAddresses and the other references stay
   * shared with the original. The class implements Cloneable, so the catch branch is never
   * reached.
   */
  @Override
  public FilterItem clone() {
    try {
      FilterItem clone = (FilterItem) super.clone();
      if (address != null) {
        clone.address = address.clone();
      } else {
        clone.address = null;
      }
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException();
    }
  }

  public String getKeyWord() {
    // An empty or null keyword reads as null.
    return TextUtils.isEmpty(keyWord) ? null : keyWord;
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public Integer getParkFree() {
    // Zero means no filter and reads as null: after setParkFree(0), getParkFree() returns null.
    // plugType, operaType and propertyType follow the same rule.
    return parkFree != null && parkFree == 0 ? null : parkFree;
  }

  public void setParkFree(Integer parkFree) {
    this.parkFree = parkFree;
  }

  public String getCodeBitList() {
    return TextUtils.isEmpty(codeBitList) ? null : codeBitList;
  }

  public void setCodeBitList(String codeBitList) {
    this.codeBitList = codeBitList;
  }

  public String getOperatorTypes() {
    return TextUtils.isEmpty(operatorTypes) ? null : operatorTypes;
  }

  public void setOperatorTypes(String operatorTypes) {
    this.operatorTypes = operatorTypes;
  }

  public Integer getPlugType() {
    return plugType != null && plugType == 0 ? null : plugType;
  }

  public void setPlugType(Integer plugType) {
    this.plugType = plugType;
  }

  public Integer getOperaType() {
    return operaType != null && operaType == 0 ? null : operaType;
  }

  public void setOperaType(Integer operaType) {
    this.operaType = operaType;
  }

  public String getTags() {
    return TextUtils.isEmpty(tags) ? null : tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public String getTitleNearby() {
    return titleNearby;
  }

  public void setTitleNearby(String titleNearby) {
    this.titleNearby = titleNearby;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public List<Address> getAddresses() {
    return mAddresses;
  }

  public void setAddresses(List<Address> addresses) {
    mAddresses = addresses;
  }

  public Integer getCityCode() {
    return cityCode;
  }

  public void setCityCode(Integer cityCode) {
    this.cityCode = cityCode;
  }

  public String getTitleSort() {
    return titleSort;
  }

  /**
   * Private, so the title changes only through setSort.
   */
  private void setTitleSort(String titleSort) {
    this.titleSort = titleSort;
  }

  public int getSort() {
    return sort;
  }

  /**
   * Values outside 0..3 store the number but keep the old title. For example, setSort(5) after
   * setSort(2) leaves the title that 2 set.
   */
  public void setSort(int sort) {
    this.sort = sort;
    switch (sort) {
      case 0:
        setTitleSort("智能排序");
        break;
      case 1:
        setTitleSort("距离最近");
        break;
      case 2:
        setTitleSort("评分最高");
        break;
      case 3:
        setTitleSort("费用最低");
        break;
    }
  }


  public Double getFromLat() {
    return fromLat;
  }

  public void setFromLat(Double fromLat) {
    this.fromLat = fromLat;
  }

  public Double getFromLng() {
    return fromLng;
  }

  public void setFromLng(Double fromLng) {
    this.fromLng = fromLng;
  }

  public Double getToLat() {
    return toLat;
  }

  public void setToLat(Double toLat) {
    this.toLat = toLat;
  }

  public Double getToLng() {
    return toLng;
  }

  public void setToLng(Double toLng) {
    this.toLng = toLng;
  }

  public boolean isLoadFarthest() {
    return loadFarthest;
  }

  public void setLoadFarthest(boolean loadFarthest) {
    this.loadFarthest = loadFarthest;
  }

  public boolean isChanged() {
    return isChanged;
  }

  public void setChanged(boolean changed) {
    isChanged = changed;
  }

  public Integer getPropertyType() {
    return propertyType != null && propertyType == 0 ? null : propertyType;
  }

  public void setPropertyType(Integer propertyType) {
    this.propertyType = propertyType;
  }

  /**
   * Lists the set bits 1, 2 and 4 in ascending order: plugType 5 gives "1,4", and higher bits are
   * ignored. It reads the raw field, so 0 gives an empty builder and only null gives null.
   */
  public CharSequence getPlugTypeSql() {
    CharSequence typeSql;
    if (plugType == null) {
      typeSql = null;
    } else {
      typeSql = new StringBuilder();
      if ((plugType & 1) == 1) {
        ((StringBuilder) typeSql).append(1);
      }
      if ((plugType & 2) == 2) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(2);
      }
      if ((plugType & 4) == 4) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(4);
      }
    }
    return typeSql;
  }


  /**
   * Same rule as getPlugTypeSql for operaType: 3 gives "1,2".
   */
  public CharSequence getOperaTypeSql() {
    CharSequence typeSql;
    if (operaType == null) {
      typeSql = null;
    } else {
      typeSql = new StringBuilder();
      if ((operaType & 1) == 1) {
        ((StringBuilder) typeSql).append(1);
      }
      if ((operaType & 2) == 2) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(2);
      }
      if ((operaType & 4) == 4) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(4);
      }
    }
    return typeSql;
  }

  /**
   * Covers bits 1 through 64: propertyType 40, which is 8 plus 32, gives "8,32". Zero gives an
   * empty builder and null gives null.
   */
  public CharSequence getPropertyTypeSql() {
    CharSequence typeSql;
    if (propertyType == null) {
      typeSql = null;
    } else {
      typeSql = new StringBuilder();
      if ((propertyType & 1) == 1) {
        ((StringBuilder) typeSql).append(1);
      }
      if ((propertyType & 2) == 2) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(2);
      }
      if ((propertyType & 4) == 4) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(4);
      }
      if ((propertyType & 8) == 8) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(8);
      }
      if ((propertyType & 16) == 16) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(16);
      }
      if ((propertyType & 32) == 32) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(32);
      }
      if ((propertyType & 64) == 64) {
        if (((StringBuilder) typeSql).length() > 0) {
          ((StringBuilder) typeSql).append(",");
        }
        ((StringBuilder) typeSql).append(64);
      }
    }
    return typeSql;
  }

  /**
   * A null argument changes nothing. Otherwise six fields are overwritten, including with nulls
   * from the source. The keyword, sort, area and coordinates are left alone.
   */
  public void updateSetting(UserSearchFilter userSearchFilter) {
    if (userSearchFilter != null) {
      setParkFree(userSearchFilter.getFree());
      setCodeBitList(userSearchFilter.getCodeBitList());
      setOperatorTypes(userSearchFilter.getOperatorKeys());
      setPlugType(userSearchFilter.getSpotType());
      setOperaType(userSearchFilter.getOperateType());
      setTags(userSearchFilter.getTags());
    }
  }

  @Deprecated
  private void update(PlugFiltering plugFiltering) {
    setParkFree(plugFiltering.getParkFree());
    setCodeBitList(plugFiltering.getBrand());
    setOperatorTypes(plugFiltering.getOperator());
    setPlugType(plugFiltering.getPlugType());
    setOperaType(plugFiltering.getOperaType());
    setTags(plugFiltering.getTags());
  }

  /**
   * Writes 0 or "" into the six account-driven fields, which the getters then report as null, so
   * none of them filters.
   */
  public void setDefault() {
    setParkFree(0);
    setCodeBitList("");
    setOperatorTypes("");
    setPlugType(0);
    setOperaType(0);
    setTags("");
  }
}
