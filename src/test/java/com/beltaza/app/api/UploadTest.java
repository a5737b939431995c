package com.beltaza.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltaza.app.App;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.SignIn;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.utils.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Multipart parts: a photo is sent as the avatar screen sends it (part "data", sampled to
 * 400x400) and the server receives a JPEG within that size; a video goes up with its cover.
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

    /** A video goes up as its file and its cover photo; the answer holds the video's address and the cover's size. */
    @Test
    public void videoUploadsWithItsCover() throws Exception {
        SignIn.as("13800000001");
        File cover = new File(App.Instance().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        CommunityApi.UploadVideo video = Api.getCommunityApi().uploadVideo(
                MultipartBody.Part.createFormData("file", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{0, 0, 0, 24})),
                ApiUtils.part("data", cover)).toBlocking().first();

        assertTrue(video.isSuccess());
        assertTrue(video.videoURL.getVideoUrl().endsWith(".mp4"));
        assertEquals(300, video.videoURL.getHeight());
    }
}
