package com.beltaza.app.ui.service.share.collect;

import com.obvezo.appbase.mediapicker.Resource;

/**
 * One photo slot of the device form: the prompt shown while empty and the photo picked for it
 * (null while empty).
 */
public class UploadImagePosition {

    private String description;
    private Resource resource;

    public UploadImagePosition(String description) {
        this.description = description;
    }

    public UploadImagePosition(Resource resource) {
        this.resource = resource;
    }

    public String getDescription() {
        return description;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
