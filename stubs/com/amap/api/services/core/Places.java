// Part of the replacement of AMap's search server (POI search, input tips, geocoding; the AMap SDK does not
// run on a JVM): the places it knows, read from places.csv (the file named by the system property
// amap.places, else the class-path resource com/amap/api/services/places.csv, else
// stubs/com/amap/api/services/places.csv under the working directory), matched by keyword and by distance.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Unlike AMap's search service, answers come only from this fixed list. The list is read on first
 * use and kept for the process, so later edits to the file are not seen. With no amap.places
 * property and neither file present there are simply no places; a path named by that property that
 * cannot be opened throws instead.
 */
public final class Places {

    private static final double EARTH_RADIUS = 6371008.8;

    /** One line of places.csv. */
    public static final class Place {
        public final String id;
        public final String name;
        public final String type;
        public final double latitude;
        public final double longitude;
        public final String address;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String adCode;
        public final String district;

        Place(String[] f) {
            id = f[0];
            name = f[1];
            type = f[2];
            latitude = Double.parseDouble(f[3]);
            longitude = Double.parseDouble(f[4]);
            address = f[5];
            province = f[6];
            city = f[7];
            cityCode = f[8];
            adCode = f[9];
            district = f[10];
        }

        public LatLonPoint point() {
            return new LatLonPoint(latitude, longitude);
        }

        /** The full address as AMap formats it: province, city, then the street address. */
        public String formatAddress() {
            String cityPart = city.equals(province) ? "" : city;
            return province + cityPart + address;
        }

        public PoiItem toPoiItem(LatLonPoint centre) {
            PoiItem item = new PoiItem(id, point(), name, address);
            item.setCityName(city);
            item.setCityCode(cityCode);
            item.setAdCode(adCode);
            if (centre != null) {
                item.setDistance((int) Math.round(distance(centre, point())));
            }
            return item;
        }

        boolean inCity(String wanted) {
            if (wanted == null || wanted.trim().isEmpty()) {
                return true;
            }
            String w = wanted.trim();
            return city.equals(w) || cityCode.equals(w) || adCode.equals(w) || city.startsWith(w)
                    || w.startsWith(city) || province.equals(w);
        }

        boolean matches(String keyword) {
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            return k.isEmpty() || name.toLowerCase(Locale.ROOT).contains(k) || address.toLowerCase(Locale.ROOT).contains(k)
                    || type.toLowerCase(Locale.ROOT).contains(k) || district.equals(keyword.trim());
        }
    }

    private static List<Place> sPlaces;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            sPlaces = load();
        }
        return sPlaces;
    }

    /**
     * Places whose name, address or type holds the keyword, in the city (any city when null or empty);
     * with a centre only those within radius metres (radius <= 0: no limit), nearest first.
     */
    public static List<Place> search(String keyword, String city, final LatLonPoint centre, int radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (place.matches(keyword == null ? "" : keyword) && place.inCity(city)
                    && (centre == null || radius <= 0 || distance(centre, place.point()) <= radius)) {
                found.add(place);
            }
        }
        if (centre != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(centre, a.point()), distance(centre, b.point()));
                }
            });
        }
        return found;
    }

    /** The known place nearest to a point. */
    public static Place nearest(LatLonPoint point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = distance(point, place.point());
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static List<Place> load() {
        List<Place> places = new ArrayList<>();
        try (InputStream in = open()) {
            if (in == null) {
                return places;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",", -1);
                if (fields.length >= 11) {
                    places.add(new Place(fields));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new IllegalStateException("cannot read the places file", e);
        }
        return places;
    }

    private static InputStream open() throws IOException {
        String path = System.getProperty("amap.places");
        if (path != null && !path.isEmpty()) {
            return new FileInputStream(path);
        }
        InputStream in = Places.class.getResourceAsStream("/com/amap/api/services/places.csv");
        if (in != null) {
            return in;
        }
        File file = new File("stubs/com/amap/api/services/places.csv");
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
