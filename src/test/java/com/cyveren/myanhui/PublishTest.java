/*
 * Exercises each publish screen end to end against the stub server: a text post with nine
 * pictures, an article with a cover, an inline picture and a topic, a video, a post from a topic's
 * page, and a repost that also comments. Each test first logs in a new user, then drives the
 * screen through Robolectric and answers its picker intents by hand. It then reads the result back
 * through the API and through the home feed, the detail screen and the photo browser. The static
 * counter gives every login its own name and phone, and pick must follow the click that launched a
 * picker.
 */
package com.cyveren.myanhui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.main.MainHeaderActivity;
import com.cyveren.myanhui.ui.main.MainPostActivity;
import com.cyveren.myanhui.ui.main.MainVideoActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.mine.info.TopicListtActivity;
import com.cyveren.myanhui.ui.photo.PhotoBrowserActivity;
import com.judd.trump.util.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Repost, text with pictures, article, video, a topic's feed; pictures come from the system picker and
 * show, as drawn, loaded from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    /**
     * Counter of users registered in this JVM and never reset; login pre-increments it and formats
     * it into the phone, so the third login gets 13900000003.
     */
    private static int users;

    /** Lets ButterKnife's click debounce reset even when a test stops early. */
    @After
    public void idle() {
        // The supplier is already true, so this idles the main looper once and returns without
        // sleeping.
        Server.await(() -> true);
    }

    @Test
    public void textWithNinePicturesShowsInFeedAndDetail() throws Exception {
        // The pre-increment runs before login, so the name suffix and the phone number come from
        // the same counter value.
        login("图文" + ++users);
        MainHeaderActivity a = Robolectric.buildActivity(MainHeaderActivity.class).setup().get();
        publish(a);
        // With empty content the screen must refuse with this toast; String.valueOf turns a
        // missing toast into "null", so the wait keeps polling instead of throwing.
        Server.await(() -> "请输入内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.addPic).performClick();
        Uri[] pics = new Uri[9];
        // Sizes 40 to 48 give each of the nine files its own colour and an 80x40 to 96x48 bitmap.
        for (int i = 0; i < 9; i++) pics[i] = Uri.fromFile(picture("t" + i, 40 + i));
        pick(a, pics);
        RecyclerView grid = a.findViewById(R.id.image_rv);
        assertEquals(9, grid.getAdapter().getItemCount());
        // The grid gets an explicit measure and layout so its view holders exist;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Tapping the last tile must open the photo browser rather than the picker again.
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals(PhotoBrowserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ((EditText) a.findViewById(R.id.postContent)).setText("九张照片");
        publish(a);
        Server.await(a::isFinishing);
        // Relies on the post just made being the first entry of the recommend list.
        Feed feed = newest();
        // Thread type 2 marks a text post with pictures; the later tests expect 1 for an article,
        // 4 for a video and 3 for a repost.
        assertEquals(2, feed.getThreadtype());
        assertEquals("九张照片", feed.getMessage());
        assertEquals(9, feed.getHeadline_pic().size());
        // Uploaded pictures land in the stub server's file map under the same path the feed
        // reports.
        assertTrue(Server.get().store.files.containsKey(feed.getHeadline_pic().get(0)));
        Feed detail = ApiClient.getApi().getFeedDetail(feed.getTid()).execute().body().getData();
        assertEquals("九张照片", detail.getInfo().getMessageX());
        assertEquals(feed.getHeadline_pic(), detail.getInfo().getHeadline_pic());

        // The expected colour is read from the stored upload, not from color(40), so each screen
        // is compared with what the server actually holds.
        byte[] first = Server.get().store.files.get(feed.getHeadline_pic().get(0));
        Bitmap sent = BitmapFactory.decodeByteArray(first, 0, first.length);
        int color = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentFeed home = FeedTest.homePages(main)[0];
        Server.await(() -> FeedTest.tids(home).contains(feed.getTid()));
        // The row is located by the post's position in the fragment's loaded thread ids.
        View row = FeedTest.row(home.getView().findViewById(R.id.recyclerView), FeedTest.tids(home).indexOf(feed.getTid()));
        ImageView inFeed = (ImageView) ((ViewGroup) row.findViewById(R.id.ngl_images)).getChildAt(0);
        // shows unwraps a cross-fade or level list and passes when each channel at the centre is
        // within 3 of the colour.
        Server.await(() -> Server.shows(inFeed.getDrawable(), color));

        PostDetailActivity post = PostDetailTest.open(feed.getTid());
        ImageView inDetail = (ImageView) ((ViewGroup) post.findViewById(R.id.ngl_images)).getChildAt(0);
        Server.await(() -> Server.shows(inDetail.getDrawable(), color));
        inDetail.performClick();
        // The browser is built from the intent the tap started, and it must open on the first of
        // nine pictures.
        PhotoBrowserActivity browser = PostDetailTest.start(PhotoBrowserActivity.class, shadowOf(post).getNextStartedActivity());
        assertEquals("1/9", PostDetailTest.text(browser, R.id.index));
        ViewPager pages = browser.findViewById(R.id.viewpager);
        Server.await(() -> Server.shows(((ImageView) pages.getChildAt(0)).getDrawable(), color));
    }

    @Test
    public void articleWithCoverInlinePictureAndTopic() throws Exception {
        login("文章" + ++users);
        MainPostActivity a = Robolectric.buildActivity(MainPostActivity.class).setup().get();
        RecyclerView tags = a.findViewById(R.id.flowLayout);
        // Waits for the five tags loaded from the server; the topic search further down expects
        // the one at position 1 to be the travel topic.
        Server.await(() -> tags.getAdapter().getItemCount() == 5);
        tags.measure(1080, 1920);
        tags.layout(0, 0, 1080, 1920);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();

        ((EditText) a.findViewById(R.id.postTitle)).setText("周末去海边");
        EditText content = a.findViewById(R.id.postContent);
        content.setText("出发");
        a.findViewById(R.id.addCoverImg).performClick();
        File cover = picture("cover", 300);
        pick(a, Uri.fromFile(cover));
        // The cover preview must show the 300-size picture, whose colour is computed directly.
        Server.await(() -> Server.shows(((ImageView) a.findViewById(R.id.coverImage)).getDrawable(), color(300)));
        a.findViewById(R.id.addPic).performClick();
        pick(a, Uri.fromFile(picture("inline", 120)));
        // After the inline picture is handled, the editor text gains an img tag; publishing
        // earlier would miss it.
        Server.await(() -> content.getText().toString().contains("<img"));
        publish(a);
        Server.await(a::isFinishing);

        Feed feed = newest();
        assertEquals(1, feed.getThreadtype());
        assertEquals("周末去海边", feed.getSubject());
        assertEquals("出发", feed.getMessage());
        // For articles and videos the single cover path comes back in list_pic.
        assertTrue(Server.get().store.files.containsKey(feed.getList_pic()));
        Feed.InfoBean info = ApiClient.getApi().getFeedDetail(feed.getTid()).execute().body().getData().getInfo();
        // The detail content must be the text, optional whitespace, a br and an img tag that
        // points at the stub server's upload folder; the content is printed if the match fails.
        assertTrue(info.getContentX(), info.getContentX().matches("出发\\s*<br><img src='http://127\\.0\\.0\\.1:\\d+/Public/Uploads/p\\d+_\\d+\\.jpg' />"));
        List<Feed> travel = ApiClient.getApi().searchTopic("#旅行#", 1).execute().body().getData().getThread();
        assertEquals(feed.getTid(), travel.get(0).getTid());

        FragmentFeed home = FeedTest.homePages(Robolectric.buildActivity(MainActivity.class).setup().get())[0];
        Server.await(() -> FeedTest.tids(home).contains(feed.getTid()));
        View row = FeedTest.row(home.getView().findViewById(R.id.recyclerView), FeedTest.tids(home).indexOf(feed.getTid()));
        Server.await(() -> Server.shows(((ImageView) row.findViewById(R.id.coverImage)).getDrawable(), color(300)));
        TextView article = PostDetailTest.open(feed.getTid()).findViewById(R.id.content);
        Server.await(() -> Server.shows(((Spanned) article.getText()).getSpans(0, article.length(), ImageSpan.class)[0].getDrawable(), color(120)));
    }

    @Test
    public void videoWithCover() throws Exception {
        login("视频" + ++users);
        MainVideoActivity a = Robolectric.buildActivity(MainVideoActivity.class).setup().get();
        // A 300 KiB zero-filled file named .mp4 stands in as the selected video; its bytes are
        // never decoded here.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[300 * 1024]);
        a.findViewById(R.id.addPic).performClick();
        pick(a, Uri.fromFile(video));
        // Idles so the picker result is fully handled before the delete button is tapped.
        Server.await(() -> true);
        a.findViewById(R.id.ll_del).performClick();
        publish(a);
        // Deleting the video makes publish refuse at once, so the toast is checked with no wait.
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.addPic).performClick();
        pick(a, Uri.fromFile(video));
        ((EditText) a.findViewById(R.id.postContent)).setText("海浪");
        publish(a);
        Server.await(a::isFinishing);

        Feed feed = newest();
        assertEquals(4, feed.getThreadtype());
        assertEquals("海浪", feed.getMessage());
        assertTrue(Server.get().store.files.containsKey(feed.getList_pic()));
        Feed.InfoBean info = ApiClient.getApi().getFeedDetail(feed.getTid()).execute().body().getData().getInfo();
        // The stored video name must follow the short_video_android_ pattern with a numeric part.
        assertTrue(info.getVideourl().matches("short_video_android_\\d+\\.mp4"));
    }

    @Test
    public void topicFeedAndPostingToIt() throws Exception {
        login("话题" + ++users);
        TopicListtActivity list = Robolectric.buildActivity(TopicListtActivity.class,
                new Intent().putExtra("topic", "海边日记")).setup().get();
        // The post button on a topic page starts a publish screen whose intent carries the topic.
        list.findViewById(R.id.post_topic_ll).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        MainHeaderActivity post = Robolectric.buildActivity(MainHeaderActivity.class, next).setup().get();
        EditText content = post.findViewById(R.id.postContent);
        // The editor arrives prefilled with the topic wrapped in hash signs.
        assertEquals("#海边日记#", content.getText().toString());
        content.append("退潮了");
        publish(post);
        Server.await(post::isFinishing);

        // A second topic page is built so the list is fetched again and now includes the new post.
        TopicListtActivity again = Robolectric.buildActivity(TopicListtActivity.class,
                new Intent().putExtra("topic", "海边日记")).setup().get();
        RecyclerView rv = again.findViewById(R.id.recyclerView);
        Server.await(() -> !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
        List<?> shown = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        // Exactly one post is expected, since this topic is used only in this test.
        assertEquals(1, shown.size());
        assertEquals("#海边日记#退潮了", ((Feed) shown.get(0)).getMessage());
        String tid = ((Feed) shown.get(0)).getTid();
        // The detail message keeps the topic marked with topic tags, while the feed entry holds
        // the plain text.
        assertEquals("<topic>#海边日记#</topic>退潮了", ApiClient.getApi().getFeedDetail(tid).execute().body().getData().getInfo().getMessageX());
    }

    @Test
    public void repostWithPictureAlsoComments() throws Exception {
        login("原帖" + ++users);
        // The source post is created by its own user straight through the API, with type 2 and a
        // 200 reply code.
        assertEquals(200, ApiClient.getApi().publishW("", "", "2", "原来的话", "", "", "", "").execute().body().getCode());
        Feed source = newest();
        // A second user logs in, so the repost comes from someone other than the source's author.
        login("转发" + ++users);
        RelayThemeActivity a = Robolectric.buildActivity(RelayThemeActivity.class,
                new Intent().putExtra("feed", source)).setup().get();
        EditText content = a.findViewById(R.id.postContent);
        content.setText("说得好");
        // Cursor 3 is the end of the three-character text, so the mention is inserted after it.
        content.setSelection(3);
        a.findViewById(R.id.send_btn).performClick();
        // Answers the user picker the send button started, returning the chosen name.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("userName", "顾言"));
        // The mention is appended with an @ before the name and a trailing space.
        Server.await(() -> content.getText().toString().equals("说得好@顾言 "));
        a.findViewById(R.id.addPic).performClick();
        pick(a, Uri.fromFile(picture("relay", 80)));
        ((CheckBox) a.findViewById(R.id.zf_cb)).setChecked(true);
        publish(a);
        Server.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        Feed repost = newest();
        assertEquals(3, repost.getThreadtype());
        // Trimmed because the message still ends with the space after the mention.
        assertEquals("说得好@顾言", repost.getMessage().trim());
        assertEquals(source.getTid(), repost.getSourcethread().getTid());
        assertTrue(Server.get().store.files.containsKey(repost.getList_pic()));
        Feed again = ApiClient.getApi().getFeedDetail(source.getTid()).execute().body().getData();
        assertEquals("1", again.getForwardtimes());
        // The source now shows one forward and one reply, both as strings.
        assertEquals("1", again.getReplies());
        RecyclerView comments = PostDetailTest.list(PostDetailTest.comments(PostDetailTest.open(source.getTid())));
        Server.await(() -> comments.getChildCount() == 1);
        // The comment list on the source's detail holds that single comment with the repost's
        // text.
        assertEquals("说得好@顾言", ((TextView) comments.getChildAt(0).findViewById(R.id.title)).getText().toString().trim());
    }

    private static void login(String name) throws Exception {
        String phone = String.format("1390000%04d", users);
        // Starts the stub server if needed and sets its URL properties before the first request,
        // also resetting the event bus and click debounce.
        Server.get();
        ApiClient.getApi().sendPhoneCode(phone).execute();
        List<String> sms = Server.get().store.smsLog;
        // The server logs each SMS as text whose second space-separated word is the code, and the
        // latest entry belongs to this phone.
        String code = sms.get(sms.size() - 1).split(" ")[1];
        String pwd = MD5Util.encryption("secret");
        // The registration reply is not checked; a failure shows up when the login below returns
        // no data.
        ApiClient.getApi().regist(name, phone, pwd, code).execute();
        UserInfo u = ApiClient.getApi().loginAccount(phone, pwd, "3", "").execute().body().getData();
        // Stores the user and phone so the screens built afterwards act as logged in.
        LoginActivity.saveLogin(u, phone);
    }

    /** Taps "发布" in the toolbar. */
    private static void publish(Activity a) {
        // Idles first so pending posts, such as ButterKnife's re-enabling of clicks, run before
        // the menu action fires.
        Server.await(() -> true);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.text, 0);
    }

    /** Answers the picker the app just started, as the system's would. */
    private static void pick(Activity a, Uri... uris) {
        // Takes the most recent started intent, so a picker must have been the last activity
        // launched.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent result = new Intent().setData(uris[0]);
        // A single URI is returned only as data; several also go in a ClipData that repeats the
        // first as its first item.
        if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            result.setClipData(clip);
        }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static File picture(String name, int size) throws Exception {
        // Width is twice the height, and the bitmap is filled with one flat colour so any centre
        // pixel gives it.
        Bitmap bitmap = Bitmap.createBitmap(size * 2, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color(size));
        // Files live in the app cache and reuse the name, so the same name overwrites the earlier
        // picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The colour of a picture of that size, apart from its neighbours' when shown. */
    private static int color(int size) {
        // Each size step adds 8 to the low bits, above the tolerance of 3 in shows; size 40 gives
        // 0xff3e9621 and size 41 gives 0xff3e9629.
        return 0xff3e94e1 + size * 8;
    }

    private static Feed newest() throws Exception {
        // First entry of page 1 of the recommend list.
        return ApiClient.getApi().getRecommendList("0", "", 1).execute().body().getData().get(0);
    }
}
