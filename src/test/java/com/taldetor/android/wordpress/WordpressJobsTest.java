/*
 * Runs the WordPress flow under Robolectric against a local ApiServer: login, blog choice, new
 * post, tag editor and category editor. The login screen is pointed at the server's /xmlrpc.php.
 * Robolectric only records activities started for a result, so the test builds each next activity
 * from the recorded intent. It then hands each result back with receiveResult, making the round
 * trip by hand. The server is seeded with a user, two blogs and a generated photo. At the end the
 * test reads the stored post back from the chosen blog and checks its title, tags, categories,
 * status and uploaded image.
 */
package com.taldetor.android.wordpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import picsin.server.ApiServer;
import picsin.server.WordPressApi;

/** WordPress: a login with two blogs (a wrong password first), a new category and a post with a photo, tags and categories. */
@RunWith(RobolectricTestRunner.class)
public class WordpressJobsTest {
    ApiServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 500 rounds of idling the main looper and sleeping 10 ms. A final assert then
     * makes a condition that never held fail the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void logsInAndPublishesAPhotoWithTagsAndCategories() throws Exception {
        server = new ApiServer(0).start();
        WordPressApi.addUser("ann", "pass1");
        WordPressApi.addBlog("ann", "Ann's photos");
        // Only the second blog's id is kept, because the post is meant to land there and is read
        // back from it at the end.
        String travels = WordPressApi.addBlog("ann", "Ann's travels");
        File photo = File.createTempFile("lake", ".png");
        // A real 40 by 30 PNG is written, so the path passed in the intent names an actual image
        // file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        WordpressMainActivity login = Robolectric.buildActivity(WordpressMainActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
        login.urlField.setText(server.getBaseUrl() + "/xmlrpc.php");
        login.usernameField.setText("ann");
        login.passwordField.setText("wrong");
        login.findViewById(R.id.wordpress_login_button).performClick();
        // The wrong password shows up as the invalid-login toast, and the screen stays open for
        // the retry.
        waitFor(() -> login.getString(R.string.error_msg_invalid_login).equals(ShadowToast.getTextOfLatestToast()));

        login.passwordField.setText("pass1");
        login.findViewById(R.id.wordpress_login_button).performClick();
        ListView blogs = login.blogListView;
        // The blog list only gets its adapter once the login reply has arrived, so a non-null
        // adapter marks a successful login.
        waitFor(() -> blogs.getAdapter() != null);
        assertEquals(2, blogs.getAdapter().getCount());
        // Position 1 must be the second blog added, the travels blog, since the post is later
        // looked up there. The click starts the new-post activity for a result.
        blogs.performItemClick(null, 1, 1);
        IntentForResult toPost = shadowOf(login).getNextStartedActivityForResult();
        // Robolectric recorded this start instead of launching it, so the test builds the post
        // screen from the recorded intent. The same pattern repeats for the tag and category
        // screens.
        WordpressNewPostActivity post = Robolectric.buildActivity(WordpressNewPostActivity.class, toPost.intent).setup().get();
        post.titleEdit.setText("Lake");
        post.bodyEdit.setText("A calm morning.");

        post.findViewById(2131428590).performClick();
        IntentForResult toTags = shadowOf(post).getNextStartedActivityForResult();
        WordpressPostTagActivity tags = Robolectric.buildActivity(WordpressPostTagActivity.class, toTags.intent).setup().get();
        ((EditText) tags.findViewById(R.id.tag_edit_text)).setText("Lake, morning");
        tags.findViewById(R.id.add_tag_button).performClick();
        tags.findViewById(R.id.save_tags_button).performClick();
        // Feeding the tag screen's result code and data back to the post screen is what carries
        // the tags over, since no real activity stack runs.
        shadowOf(post).receiveResult(toTags.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

        post.findViewById(2131428593).performClick();
        IntentForResult toCategories = shadowOf(post).getNextStartedActivityForResult();
        WordpressPostCategoryActivity categories = Robolectric.buildActivity(WordpressPostCategoryActivity.class, toCategories.intent).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.category_list);
        // The category list is filled from the server, so the test waits for its adapter before
        // adding a category.
        waitFor(() -> list.getAdapter() != null);
        ((EditText) categories.findViewById(R.id.new_category_text)).setText("Trips");
        categories.findViewById(R.id.add_category_button).performClick();
        // A count of 2 means the one category already listed plus the newly added Trips.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Checking position 1 selects Trips alone, which matches the category list asserted at the
        // end.
        list.setItemChecked(1, true);
        categories.findViewById(R.id.save_categories_button).performClick();
        shadowOf(post).receiveResult(toCategories.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        post.findViewById(2131428597).performClick();
        // Publishing finishes the post screen once the server has answered.
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Passing the post result back is what makes the login activity finish with RESULT_OK too.
        shadowOf(login).receiveResult(toPost.intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // The first post of the travels blog is the one just published.
        Map<String, Object> sent = WordPressApi.blog(travels).posts.get(0);
        assertEquals("Lake", sent.get("title"));
        assertEquals("lake,morning", sent.get("mt_keywords"));
        assertEquals(Arrays.asList("Trips"), sent.get("categories"));
        assertEquals("publish", sent.get("post_status"));
        String description = (String) sent.get("description");
        // The description must end with the body text and contain the upload path built from the
        // travels blog id and the temp file's name. This shows the photo was uploaded to that blog
        // and placed ahead of the text. The description itself is the assertion message.
        assertTrue(description, description.endsWith("A calm morning.") && description.contains("/wp-content/uploads/" + travels + "/" + photo.getName()));
    }
}
