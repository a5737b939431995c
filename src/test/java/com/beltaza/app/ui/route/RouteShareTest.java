/*
 * Robolectric test of sharing a saved route as a picture. It plans a trip from Beijing to
 * Shijiazhuang, saves it and requires at least one via spot. It then opens the detail page with
 * the record and taps save, which starts the share page. It waits until every leg is totalled,
 * then chooses share and then save. It checks that a chooser wraps a send intent whose stream is a
 * JPEG file, that the picture's width is 0.67 of the page root's width, and that the last Media
 * Store insert went to the external images with the expected display name.
 */
package com.beltaza.app.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PathPlan;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The picture is drawn and stored for real, so the test runs with Robolectric's native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteShareTest {

    /** A saved route is shared from its page: the page is saved as a picture and offered to share. */
    @Test
    public void aSavedRouteIsSharedAsAPicture() throws Exception {
        OrderTesting.signIn();
        PathPlanCondition condition = new PathPlanCondition();
        condition.setVehicle(Api.getRouteApi().getUserVehicle().toBlocking().first().getData());
        // Smaller than the value in MyRouteTest; the assertion below depends on the plan having at
        // least one via spot.
        condition.setCurrentElectricRange(150000);
        PathPlan plan = Api.getRouteApi().plan(App.getGson().toJson(MyRouteTest.poi("北京市", 39.9087, 116.3975, "110101")),
                App.getGson().toJson(MyRouteTest.poi("石家庄市", 38.0428, 114.5149, "130102")), App.getGson().toJson(condition))
                .toBlocking().first().getData().get(0);
        // The server's saved copy is what the detail page is given.
        PathPlan saved = Api.getRouteApi().savePlanRecord(App.getGson().toJson(plan)).toBlocking().first().getData();
        assertTrue(saved.getViaSpots().size() > 0);

        Bundle args = new Bundle();
        // The detail fragment reads its route under the key "data"; putSerializable requires
        // PathPlan to be Serializable.
        args.putSerializable("data", saved);
        Activity detail = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), NavigationRouteDetailFragment.class, args)).setup().get();
        OrderTesting.idle(500);
        // The save button on the detail page starts the share page; Robolectric only records the
        // start, so the page is built from that intent.
        OrderTesting.click(detail.findViewById(R.id.save));
        final Activity share = Robolectric.buildActivity(CommonActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The share page is the fragment that CommonActivity hosts.
        final NavigationRouteShareFrame page = (NavigationRouteShareFrame) ((CommonActivity) share).getFragment();
        // every leg routed: the end row tells the whole distance
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the page totals the legs half a second after the last one
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The view can be null until the fragment's layout is in place.
                TextView whole = (TextView) page.getView().findViewById(R.id.kilometer);
                return whole != null && whole.getText().toString().startsWith("终点 | 全程");
            }
        });
        // the share entry at the end of the tool bar
        OrderTesting.click((View) TestBackend.viewWithText(page.getToolBar(), "分享").getParent());
        // The save option in the dialog writes the picture and then starts the share.
        OrderTesting.click(OrderTesting.inDialog("保存"));

        final Intent[] chooser = new Intent[1];
        // The chooser is started only after the picture is written, so the recorded starts are
        // polled until it appears.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                chooser[0] = shadowOf(share).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser carries the real send intent as EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is decoded, which gives the type and size without loading any pixels.
        size.inJustDecodeBounds = true;
        // The stream Uri points at a file on disk, so its path is read directly.
        byte[] jpeg = Files.readAllBytes(new File(image.getPath()).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals("image/jpeg", size.outMimeType);
        // The picture is 0.67 of the page's width, truncated to an int: for example, a root 1080
        // wide gives 723.6, which becomes 723.
        assertEquals((int) (share.findViewById(R.id.root).getWidth() * 0.67f), size.outWidth);
        // and it went into the pictures, under the user's name
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(share.getContentResolver()).getInsertStatements();
        // The last insert is checked, because earlier entries may come from other writes.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(inserts.size() - 1).getUri());
        assertEquals("电车小王行程规划", inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }
}
