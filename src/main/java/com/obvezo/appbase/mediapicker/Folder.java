/*
 * Groups Resource items under a name and path, with equality and hash taken from path alone;
 * FOLDER_ALL keeps a null path, so it equals every Folder whose path is null.
 */
package com.obvezo.appbase.mediapicker;

import java.util.List;

public class Folder {
    public static final Folder FOLDER_ALL = new Folder();
    public String name;
    public String path;
    public List<Resource> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Folder folder = (Folder) o;
        return !(path != null ? !path.equals(folder.path) : folder.path != null);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
