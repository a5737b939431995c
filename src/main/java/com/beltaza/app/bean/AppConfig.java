/*
 * Serializable application configuration holding URL roots, hosts, default images and the spot
 * type, operation, property, tag, sort, city, brand and country lists, with plain getters and
 * setters. Two accessors derive data lazily. getAppRelated indexes the tag and type lists into
 * maps on first use and caches the result. getSpotHideInMap replaces a missing list with an empty
 * one. Because the index is cached, it reflects the lists as they stood at the first getAppRelated
 * call.
 */
package com.beltaza.app.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig extends BaseBean {

    private String clusterAnnotation;
    private String shareDefaultImage;

    private long updateTime = 0;

    /**
     * Default kept unless setAPP_NAME replaces it.
     */
    private String APP_NAME = "calnomex";
    private String imageRootUrl;
    private String webPageHost;
    private String sharePageHost;

    private String apiRootUrl;
    private List<SpotTypeInfo> spotTypes;
    private List<SpotOperationTypeInfo> spotOperationTypes;
    private List<SpotPropertyTypeInfo> spotPropertyTypes;
    private List<SpotTag> spotFilterTags;
    private List<SpotSortType> spotSortTypes;
    private List<String> spotHotCity;
    private List<String> pathPlanningHotCity;
    private List<String> socialBrandList;
    private List<String> spotHideInMap;
    private List<Country> countryList;

    public String getClusterAnnotation() {
        return clusterAnnotation;
    }

    public void setClusterAnnotation(String clusterAnnotation) {
        this.clusterAnnotation = clusterAnnotation;
    }

    public String getShareDefaultImage() {
        return shareDefaultImage;
    }

    public void setShareDefaultImage(String shareDefaultImage) {
        this.shareDefaultImage = shareDefaultImage;
    }

    /**
     * Cache for getAppRelated; it is built once and is not rebuilt when setSpotFilterTags or
     * setSpotTypes later change the lists.
     */
    private AppRelated appRelated;

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_NAME(String APP_NAME) {
        this.APP_NAME = APP_NAME;
    }

    public String getImageRootUrl() {
        return imageRootUrl;
    }

    public void setImageRootUrl(String imageRootUrl) {
        this.imageRootUrl = imageRootUrl;
    }

    public String getWebPageHost() {
        return webPageHost;
    }

    public void setWebPageHost(String webPageHost) {
        this.webPageHost = webPageHost;
    }

    public String getSharePageHost() {
        return sharePageHost;
    }

    public void setSharePageHost(String sharePageHost) {
        this.sharePageHost = sharePageHost;
    }

    public String getApiRootUrl() {
        return apiRootUrl;
    }

    public void setApiRootUrl(String apiRootUrl) {
        this.apiRootUrl = apiRootUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<SpotTypeInfo> getSpotTypes() {
        return spotTypes;
    }

    public void setSpotTypes(List<SpotTypeInfo> spotTypes) {
        this.spotTypes = spotTypes;
    }

    public List<SpotOperationTypeInfo> getSpotOperationTypes() {
        return spotOperationTypes;
    }

    public void setSpotOperationTypes(List<SpotOperationTypeInfo> spotOperationTypes) {
        this.spotOperationTypes = spotOperationTypes;
    }

    public List<SpotPropertyTypeInfo> getSpotPropertyTypes() {
        return spotPropertyTypes;
    }

    public void setSpotPropertyTypes(List<SpotPropertyTypeInfo> spotPropertyTypes) {
        this.spotPropertyTypes = spotPropertyTypes;
    }

    public List<SpotTag> getSpotFilterTags() {
        return spotFilterTags;
    }

    public void setSpotFilterTags(List<SpotTag> spotFilterTags) {
        this.spotFilterTags = spotFilterTags;
    }

    public List<SpotSortType> getSpotSortTypes() {
        return spotSortTypes;
    }

    public void setSpotSortTypes(List<SpotSortType> spotSortTypes) {
        this.spotSortTypes = spotSortTypes;
    }

    public List<String> getSpotHotCity() {
        return spotHotCity;
    }

    public void setSpotHotCity(List<String> spotHotCity) {
        this.spotHotCity = spotHotCity;
    }

    public List<String> getPathPlanningHotCity() {
        return pathPlanningHotCity;
    }

    public void setPathPlanningHotCity(List<String> pathPlanningHotCity) {
        this.pathPlanningHotCity = pathPlanningHotCity;
    }

    public List<String> getSocialBrandList() {
        return socialBrandList;
    }

    public void setSocialBrandList(List<String> socialBrandList) {
        this.socialBrandList = socialBrandList;
    }

    public List<Country> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<Country> countryList) {
        this.countryList = countryList;
    }

    /**
     * spotFilterTags and spotTypes must both be non-null on the first call, since AppRelated reads
     * each list's size; later calls return the same instance.
     */
    public AppRelated getAppRelated() {
        if (appRelated == null) {
            appRelated = new AppRelated(spotFilterTags, spotTypes);
        }
        return appRelated;
    }

    public List<String> getSpotHideInMap() {
        // The new empty list is stored in the field, so items a caller adds to the returned list
        // stay in this config.
        if (spotHideInMap == null) {
            spotHideInMap = new ArrayList<>();
        }
        return spotHideInMap;
    }

    public void setSpotHideInMap(List<String> spotHideInMap) {
        this.spotHideInMap = spotHideInMap;
    }

    /**
     * Lookup index built from the config lists: filter tags keyed by their id and spot types keyed
     * by their integer type.
     */
    public static class AppRelated extends BaseBean {

        private final Map<String, SpotTag> spotFilterTags;
        private final Map<Integer, SpotTypeInfo> spotTypes;

        public AppRelated(List<SpotTag> spotFilterTags, List<SpotTypeInfo> spotTypes) {
            // Each map starts with a capacity equal to its list size. Duplicate keys keep the last
            // element: tags with ids a, b, a give a two-entry map whose a entry is the third tag.
            this.spotFilterTags = new HashMap<>(spotFilterTags.size());
            for (SpotTag tag : spotFilterTags) {
                this.spotFilterTags.put(tag.getId(), tag);
            }

            // Same rule for types: a later entry with an equal type replaces an earlier one.
            this.spotTypes = new HashMap<>(spotTypes.size());
            for (SpotTypeInfo type : spotTypes) {
                this.spotTypes.put(type.getType(), type);
            }
        }

        /**
         * Returns the map itself, not a copy, so changes made through it alter this index.
         */
        public Map<String, SpotTag> getSpotFilterTags() {
            return spotFilterTags;
        }

        public Map<Integer, SpotTypeInfo> getSpotTypes() {
            return spotTypes;
        }

    }

    /**
     * Country entry pairing a code with a name.
     */
    public static class Country extends BaseBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
