package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.bc.datalayer.model.JokeListResponse;
import com.lornelio.browser.joke.fragment.JokeFragment;
import com.lornelio.browser.joke.view.JokeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServerStandIn;

/** Jokes from the app's start: the home bar's Jokes item, the list's tabs, likes, comments, my likes/comments, share. */
@RunWith(RobolectricTestRunner.class)
public class JokesTest {

    private Screen main;
    private BCBrowserActivity activity;

    @Before
    public void startApp() throws Exception {
        main = Screen.browser();
        activity = (BCBrowserActivity) main.activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screen.idle();
        }
    }

    /** taps the home bar's Jokes item and waits for the shown tab's first page */
    private JokeView openJokes() throws Exception {
        main.tap("Jokes");
        JokeView jokes = activity.jokeView;
        assertNotNull(jokes);
        assertTrue(jokes.isShown());
        JokeFragment first = jokes.fragments.get(0);
        waitFor(() -> first.adapter != null && !first.adapter.getData().isEmpty());
        return jokes;
    }

    private static List<String> ids(JokeFragment fragment) {
        List<String> ids = new ArrayList<>();
        for (Object item : fragment.adapter.getData()) {
            ids.add(((JokeListResponse) item).id);
        }
        return ids;
    }

    @Test
    public void jokesItemShowsTheServedJokesInEachTabAndLoadsTheNextPageOnScroll() throws Exception {
        JokeView jokes = openJokes();
        assertTrue(main.texts().containsAll(Arrays.asList("Recommend", "Video", "Picture")));
        JokeFragment recommend = jokes.fragments.get(0);
        List<String> firstPage = ids(recommend);
        assertTrue(main.texts().contains(text(recommend, 0)));

        // scrolling to the end asks for the next page; the list then holds all twelve served jokes
        recommend.recyclerView.scrollToPosition(recommend.adapter.getItemCount() - 1);
        waitFor(() -> recommend.adapter.getData().size() == 12);
        List<String> all = ids(recommend);
        assertEquals(firstPage, all.subList(0, firstPage.size()));
        assertEquals(12, new java.util.HashSet<>(all).size());

        main.tap("Video");
        JokeFragment video = jokes.fragments.get(1);
        waitFor(() -> video.adapter != null && !video.adapter.getData().isEmpty());
        assertEquals(Arrays.asList("103", "107"), ids(video));
        main.tap("Picture");
        JokeFragment picture = jokes.fragments.get(2);
        waitFor(() -> picture.adapter != null && !picture.adapter.getData().isEmpty());
        assertEquals(Arrays.asList("102", "105", "109", "112"), ids(picture));

        // the item again: back to the home page
        main.tap("Jokes");
        assertTrue(activity.navigationView.isShown());
        assertFalse(jokes.isShown());
    }

    private static String text(JokeFragment fragment, int position) {
        return ((JokeListResponse) fragment.adapter.getData().get(position)).content;
    }
}
