/*
 * Opens the main activity on its docs tab and checks every document page the pager has created.
 * Each page's web view must receive either the privacy policy or the terms as HTML, with no '#' or
 * '%' in the text. Each view must also stay hidden until its client reports that the page has
 * finished. Expected texts are taken out of a map as they match, so the final empty check proves
 * both documents were seen.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocFragmentTest {

    @Test
    public void theDocsTabShowsThePrivacyPolicyAndTheTerms() {
        // The "state" extra selects the tab MainActivity opens with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("state", "docs");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the pending fragment transactions so the wrapper and its pager pages exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DocsWrapperFragment docs = (DocsWrapperFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_wrapper);
        Map<String, String> texts = new HashMap<>();
        texts.put(DocFragment.DOC_PRIVACY, activity.getString(R.string.privacy_policy));
        texts.put(DocFragment.DOC_TERMS, activity.getString(R.string.terms));
        // The pager holds the first page and its neighbour: the policy and the terms.
        for (Fragment page : docs.getChildFragmentManager().getFragments()) {
            // Each page's arguments name its document under the DOC key, using the same
            // DOC_PRIVACY or DOC_TERMS keys as the map.
            String doc = page.getArguments().getString(DocFragment.DOC);
            WebView web = page.getView().findViewById(R.id.doc_text);
            ShadowWebView.LoadData load = shadowOf(web).getLastLoadData();
            // remove both returns the expected text and drops it, so a second page with the same
            // document would compare against null and fail.
            assertEquals(texts.remove(doc), load.data);
            assertEquals("text/html", load.mimeType);
            // Unencoded data: a '#' or '%' would cut the page short in a real WebView.
            assertFalse(load.data.matches("(?s).*[#%].*"));
            // Hidden until the page has loaded.
            assertEquals(View.GONE, web.getVisibility());
            // Calls the client's callback directly, as a real load would on finishing, to show
            // that this is what reveals the view.
            shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
            assertEquals(View.VISIBLE, web.getVisibility());
        }
        assertTrue(texts.isEmpty());
    }
}
