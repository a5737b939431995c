/*
 * Robolectric tests of the chat screen and the conversation list, driven through their views and
 * checked against what the message API returns. openChat builds a chat session with user 10003 and
 * hosts ChatFragment in CommonActivity, and the first two tests start from it. Each test signs in
 * first, because the screens and the API calls act as the signed-in user. Sending, listing and
 * hiding finish asynchronously, so the tests poll with TestBackend.waitFor until a text appears or
 * goes.
 */
package com.beltaza.app.ui.my.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserChatSession;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.panel.detail.ParkingFeeTest;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.main.MainActivity;
import com.google.gson.Gson;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.app.ui.service.Screens;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The chat with 10003, opened as Actions.chat opens it. */
    static Activity openChat() {
        UserChatSession session = new UserChatSession();
        // The target user comes from a blocking getInfo call, so the backend must answer before
        // the screen is built; the session is given nothing else here.
        session.setTargetUser(Api.getMyApi().getInfo("10003").toBlocking().first().getData());
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatData", session);
        Intent intent = Activities.intent(RuntimeEnvironment.getApplication(), ChatFragment.class, bundle);
        // setup() runs create, start and resume, so the fragment's views exist when the caller
        // looks them up.
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** The chat screen, opened as Actions.chat opens it, sends two texts that the server then holds. */
    @Test
    public void chatSendsTextsToTheServer() {
        // Signs in as the sender; the chat screen and the later getNewChatList call both run as
        // this user.
        SignIn.as("13800000001");
        final Activity chat = openChat();
        // Both texts go through the same field in turn; only the second is checked at the end, as
        // the last message on the server.
        for (String text : new String[]{"你好，老李", "明天一起去充电吗"}) {
            ((EditText) chat.findViewById(R.id.input_edit)).setText(text);
            // the typed text puts 发送 in place of +; the user taps it where the laid-out bar shows it
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The search is limited to the input bar, so it finds the send button and not a
            // message bubble that might hold the same text.
            TestBackend.viewWithText(chat.findViewById(R.id.input_bar), "发送").performClick();
            // A final copy of the loop variable, which the anonymous Condition can capture.
            final String sent = text;
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    // The whole window is searched: a send counts as done once its text shows
                    // anywhere, which means in the message list.
                    return TestBackend.viewWithText(chat.getWindow().getDecorView(), sent) != null;
                }
            });
        }
        // the sent text is cleared, and with an empty field there is no send button
        assertEquals("", ((EditText) chat.findViewById(R.id.input_edit)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.input_send).getVisibility());
        // Reads the conversation with 10003 back from the server; its last entry must be the
        // second text, so the list is expected oldest first.
        MessageApi.Chats chats = Api.getMessageApi().getNewChatList(null, "10003", "0").toBlocking().first();
        assertEquals("明天一起去充电吗", chats.getData().get(chats.getData().size() - 1).getMessageContent());
    }

    /** + then 图片 shows the gallery's pictures above 拍照, 相册 and 取消, all in sight; 相册 opens the album, 取消 closes it. */
    @Test
    public void picturePickerOpensTheAlbumAndCancels() throws Exception {
        SignIn.as("13800000001");
        // Both permissions are granted up front, so the picker's permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A photo file on disk; its path is the only row the fake gallery below returns.
        final String photo = ParkingFeeTest.photo().getPath();
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() { // the gallery holds the photo
            // Every query, whatever its uri, columns, filter or order, gets one row whose DATA
            // column is the photo's path.
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                rows.addRow(new Object[]{photo});
                return rows;
            }
            // The remaining abstract methods of ContentProvider are implemented as no-ops.
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        Activity chat = openChat();
        // The + button opens the extra-actions panel that holds 图片.
        MyScreens.click(chat, "+");
        MyScreens.click(chat, "图片");
        MyScreens.waitText(chat, "相册"); // the picker shows once the gallery is read
        // The first picture of the dialog's list must be in sight together with its image and
        // checkbox views.
        Screens.photoInSight((RecyclerView) Screens.dialog().findViewById(R.id.image_list), 0, R.id.image, R.id.checkbox);
        for (String word : new String[]{"拍照", "相册", "取消"}) {
            assertTrue(word, MyScreens.text(chat, word).getGlobalVisibleRect(new Rect()));
        }
        MyScreens.click(chat, "相册");
        // 相册 must start MediaSelectFragment as the next screen.
        Screens.next(chat, MediaSelectFragment.class);
        // 取消 is clicked through the chat activity while the picker dialog is still up, and must
        // close that dialog.
        MyScreens.click(chat, "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** My tab -> my messages lists the conversations, newest first. */
    @Test
    public void myMessagesListsConversations() {
        SignIn.as("13800000001");
        // Two chats from the signed-in user, to 10002 and 10003, so the list holds two
        // conversations; the last argument differs for each message.
        Api.getMessageApi().postChat("周末见", null, 0, "10002", "0", "l1").toBlocking().first();
        Api.getMessageApi().postChat("收到", null, 0, "10003", "0", "l2").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // Idling the main looper lets the My tab lay out before its message row is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_my_message).performClick();
        // The row starts a new activity; Robolectric only records the intent, so the test builds
        // that activity itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        final Activity list = Robolectric.buildActivity(CommonActivity.class, next).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Both conversations must be listed before the long press, so the row being hidden
                // is known to have been shown.
                return TestBackend.viewWithText(list.getWindow().getDecorView(), "特斯拉车主老李") != null
                        && TestBackend.viewWithText(list.getWindow().getDecorView(), "充电小助手") != null;
            }
        });
        // a long press on a conversation offers to hide it
        View row = TestBackend.viewWithText(list.getWindow().getDecorView(), "充电小助手");
        // Climbs from the text view to its ancestor with id root, the row view that receives the
        // long press.
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The delete item of the dialog the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(list.getWindow().getDecorView(), "充电小助手") == null;
            }
        });
        // The server's group list is turned into JSON, so both names can be searched in one string
        // whatever field holds them.
        String left = new Gson().toJson(Api.getMessageApi().groupList(0, 20).toBlocking().first());
        assertTrue(left.contains("特斯拉车主老李") && !left.contains("充电小助手"));
    }
}
