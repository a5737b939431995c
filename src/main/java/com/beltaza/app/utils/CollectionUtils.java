/*
 * Groups objects by the integer key they expose through Groupable, returning either a map from key
 * to members or a list of those member lists.
 */
package com.beltaza.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public interface Groupable {
        int getGroupableKey();
    }

    /**
     * The groups come out in HashMap key order, not input order, while items inside each group
     * keep their input order. For example, items a, b, c with keys 2, 1, 2 give the groups [a, c]
     * and [b], in map order.
     */
    public static <V extends Groupable> List<List<V>> groupAsList(List<V> entities) {
        List<List<V>> result = new ArrayList<>();
        Map<Integer, List<V>> resultMap = groupAsMap(entities);
        for (Integer key : resultMap.keySet()) {
            result.add(resultMap.get(key));
        }
        return result;
    }

    public static <V extends Groupable> Map<Integer, List<V>> groupAsMap(List<V> entities) {
        Map<Integer, List<V>> resultMap = new HashMap<>();
        // Null or empty input returns an empty map, not null, so groupAsList then returns an empty
        // list.
        if (entities == null || entities.size() == 0) {
            return resultMap;
        }
        for (V v : entities) {
            if (!resultMap.containsKey(v.getGroupableKey())) {
                List<V> list = new ArrayList<>();
                list.add(v);
                resultMap.put(v.getGroupableKey(), list);
            } else {
                resultMap.get(v.getGroupableKey()).add(v);
            }
        }
        return resultMap;
    }


}
