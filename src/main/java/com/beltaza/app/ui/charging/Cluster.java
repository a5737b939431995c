/*
 * Holds a named map point with a count. Equality and hashing cover all four fields, and getLatLng
 * returns the point as an AMap LatLng.
 */
package com.beltaza.app.ui.charging;

import com.amap.api.maps.model.LatLng;

public class Cluster {

  public String name;
  public double lat;
  public double lng;
  public int count;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLng() {
    return lng;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Cluster cluster = (Cluster) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps equals
    // consistent with hashCode.
    if (Double.compare(cluster.lat, lat) != 0) return false;
    if (Double.compare(cluster.lng, lng) != 0) return false;
    if (count != cluster.count) return false;
    return !(name != null ? !name.equals(cluster.name) : cluster.name != null);

  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = name != null ? name.hashCode() : 0;
    // Each double's 64 raw bits are folded to 32 by XOR-ing the high and low halves. Equal
    // clusters therefore hash alike.
    temp = Double.doubleToLongBits(lat);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(lng);
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + count;
    return result;
  }

  /**
   * Builds a new LatLng on each call.
   */
  public LatLng getLatLng() {
    return new LatLng(lat, lng);
  }
}
