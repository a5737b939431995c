package com.beltaza.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltaza.app.App;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.common.CommonApi;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.utils.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Multipart parts: a photo is sent as the avatar screen sends it (part "data", sampled to
 * 400x400) and the server receives a JPEG within that size.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void photoIsScaledToTheLimitBeforeUpload() throws Exception {
        TestBackend.start();
        File photo = new File(App.Instance().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        builder.addPart(ApiUtils.part("data", photo, new Size(400, 400)));
        CommonApi.PictureData picture = Api.getCommonApi().uploadImg(builder.build()).toBlocking().first();

        assertTrue(picture.isSuccess());
        assertEquals(400, picture.getData().getWidth());
        assertEquals(300, picture.getData().getHeight());
        assertTrue(picture.getData().getImageUrl().endsWith(".jpg"));
    }
}
