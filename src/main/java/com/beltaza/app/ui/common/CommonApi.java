package com.beltaza.app.ui.common;

import com.beltaza.app.bean.ImageURL;
import com.obvezo.appbase.http.BaseModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Uploads shared by several screens.
 */
public interface CommonApi {

    /**
     * Uploads one image, sent as the multipart part "data" (image/jpeg).
     */
    @POST("/system/uploadImg")
    Observable<PictureData> uploadImg(@Body RequestBody body);

    class PictureData extends BaseModel {
        private ImageURL data;

        public ImageURL getData() {
            return data;
        }

        public void setData(ImageURL data) {
            this.data = data;
        }
    }

    /**
     * The uploaded images as the form fields of a post: imageUrl[i][id], imageUrl[i][url],
     * imageUrl[i][height] and imageUrl[i][width]. Built by the app, not read from the server.
     */
    class ImgResp {
        private final Map<String, String> data;

        public ImgResp(Map<String, String> data) {
            this.data = data;
        }

        public Map<String, String> getData() {
            return data;
        }
    }
}
