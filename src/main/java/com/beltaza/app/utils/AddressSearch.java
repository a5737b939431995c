/*
 * Turns a region code into province, city and district names by searching the three-level city
 * tree from JsonCity.loadList. The tree is loaded once, when getInstance lazily builds the single
 * instance, and getCity then searches it in memory.
 */
package com.beltaza.app.utils;

import com.beltaza.app.bean.Address;
import com.beltaza.app.bean.ConfigCityInfo;

import java.util.List;

public class AddressSearch {

    /**
     * Province entries, each with cities in getSub and optional districts below those. The field
     * is filled in the constructor and never reassigned.
     */
    private List<ConfigCityInfo> mCityInfos;

    private AddressSearch(){
        mCityInfos = JsonCity.loadList();
    }

    /**
     * Checks each province, then its cities, then their districts, in list order, and returns the
     * first match. Only the levels down to the match are filled: a city code sets the province and
     * city and leaves the district unset. Returns null when nothing matches, and cityCode must not
     * be null.
     */
    public Address getCity(String cityCode){

        Address address = new Address();
        for(ConfigCityInfo province: mCityInfos){
            if(cityCode.equals(province.getCode())){
                address.setProvince(province.getName());
                return address;
            }
            for(ConfigCityInfo city : province.getSub()){
                if(cityCode.equals(city.getCode())){
                    address.setProvince(province.getName());
                    address.setCity(city.getName());
                    return address;
                }
                // Cities without a district list are skipped, not searched.
                if(city.getSub() == null){
                    continue;
                }
                for (ConfigCityInfo district : city.getSub()){
                    if(cityCode.equals(district.getCode())){
                        address.setProvince(province.getName());
                        address.setCity(city.getName());
                        address.setDistrict(district.getName());
                        return address;
                    }
                }
            }
        }
        return null;
    }

    public static AddressSearch sInstance = null;

    /**
     * Double-checked locking, so the city JSON is loaded only by the first call that finds no
     * instance.
     */
    public static AddressSearch getInstance() {
        if (sInstance == null) {
            synchronized (AddressSearch.class) {
                if (sInstance == null) {
                    sInstance = new AddressSearch();
                }
            }
        }
        return sInstance;
    }

}
