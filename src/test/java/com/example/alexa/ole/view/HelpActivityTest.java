/*
 * Checks that the help screens show what the shop returns. HelpActivity lists the titles from
 * api/article/list page 1 in order and opens HelpDetailActivity for a tapped row.
 * RichTextActivity, given an id extra, shows that article. Expected text comes from
 * api/article/get, converted by Html.fromHtml in compact mode, and must equal the plain text the
 * screen's TextView ends up with.
 */
package com.example.alexa.ole.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.StandIn;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: help list, an article's detail, and the rich text screen opened by id. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpListOpensTheTappedArticle() throws Exception {
        StandIn.logIn();
        // Fetched directly so the expected titles and row count come from the same list the screen
        // loads.
        JsonArray list = StandIn.post("api/article/list", "page", "1", "pageLimit", "20")
                .getAsJsonObject("data").getAsJsonArray("list");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView rows = help.findViewById(R.id.recycler_help);
        // Waiting for as many attached rows as list entries ensures row 1 exists and lines up with
        // list entry 1.
        StandIn.waitUntil("the articles", () -> rows.getAdapter() != null && rows.getChildCount() == list.size());
        String title = list.get(1).getAsJsonObject().get("title").getAsString();
        TextView row = rows.getChildAt(1).findViewById(R.id.help_tex);
        assertEquals(title, row.getText().toString());
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = list.get(1).getAsJsonObject().get("articleId").getAsString();
        String expected = rendered(id);
        TextView text = Robolectric.buildActivity(HelpDetailActivity.class, detail).setup().get()
                .findViewById(R.id.text_detail_help);
        StandIn.waitUntil("the article", () -> expected.equals(text.getText().toString()));
    }

    @Test
    public void richTextShowsTheArticleOfItsId() throws Exception {
        String expected = rendered("103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichTextActivity.class).putExtra("id", "103");
        TextView text = Robolectric.buildActivity(RichTextActivity.class, intent).setup().get()
                .findViewById(R.id.text_detail_help);
        StandIn.waitUntil("the article", () -> expected.equals(text.getText().toString()));
    }

    private static String rendered(String id) throws Exception {
        String html = StandIn.post("api/article/get", "articleId", id).getAsJsonObject("data").get("content").getAsString();
        // Only the Spanned's toString is compared, so text is checked but styling is not. Compact
        // mode sets how block breaks turn into newlines.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
    }
}
