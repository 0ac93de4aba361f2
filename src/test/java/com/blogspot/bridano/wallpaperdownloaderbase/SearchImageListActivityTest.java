/*
 * Checks the search screen end to end. The main list's search icon starts SearchImageListActivity,
 * and typed words fill its list from the StandIn server. Tapping a row sends that image's address
 * and title to the wallpaper screen. Searches leave the main list's own rows untouched.
 */
package com.blogspot.bridano.wallpaperdownloaderbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchImageListActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Sets the text and then fires the editor action a keyboard would send, which reaches the
     * listener that SearchImageListActivity.onCreate installs.
     */
    private static void search(SearchImageListActivity activity, String word) {
        EditText searchText = activity.findViewById(R.id.searchText);
        searchText.setText(word);
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aTypedWordListsItsMatchesPagedAndEachScreenKeepsItsRows() throws Exception {
        ImageListActivity main = Robolectric.setupActivity(ImageListActivity.class);
        ListView mainList = ImageListActivityTest.loadAll(main);
        main.findViewById(R.id.imageViewSearchIcon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchImageListActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the icon started, the same way the system would
        // launch it.
        SearchImageListActivity searchScreen = Robolectric.buildActivity(SearchImageListActivity.class, intent).setup().get();
        ListView list = searchScreen.findViewById(android.R.id.list);

        search(searchScreen, "lake");
        List<String> lakes = Arrays.asList("beautiful-landscape-forest-lake", "beautiful-landscape-lake-sunset",
                "beautiful-landscape-mountain-lake", "city-park-lake", "frozen-lake");
        // Five matches: two pages.
        StandIn.waitFor(() -> ImageListActivityTest.titles(list).equals(lakes));
        // Row 3 is city-park-lake, which is not one of the default landscapes, so the query must
        // really have been replaced by the typed word.
        shadowOf(list).performItemClick(3);
        Intent wallpaper = shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(standIn.server.url("/images/city-park-lake.png"),
                wallpaper.getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperUrl"));
        assertEquals("city-park-lake", wallpaper.getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperTitle"));

        search(searchScreen, "volcano");
        // A word with no matches must empty the list, so the previous word's rows are dropped when
        // the loader restarts.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 0);

        // The main list kept its own rows.
        assertEquals(9, mainList.getAdapter().getCount());
        // Row 0 still opens the first landscape, so the main screen's adapter kept its own items.
        shadowOf(mainList).performItemClick(0);
        assertEquals("beautiful-landscape-coast", shadowOf(main).getNextStartedActivity()
                .getStringExtra("com.blogspot.bridano.wallpaperdownloader.wallpaperTitle"));
    }
}
