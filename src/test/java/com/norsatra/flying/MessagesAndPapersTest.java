/*
 * Drives two flows through the real screens. In the message list, opening a message's details
 * marks it read once the list resumes. In the papers form, a runner not yet reviewed sees each
 * submit name the first missing item, until all text fields and four photos are in. Photos come
 * either from a gallery pick, answered with a JPEG written to the app's files, or from the camera:
 * the test registers its own MediaStore provider to learn the file path the camera intent names,
 * then writes the picture there. Native graphics mode lets these JPEGs be really encoded and
 * decoded.
 */
package com.norsatra.flying;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norsatra.flying.ui.main.MainActivity;
import com.norsatra.flying.ui.main.mycenter.MsgDetailsActivity;
import com.norsatra.flying.ui.main.mycenter.MsgNotifyActivity;
import com.norsatra.flying.ui.register.EditRunmanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesAndPapersTest extends AppTestSupport {

    private static int icon(RecyclerView rv, int position) {
        // The holder is null when the row at that position is not laid out, so callers wait for it
        // first.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // Returns the resource id the icon's drawable was created from, which tells the unread
        // icon from the read one.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void messagesMarkReadAndOpenDetails() {
        loginAs("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.tv_msg).performClick();
        ActivityController<MsgNotifyActivity> controller = Robolectric.buildActivity(MsgNotifyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MsgNotifyActivity messages = controller.get();
        RecyclerView rv = messages.findViewById(R.id.rv_content);
        // Waits both for three messages and for the first row to be bound, because the adapter
        // count can be reached before layout.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("系统升级通知", text(messages, R.id.tv_title));
        assertEquals(R.drawable.jhgigi, icon(rv, 0));

        // Tapped through the list rather than performClick, so the touch passes the list's row
        // handling as a finger's would.
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_scan));
        // peek leaves the intent in place for follow to consume.
        waitUntil(() -> shadowOf(messages).peekNextStartedActivity() != null);
        MsgDetailsActivity details = follow(messages, MsgDetailsActivity.class);
        assertEquals(server.root() + "page/message/1", shadowOf((WebView) details.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("消息详情", text(details, R.id.tv_title));

        // Pausing and resuming the list, as returning from the details screen does, brings the
        // read icon for the first message; the second stays unread.
        controller.pause().resume();
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null && icon(rv, 0) == R.drawable.icon_read);
        assertEquals(R.drawable.jhgigi, icon(rv, 1));
    }

    private static File picture(String name) throws Exception {
        // Written under the app's files directory, so the Uri handed back from the gallery points
        // at a file the app can read.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        return write(file);
    }

    private static File write(File file) throws Exception {
        // Creates the parent directories first, since the camera path may lie in a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        // A solid 1200x900 picture saved as JPEG at quality 95, so the upload sends a real,
        // decodable image.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Taps the photo, picks from the gallery or takes one with the camera, and waits for the upload. */
    private void addPhoto(EditRunmanActivity papers, int photoId, boolean camera, int uploaded) throws Exception {
        papers.findViewById(photoId).performClick();
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tv_pz is treated as the camera option and tv_pick_pic as the gallery option.
        choose.getContentView().findViewById(camera ? R.id.tv_pz : R.id.tv_pick_pic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(papers).getNextStartedActivityForResult();
        Intent result = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            // The path is the one MediaProvider.call recorded; writing the JPEG there does the
            // camera's part before the result is delivered.
            write(new File(media.scanned));
        } else {
            assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
            // Each photo id gets its own file name, so the pictures for different slots do not
            // overwrite each other.
            result = new Intent().setData(Uri.fromFile(picture("gallery" + photoId + ".jpg")));
        }
        // The camera result carries no data Intent; only the gallery result carries a Uri.
        shadowOf(papers).receiveResult(request.intent, Activity.RESULT_OK, result);
        // uploaded is the server's expected image count once this photo is in, 1 to 4 in order, so
        // a missing or extra upload stalls the wait.
        waitUntil(() -> server.imageCount() == uploaded && ((ImageView) papers.findViewById(photoId)).getDrawable() != null);
    }

    /** The device's media store, which Android asks to scan the file a camera intent names. */
    static class MediaProvider extends android.content.ContentProvider {
        /**
         * Set by call to the file path the camera request names; null until a camera intent has
         * been prepared in this test.
         */
        String scanned;

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // arg is the file path; the Bundle's "out" entry is a content Uri under the external
            // images path, ending in the path's hashCode.
            scanned = arg;
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable("out", Uri.parse("content://media/external/images/media/" + arg.hashCode()));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports JPEG; the other operations do nothing.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /**
     * JUnit creates a new test object for each test, so every test starts with its own provider
     * and scanned set to null.
     */
    private final MediaProvider media = new MediaProvider();

    private void registerMediaStore() {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority; registering it makes the shadow
        // content resolver send MediaStore calls here. It must run before the camera option is
        // picked.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    @Test
    public void unreviewedRunnerSubmitsPapers() throws Exception {
        registerMediaStore();
        loginAs("13800000003", "123456");
        MainActivity main = launch(MainActivity.class, new Intent());
        // The audit entry becomes visible asynchronously, so the click waits until it shows.
        waitUntil(() -> main.findViewById(R.id.tv_audit).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_audit).performClick();
        EditRunmanActivity papers = follow(main, EditRunmanActivity.class);
        // The form's login name and password come prefilled with the logged-in account.
        assertEquals("13800000003", text(papers, R.id.login_name));
        assertEquals("123456", text(papers, R.id.password));

        int[] fields = {R.id.username, R.id.sfz, R.id.now_address, R.id.my_jbo, R.id.second_contact_name, R.id.second_contact};
        String[] missing = {"请输入姓名", "请输入身份证", "请输入现居住地的详细地址", "请填写您所从事的职业",
                "请填写第二联系人的姓名", "请填写第二联系人的手机号码", "请上传个人形象照"};
        String[] values = {"王跑跑", "430102199001011234", "长沙市芙蓉区五一大道1号", "自由职业", "王妈妈", "13900000001"};
        // Each pass submits with field i still empty, expects its prompt, then fills the field.
        // Example: i = 0 expects the name prompt and then types the name. The seventh prompt, for
        // the portrait photo, is checked after the loop.
        for (int i = 0; i < fields.length; i++) {
            clickForToast(papers.findViewById(R.id.tv_submit), missing[i]);
            type(papers, fields[i], values[i]);
        }
        clickForToast(papers.findViewById(R.id.tv_submit), missing[6]);
        addPhoto(papers, R.id.img_logo, false, 1);
        // With the portrait uploaded, the next missing item is the ID card's front.
        clickForToast(papers.findViewById(R.id.tv_submit), "请上传身份证正面照");
        // Front and back both go in before the hand-held photo is asked for; camera and gallery
        // alternate, so each upload path is exercised twice.
        addPhoto(papers, R.id.submit_sfz_front, true, 2);
        addPhoto(papers, R.id.submit_sfz_reverse, false, 3);
        clickForToast(papers.findViewById(R.id.tv_submit), "请上传手持身份证照");
        addPhoto(papers, R.id.submit_sfz_hands, true, 4);

        clickForToast(papers.findViewById(R.id.tv_submit), "提交成功");
        // A successful submit finishes the form, and the server records status 2 and the entered
        // name for this runner.
        assertTrue(papers.isFinishing());
        assertEquals(2, server.runnerByPhone("13800000003").get("status").getAsInt());
        assertEquals("王跑跑", server.runnerByPhone("13800000003").getAsJsonObject("papers").get("name").getAsString());
        // The audit entry hides again after the submit.
        waitUntil(() -> main.findViewById(R.id.tv_audit).getVisibility() == View.GONE);
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
        registerMediaStore();
        loginAs("13800000003", "123456");
        ActivityController<EditRunmanActivity> controller = Robolectric.buildActivity(EditRunmanActivity.class).setup();
        controller.get().findViewById(R.id.img_logo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pz).performClick();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The photo is written while the first instance exists, then the screen is recreated
        // before the result arrives, as when Android destroys the activity during the camera; the
        // result goes to the new instance.
        write(new File(media.scanned));
        EditRunmanActivity papers = controller.recreate().get();
        shadowOf(papers).receiveResult(request.intent, Activity.RESULT_OK, null);
        // One upload and a drawn photo show the recreated screen still found the picture.
        waitUntil(() -> server.imageCount() == 1 && ((ImageView) papers.findViewById(R.id.img_logo)).getDrawable() != null);
    }
}
