/*
 * Covers publishing from the community. openPostScreen taps the camera, chooses post in the sheet,
 * and builds the PostFragment screen from the started intent. The tests send a text post to a
 * picked topic and watch it land first in the 全国 list, delete a pasted link with two backspaces,
 * open a video post, upload two gallery photos, and refuse a blank text. Screens pass results by
 * feeding each launched activity's result intent to its launcher, and the waits poll the backend
 * or the views while idling the main looper so delayed work runs.
 */
package com.beltaza.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.TimelineModel;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.post.PostFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.service.Screens;
import com.google.gson.Gson;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;
import com.rockerhieu.emojicon.emoji.People;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    static Activity openPostScreen(MainActivity main) {
        // Must run while the community page is showing, since the camera view is looked up on
        // MainActivity and the post item on its latest dialog.
        main.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The assert fixes which fragment the common host will show, before the activity is built
        // from that intent.
        assertEquals(PostFragment.class.getName(), intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** The community camera -> post screen with a picked topic; the queued post is published into the topic. */
    @Test
    public void cameraPostIsPublishedInTheBackground() {
        final MainActivity main = CommunityTabTest.openCommunity();
        // 全国 open (a finger on its word): the post goes to the top of its list as it is sent, then 发送成功 is told
        final ArrayList<View> found = new ArrayList<>();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Each poll advances the main looper by 100 ms so posted and delayed UI work runs
                // between checks.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                found.clear();
                main.getWindow().getDecorView().findViewsWithText(found, "全国", View.FIND_VIEWS_WITH_TEXT);
                // Only the first match is used, and it must be shown, not merely present in the
                // hierarchy.
                return !found.isEmpty() && found.get(0).isShown();
            }
        });
        TestBackend.touch(found.get(0), found.get(0).getWidth() / 2f);
        Activity post = openPostScreen(main);
        final EditText box = (EditText) post.findViewById(R.id.edit);
        box.setText("新到的充电卡很好用");
        // 表情 opens the emoji panel; a tapped emoji lands in the box; 键盘 brings the box back
        post.findViewById(R.id.emoji).performClick();
        final View panel = post.findViewById(R.id.emoji_pan_layout);
        // The first emoji of the People set is the one looked for in the panel, and its string is
        // what must end up in the box.
        final String smile = People.DATA[0].getEmoji();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View emoji = TestBackend.viewWithText(panel, smile);
                // The panel must be visible and the emoji view shown inside it, not just created.
                return panel.isShown() && emoji != null && emoji.isShown();
            }
        });
        TestBackend.viewWithText(panel, smile).performClick();
        assertTrue(box.getText().toString().contains(smile));
        assertTrue(post.findViewById(R.id.images).getHeight() > 0); // the photo row stays
        post.findViewById(R.id.keypad).performClick();
        assertTrue(box.hasFocus());
        // After 键盘 is tapped, the input-method shadow must also report the soft keyboard as
        // visible.
        assertTrue(shadowOf((InputMethodManager) post.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ShadowLooper.idleMainLooper(); // the next tap comes after this one is done
        // pick the topic in the topic list
        post.findViewById(R.id.add_topic).performClick();
        // The topic list is started for a result; toTopics is kept to deliver the topic screen's
        // result back to the post.
        Intent toTopics = shadowOf(post).getNextStartedActivity();
        Activity topics = Robolectric.buildActivity(CommonActivity.class, toTopics).setup().get();
        TopicPageTest.waitForTexts(topics, "充电经验分享");
        View row = TestBackend.viewWithText(topics.getWindow().getDecorView(), "充电经验分享");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Tapping the row sets the topic screen's result, which is relayed to the post screen
        // under the launching intent so the post takes that topic.
        shadowOf(post).receiveResult(toTopics, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        TestBackend.viewWithText(post.getWindow().getDecorView(), "发表").performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The timeline is queried with 2001 as the fourth argument, and its data is
                // serialised to JSON, so the text is found whichever field holds it.
                return new Gson().toJson(Api.getCommunityApi().getTimelineList(null, null, null, "2001", 0, 0, 20)
                        .toBlocking().first().data).contains("新到的充电卡很好用");
            }
        });
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View screen = main.getWindow().getDecorView(); // drawn as a phone draws its frames, so the pager slides on to 全国
                // The whole screen is drawn into an off-screen bitmap of the decor view's size on
                // every poll.
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                found.clear();
                screen.findViewsWithText(found, "新到的充电卡很好用", View.FIND_VIEWS_WITH_TEXT);
                View row = found.isEmpty() ? null : found.get(0);
                while (row != null && !(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                // Passes only when the row is visible on screen, sits at adapter position 0 of its
                // list, and the 发送成功 toast has been shown.
                return row != null && row.getGlobalVisibleRect(new Rect()) && ((RecyclerView) row.getParent()).getChildAdapterPosition(row) == 0
                        && ShadowToast.showedToast("发送成功");
            }
        });
    }

    /** On a topic's post form, a link pasted from a web page goes whole with two backspaces; the topic stays. */
    @Test
    public void pastedLinkIsDeletedWhole() {
        SignIn.as("13800000001");
        Activity topic = TopicPageTest.openLink("cl://social/topic?tid=2001");
        TopicPageTest.waitForTexts(topic, "今天在望京充电很顺利，快充半小时充到80%。");
        // over finds 发帖 over the topic's post list; the dialog that follows offers 发帖 again, and
        // its last match is tapped.
        TopicPageTest.over(topic.findViewById(R.id.recycler_topic_detail_post), "发帖").performClick();
        MyScreens.clickLastInDialog("发帖");
        // The post screen is built from the intent that the topic page started for PostFragment.
        Activity post = Robolectric.buildActivity(CommonActivity.class, Screens.next(topic, PostFragment.class)).setup().get();
        EditText box = (EditText) post.findViewById(R.id.edit);
        ((ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newHtmlText("link", "国贸充电站", "<a href=\"https://example.com/spot/1\">国贸充电站</a>"));
        // Touching near the right edge puts the caret at the end of the box, after the topic tag
        // the form starts with, which is where the paste lands.
        TestBackend.touch(box, box.getWidth() - 10f);
        // ctrl+V on the phone's keyboard: the window hands it to the box as a shortcut
        View screen = post.getWindow().getDecorView();
        screen.dispatchKeyShortcutEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_V, 0, KeyEvent.META_CTRL_ON));
        // The box starts with the topic tag between spaces, and only the link's text is pasted
        // after it.
        assertEquals(" #充电经验分享# 国贸充电站", box.getText().toString());
        for (int i = 0; i < 2; i++) { // the first backspace marks the link, the second takes it
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        // Only the link is gone; the tag and the spaces around it remain.
        assertEquals(" #充电经验分享# ", box.getText().toString());
    }

    /** The community camera's sheet shows 视频 beside 发帖; tapping it opens the post screen with the video's place. */
    @Test
    public void videoChoiceOpensAVideoPost() {
        MainActivity main = CommunityTabTest.openCommunity();
        main.findViewById(R.id.camera).performClick();
        // The sheet's decor view is kept because the later polls must look inside this dialog.
        final View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                View video = TestBackend.viewWithText(sheet, "视频");
                return video != null && video.isShown();
            }
        });
        TestBackend.viewWithText(sheet, "视频").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostFragment.class.getName(), intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        Activity post = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // A shown thumbnail is what marks this form as a video post.
        assertTrue(post.findViewById(R.id.thumbnail).isShown());
    }

    /** Photos picked in the gallery (the files a user chose) are uploaded and the post holds their URLs. */
    @Test
    public void photoPostHoldsTheUploadedPhotos() throws Exception {
        MainActivity main = CommunityTabTest.openCommunity();
        // The permissions are granted before the picker is reached from the post screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity post = openPostScreen(main);
        ((RecyclerView) post.findViewById(R.id.images)).getChildAt(0).findViewById(R.id.icon).performClick();
        // The add cell at index 0 of the images list starts the picker, and its intent must name
        // MediaSelectFragment.
        Intent toPicker = shadowOf(post).getNextStartedActivity();
        assertEquals(MediaSelectFragment.class.getName(), toPicker.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        Activity picker = Robolectric.buildActivity(CommonActivity.class, toPicker).setup().get();
        // the gallery answers with the two pictures the user chose
        Intent chosen = new Intent();
        // Two distinct temp PNG files go into one ClipData, the form a multi-pick from the gallery
        // takes.
        chosen.setClipData(new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(photo())));
        chosen.getClipData().addItem(new ClipData.Item(photo()));
        // The picker's pending launch, the gallery, is answered with RESULT_OK and both photos;
        // the picker's own result is then passed to the post screen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        shadowOf(post).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        com.beltaza.app.ui.service.Screens.photoInSight((RecyclerView) post.findViewById(R.id.images), 1, R.id.icon, R.id.close); // the second photo's delete button
        ((EditText) post.findViewById(R.id.edit)).setText("两张充电站的照片");
        TestBackend.viewWithText(post.getWindow().getDecorView(), "发表").performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                for (TimelineModel m : Api.getCommunityApi().getTimelineList(null, null, null, null, 0, 0, 20).toBlocking().first().data) {
                    if (m.modelData != null && "两张充电站的照片".equals(m.modelData.content)) {
                        // The post is found by its text, and it passes only with two images whose
                        // second URL starts with http, so the upload replaced the local file URI
                        // with an address from the server.
                        return m.modelData.images.size() == 2 && m.modelData.images.get(1).imageUrl.startsWith("http");
                    }
                }
                // No matching post yet keeps the wait going.
                return false;
            }
        });
    }

    private static Uri photo() throws Exception {
        // Writes a blank 40×30 RGB PNG to a new temp file with ImageIO, so each call returns a
        // different file URI.
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** A text of blanks only is not posted; the screen stays open. */
    @Test
    public void blankPostIsRefused() {
        MainActivity main = CommunityTabTest.openCommunity();
        Activity post = openPostScreen(main);
        TextView submit = (TextView) TestBackend.viewWithText(post.getWindow().getDecorView(), "发表");
        // fill reads the button's background colour before any text is typed, so it can be
        // compared once the box holds blanks.
        int idle = fill(submit);
        ((EditText) post.findViewById(R.id.edit)).setText("   ");
        // typed, 发表 turns white on a colour of its own, seen on the white bar
        assertNotEquals(idle, fill(submit));
        // The fill must also differ from the label's text colour, so the white label stands out
        // against it.
        assertNotEquals(submit.getCurrentTextColor(), fill(submit));
        TestBackend.viewWithText(post.getWindow().getDecorView(), "发表").performClick();
        // Blanks change how the button looks, but the click must not close the screen.
        assertEquals(false, post.isFinishing());
    }

    private static int fill(View view) {
        // Reads the background's current state drawable as a GradientDrawable and takes its
        // default colour; a background of any other type fails the cast.
        assertNotNull("发表 has a background", view.getBackground());
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
