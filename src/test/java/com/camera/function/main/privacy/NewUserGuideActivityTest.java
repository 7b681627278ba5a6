/*
 * Robolectric tests of the first-run guide and its help page. The guide's privacy text holds two
 * links that start HelpActivity with codes 206 and 205. Start opens the splash screen and finishes
 * the guide, and a second launch passes through splash to the camera screen. Exit finishes without
 * starting anything and keeps the first-run preference. tapLink is shared with other tests and
 * sends a real tap through the window to a link's position in the text layout.
 */
package com.camera.function.main.privacy;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.SplashActivity;
import com.cuji.cam.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NewUserGuideActivityTest {

    /** A finger on the middle of a link in a shown text, at its window coordinates, dispatched to the window. */
    public static void tapLink(TextView text, ClickableSpan link) {
        // Running pending main-thread work lets layout happen, so the view has a size and a text
        // Layout before positions are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A link in a view that is hidden or has zero size cannot be hit by a window touch, so
        // this fails early instead.
        assertTrue(text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        Spanned spanned = (Spanned) text.getText();
        // The midpoint character of the span is the target; a span from 10 to 26 gives offset 18.
        int offset = (spanned.getSpanStart(link) + spanned.getSpanEnd(link)) / 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // Window x = view's window left + total left padding + the character's horizontal offset
        // in the layout, minus any horizontal scroll.
        float x = at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) - text.getScrollX();
        // Window y is the vertical middle of the line holding that character, shifted by the top
        // padding and the vertical scroll in the same way.
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - text.getScrollY();
        // A link laid out below the view's visible height cannot be tapped, so the test stops here
        // instead of touching empty space.
        assertTrue(y < at[1] + text.getHeight());
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Down then up at the same point, dispatched from the root view, so the touch goes
            // through normal hit-testing as a finger on the screen would.
            text.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void firstRunShowsTermsLinksAndStartOpensSplashOnce() {
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        TextView text = guide.findViewById(R.id.privacy_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two links are expected, with Terms of Service first.
        assertEquals(2, links.length);
        assertEquals("Terms of Service", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        tapLink(text, links[0]);
        Intent terms = shadowOf(guide).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), terms.getComponent().getClassName());
        // The first link asks the help page for code 206, which the last test shows loads the
        // terms asset.
        assertEquals(206, terms.getIntExtra("switch_webview_select", 0));
        tapLink(text, links[1]);
        // The second link uses code 205.
        assertEquals(205, shadowOf(guide).getNextStartedActivity().getIntExtra("switch_webview_select", 0));

        tap(guide.findViewById(R.id.privacy_start));
        assertEquals(SplashActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Start finishes the guide as well as opening the splash screen.
        assertTrue(guide.isFinishing());

        // The second start goes straight on through the splash screen to the camera screen.
        NewUserGuideActivity again = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        Intent splash = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash screen is built from the intent the guide started, so the route tested is the
        // one the app takes.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(CameraActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitLeavesTheGuideForNextTime() {
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        tap(guide.findViewById(R.id.exit_app));
        assertTrue(guide.isFinishing());
        // No next started activity means exit opened no screen.
        assertFalse(shadowOf(guide).getNextStartedActivity() != null);
        // The default is true, so this passes only if exit did not write false to the first-run
        // preference.
        assertTrue(guide.getSharedPreferences("AppStartFirstActions", 0).getBoolean("IsFirstRunWelcome", true));
    }

    @Test
    public void helpPageLoadsTheChosenAsset() {
        // The intent carries only the selection code and no component, because HelpActivity is
        // built directly.
        Intent intent = new Intent().putExtra("switch_webview_select", 206);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/terms.html", shadowOf(help.webView).getLastLoadedUrl());
    }
}
