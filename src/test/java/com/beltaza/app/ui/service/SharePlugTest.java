/*
 * Tests sharing a private charger. Helpers grant location, camera and storage permissions, place a
 * spot through the map screen, fill the share form's required choices and answer the media picker
 * with a generated JPEG, and the tests call them in that order. One test submits with a photo,
 * then reads the share back through the API to check the address, property type, brand, uploaded
 * photo URL and the list's pending label. The other test submits without a photo and checks that
 * nothing reaches the server. SitesTest and SubmitSpotTest reuse these helpers.
 */
package com.beltaza.app.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PlugShare;
import com.beltaza.app.bean.ShareStationInfo;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.site.ShareSecondFragment;
import com.beltaza.app.ui.service.share.LocationSelectFragment;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePlugTest {

    /** A picture file of the user's, as the gallery would hand it over. */
    static File photo(String name) {
        // The file goes into the app cache dir and is overwritten if the name repeats. A 40 by 30
        // ARGB bitmap compressed as JPEG at quality 90 gives a small file that still decodes as a
        // real image.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // An IO failure becomes an AssertionError, so the calling test stops at once instead
            // of going on with a missing file.
            throw new AssertionError(e);
        }
        return f;
    }

    /** The screen opened the media picker: the user picks the file in the gallery; the picker's answer goes back. */
    static void pick(Activity form, File file) {
        // The form's Intent to the picker is kept because it is the request the last line matches
        // with receiveResult on the form.
        Intent toPicker = Screens.next(form, MediaSelectFragment.class);
        Activity picker = Screens.<Fragment>open(toPicker).getActivity();
        // The picker itself fires a chooser Intent. The test answers it with RESULT_OK and a file
        // URI, as a gallery would, then forwards whatever result code and Intent the picker set to
        // the form, so the form gets the answer of a full picker round trip.
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The permissions are granted on the application, so the location, camera and storage code on
     * any screen sees them. This must run before the map or picker screens open.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Places the new spot at the map centre and goes on to the next screen. */
    static <T extends Fragment> T placeOnMap(Activity from, Class<T> next) {
        final LocationSelectFragment location = Screens.open(Screens.next(from, LocationSelectFragment.class));
        final View submit = location.getView().findViewById(R.id.submit);
        // Waits for the submit button to become enabled rather than for a fixed time, so the
        // helper does not depend on how long the address lookup takes.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return submit.isEnabled(); // the map centre has an address
            }
        });
        Screens.clickBound(submit);
        // The next screen is looked up on the location screen's own activity, because that
        // activity is the one that starts it.
        return Screens.open(Screens.waitNext(location.getActivity(), next));
    }

    /** Fills the share form's required choices, all but the photos. */
    static View fill(ShareSecondFragment form) {
        // Waits until a brand row is shown, because clicks made earlier would hit choice lists
        // that are still empty.
        View root = SitesTest.waitForText(form, "示例汽车"); // the form's choices came from the server
        ((EditText) root.findViewById(R.id.detailAddress)).setText("望京西园三区5号楼地库");
        root.findViewById(R.id.notRequired).performClick();
        ((EditText) root.findViewById(R.id.telephoneNum)).setText("13800000003");
        root.findViewById(R.id.openType_yes).performClick();
        ((View) TestBackend.viewWithText(root, "停车场").getParent()).performClick();
        // The brand row and the first device and plug type layouts are chosen here.
        // newShareIsStoredAndListed later expects the stored brand and property type to read "1"
        // from these choices.
        Screens.clickRow(root, "示例汽车");
        root.findViewById(R.id.deviceTypeLayout1).performClick();
        root.findViewById(R.id.plug_type_layout_1).performClick();
        return root;
    }

    /** From my empty share list the user shares a new private charger; the server holds it and the list shows it. */
    @Test
    public void newShareIsStoredAndListed() {
        Screens.signIn("13800000003"); // shared nothing yet
        grant();
        // Waiting for the empty-list text also proves the account starts with no shares, which the
        // size check of 1 below relies on.
        Fragment list = SitesTest.openLink("cl://share/plug", "您还没分享过任何充电点");
        Screens.click(list.getView(), "分享充电点");
        ShareSecondFragment form = placeOnMap(list.getActivity(), ShareSecondFragment.class);

        View root = fill(form);
        // Tapping the first photo slot opens the media picker that pick then answers.
        root.findViewById(R.id.icon1).performClick();
        pick(form.getActivity(), photo("garage.jpg"));
        Screens.clickBound(root.findViewById(R.id.submit));
        // The toast is the only sign that the submit finished, so the test waits on it before
        // reading the result code the form set.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "提交成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(form.getActivity()).getResultCode());

        // Reads the server state directly through the API, blocking on the first emission, so the
        // checks do not depend on what the screens show.
        List<PlugShare> shares = Api.getMyApi().getPlugShare(0, 20).toBlocking().first().getList();
        assertEquals(1, shares.size());
        ShareStationInfo stored = Api.getMyApi().getShareDetail(shares.get(0).getId(), null).toBlocking().first().getData();
        assertEquals("望京西园三区5号楼地库", stored.getLocation().getAddress());
        assertEquals("1", stored.getPropertyType().get(0));
        assertEquals("1", stored.getSupportBrandsNew());
        assertEquals(1, stored.getParkImgs().size());
        // A filename that starts with http shows the photo was uploaded and replaced by a server
        // URL, not stored as the local path.
        assertTrue(stored.getParkImgs().get(0).getFilename().startsWith("http"));

        // the list, opened again, shows it waiting for review, with the charger speed picked in the form
        View again = SitesTest.openLink("cl://share/plug", "待审核").getView();
        assertNotNull(TestBackend.viewWithText(again, "慢速充电点"));
    }

    /** A share needs at least one photo; without one nothing is sent. */
    @Test
    public void shareWithoutPhotoIsRefused() {
        Screens.signIn("13800000003");
        grant();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Instead of going through the map screen, the form gets its location straight from the
        // start bundle under the keys lat, lng and address.
        Bundle at = new Bundle();
        at.putDouble("lat", 39.99);
        at.putDouble("lng", 116.47);
        at.putString("address", "望京西园");
        Activities.startActivity(main, ShareSecondFragment.class, at);
        ShareSecondFragment form = Screens.open(Screens.next(main, ShareSecondFragment.class));
        View root = fill(form);
        Screens.clickBound(root.findViewById(R.id.submit));
        // The toast is read right after the click with no wait, so the refusal happens in the form
        // before any request is made.
        assertEquals("请至少提供一张照片", ShadowToast.getTextOfLatestToast());
        // The form stays open and the server list stays empty, so a refused submit sends nothing.
        assertFalse(form.getActivity().isFinishing());
        assertEquals(0, Api.getMyApi().getPlugShare(0, 20).toBlocking().first().getList().size());
    }
}
