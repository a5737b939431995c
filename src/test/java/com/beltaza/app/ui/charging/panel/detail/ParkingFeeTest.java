/*
 * Drives the parking-fee form for spot 1002 under Robolectric against the test backend: open()
 * signs in, grants camera and storage permissions and starts the fragment with the spot id, and
 * each test works on the screen it returns. The photo test chains three result hand-offs (form to
 * picker, picker to gallery, gallery back) by feeding each shadow the result of the screen it
 * launched. It then submits and reads what the backend recorded. The other test checks that the
 * submit button follows whether the note box is empty.
 */
package com.beltaza.app.ui.charging.panel.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.my.MyScreens;
import com.google.gson.JsonObject;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.Records;

/** The (deprecated, unlinked) parking-fee note of a spot, with a photo. */
@RunWith(RobolectricTestRunner.class)
public class ParkingFeeTest {

    static BaseActivity open() {
        MyScreens.signIn();
        // Permissions are granted on the application shadow before the form exists, so any
        // permission check made from this screen onward finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Bundle args = new Bundle();
        // The spot id 1002 is what the first test expects back as plugId in the stored record.
        args.putString("spotId", "1002");
        return MyScreens.open(PostParkingPriceFragment.class, args);
    }

    public static File photo() throws IOException {
        // Writes a blank 400×300 ARGB bitmap as JPEG at quality 90 into the app cache as fee.jpg,
        // replacing any earlier file of that name, and returns the file for use as the gallery's
        // answer.
        File photo = new File(App.Instance().getCacheDir(), "fee.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return photo;
    }

    @Test
    public void aNoteWithAPhotoIsStoredForTheSpot() throws IOException {
        BaseActivity post = open();
        MyScreens.type(post, R.id.edit, "白天每小时5元，夜间免费");
        // the add cell opens the picker, which opens the gallery; a photo is picked there
        ((RecyclerView) post.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.icon).performClick();
        // waitForResult waits until the form has started the picker for a result; the returned
        // intent is both the screen to follow and the key the picker's result is delivered under
        // later.
        ShadowActivity.IntentForResult toPicker = MyScreens.waitForResult(post, MediaSelectFragment.class.getName());
        BaseActivity picker = MyScreens.follow(toPicker.intent);
        // The picker launches the gallery for a result; the test answers that request with a file
        // URI pointing at the generated JPEG.
        Intent toGallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The picker's own result code and intent are relayed to the form under the intent that
        // launched the picker, as the system would on returning.
        shadowOf(post).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        com.beltaza.app.ui.service.Screens.photoInSight((RecyclerView) post.findViewById(R.id.list), 0, R.id.icon, R.id.close);
        TestBackend.viewWithText(post.getWindow().getDecorView(), "提交").performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return post.isFinishing(); // the server's answer closes the form
            }
        });
        // Records.of gives what the backend stored under parkfee; get(0) is taken as this
        // submission. The pictures value of 1 matches the single photo picked.
        List<JsonObject> notes = Records.of("parkfee");
        assertEquals("1002", notes.get(0).get("plugId").getAsString());
        assertEquals("白天每小时5元，夜间免费", notes.get(0).get("input").getAsString());
        assertEquals(1, notes.get(0).get("pictures").getAsInt());
    }

    @Test
    public void withoutANoteItCannotBeSubmitted() {
        BaseActivity post = open();
        View submit = TestBackend.viewWithText(post.getWindow().getDecorView(), "提交");
        // With the note box empty the button starts disabled; typing enables it, and clearing back
        // to an empty string disables it again, so the state is recomputed on every change rather
        // than set once.
        assertFalse(submit.isEnabled());
        MyScreens.type(post, R.id.edit, "免费");
        assertTrue(submit.isEnabled());
        MyScreens.type(post, R.id.edit, "");
        assertFalse(submit.isEnabled());
    }
}
