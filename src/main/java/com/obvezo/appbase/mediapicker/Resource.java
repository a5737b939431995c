/*
 * A serializable, cloneable record of one picture, carried in intents between the picker and its
 * callers. Identity is the local file path alone: width, height, server file name and the selected
 * flag play no part in equals or hashCode. This lets the picker drop repeats of the same file.
 */
package com.obvezo.appbase.mediapicker;

import java.io.Serializable;

/**
 * A picked (or taken) picture: its local file, its size in pixels, and the file name it got on
 * the server once uploaded.
 */
public class Resource implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String filePath;
    private String filename;
    private int width;
    private int height;
    private boolean isSelected;

    public Resource() {
    }

    public Resource(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public Resource clone() {
        try {
            // A shallow copy. All fields are strings or primitives, so the copy can be changed
            // without affecting the original.
            return (Resource) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Equal when they are the same local file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Resource resource = (Resource) o;
        // Two resources with no path count as equal. A subclass instance never equals a plain
        // Resource, because the classes must match exactly.
        return filePath != null ? filePath.equals(resource.filePath) : resource.filePath == null;
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : 0;
    }
}
