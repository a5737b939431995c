/*
 * Records one route search: start and end coordinates, addresses, cities and city codes, plus an
 * id and a time value. Every field uses a boxed type, so any of them may be null, and each
 * constructor leaves the fields it does not take as null. Equality and hashing look only at the
 * start and end latitude, longitude, address and city. Two records of the same route that differ
 * in id, city codes or time are therefore equal, and a Set of history entries keeps only one of
 * them.
 */
package com.beltaza.app.bean;

import android.support.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so access to
 * them by name still works in shrunk builds.
 */
@Keep
public class RouteSearchHistory extends BaseBean {
    private Long id;
    private Double start_latitude;
    private Double start_longitude;
    private String start_address;
    private String start_city;
    private String start_city_code;
    private Double end_latitude;
    private Double end_longitude;
    private String end_address;
    private String end_city;
    private String end_city_code;
    private Long time;

    /**
     * No-argument constructor; every field starts null until a setter runs.
     */
    public RouteSearchHistory() {
    }

    /**
     * Sets only id and leaves all route fields null. Such an object equals any other record whose
     * eight compared fields are also all null, whatever its id.
     */
    public RouteSearchHistory(Long id) {
        this.id = id;
    }

    /**
     * Latitude comes before longitude for each end. Passing them swapped builds a record that no
     * longer equals one built in the correct order, because both values are compared.
     */
    public RouteSearchHistory(Long id, Double start_latitude, Double start_longitude, String start_address, String start_city, String start_city_code, Double end_latitude, Double end_longitude, String end_address, String end_city, String end_city_code, Long time) {
        this.id = id;
        this.start_latitude = start_latitude;
        this.start_longitude = start_longitude;
        this.start_address = start_address;
        this.start_city = start_city;
        this.start_city_code = start_city_code;
        this.end_latitude = end_latitude;
        this.end_longitude = end_longitude;
        this.end_address = end_address;
        this.end_city = end_city;
        this.end_city_code = end_city_code;
        this.time = time;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getStart_latitude() {
        return start_latitude;
    }

    public void setStart_latitude(Double start_latitude) {
        this.start_latitude = start_latitude;
    }

    public Double getStart_longitude() {
        return start_longitude;
    }

    public void setStart_longitude(Double start_longitude) {
        this.start_longitude = start_longitude;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getStart_city() {
        return start_city;
    }

    public void setStart_city(String start_city) {
        this.start_city = start_city;
    }

    public String getStart_city_code() {
        return start_city_code;
    }

    public void setStart_city_code(String start_city_code) {
        this.start_city_code = start_city_code;
    }

    public Double getEnd_latitude() {
        return end_latitude;
    }

    public void setEnd_latitude(Double end_latitude) {
        this.end_latitude = end_latitude;
    }

    public Double getEnd_longitude() {
        return end_longitude;
    }

    public void setEnd_longitude(Double end_longitude) {
        this.end_longitude = end_longitude;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_city() {
        return end_city;
    }

    public void setEnd_city(String end_city) {
        this.end_city = end_city;
    }

    public String getEnd_city_code() {
        return end_city_code;
    }

    public void setEnd_city_code(String end_city_code) {
        this.end_city_code = end_city_code;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is checked.
        if (this == o) return true;
        // Unlike instanceof, the getClass comparison means a subclass instance never equals a
        // plain RouteSearchHistory.
        if (o == null || getClass() != o.getClass()) return false;

        RouteSearchHistory that = (RouteSearchHistory) o;

        // Each check treats two nulls as equal and null against a value as different.
        // Double.equals compares exact values, so 39.9 and 39.90000001 count as different routes.
        if (start_latitude != null ? !start_latitude.equals(that.start_latitude) : that.start_latitude != null)
            return false;
        if (start_longitude != null ? !start_longitude.equals(that.start_longitude) : that.start_longitude != null)
            return false;
        if (start_address != null ? !start_address.equals(that.start_address) : that.start_address != null)
            return false;
        if (start_city != null ? !start_city.equals(that.start_city) : that.start_city != null)
            return false;
        if (end_latitude != null ? !end_latitude.equals(that.end_latitude) : that.end_latitude != null)
            return false;
        if (end_longitude != null ? !end_longitude.equals(that.end_longitude) : that.end_longitude != null)
            return false;
        if (end_address != null ? !end_address.equals(that.end_address) : that.end_address != null)
            return false;
        // The last test is negated so that it returns true only when end_city matches. id, time,
        // start_city_code and end_city_code are never compared.
        return !(end_city != null ? !end_city.equals(that.end_city) : that.end_city != null);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields, in the same order as equals, with the usual 31 multiplier
        // and nulls counting as 0, so equal records always hash equally. A field added to one of
        // these methods has to be added to the other as well.
        int result = start_latitude != null ? start_latitude.hashCode() : 0;
        result = 31 * result + (start_longitude != null ? start_longitude.hashCode() : 0);
        result = 31 * result + (start_address != null ? start_address.hashCode() : 0);
        result = 31 * result + (start_city != null ? start_city.hashCode() : 0);
        result = 31 * result + (end_latitude != null ? end_latitude.hashCode() : 0);
        result = 31 * result + (end_longitude != null ? end_longitude.hashCode() : 0);
        result = 31 * result + (end_address != null ? end_address.hashCode() : 0);
        result = 31 * result + (end_city != null ? end_city.hashCode() : 0);
        return result;
    }
}
