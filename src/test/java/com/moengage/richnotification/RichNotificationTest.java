/*
 * Robolectric tests of RichNotificationHandlerImpl. Each case builds a push Bundle whose
 * "moeFeatures" string holds rich-push JSON and asks the handler to fill a NotificationCompat
 * builder. It then posts the result through the shadowed NotificationManager and flattens the
 * collapsed and expanded RemoteViews into bracketed text, which the test compares.
 * isTemplateSupported is checked on its own against hand-made payloads. The JSON helpers only join
 * strings, so their arguments must not contain quotes or backslashes, or the payload stops being
 * valid JSON.
 */
package com.moengage.richnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.moengage.pushbase.model.NotificationMetaData;
import com.moengage.pushbase.model.NotificationPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RichNotificationTest {

    /**
     * A file URI for example/banner.png, resolved against the working directory, so that file must
     * be there when the tests run.
     */
    private static final String IMAGE = new File("example/banner.png").toURI().toString();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test method, so each test gets its own handler and
     * context field.
     */
    private final RichNotificationHandlerImpl handler = new RichNotificationHandlerImpl();

    /**
     * Starts with a comma so it can follow the defaultText object directly. For example,
     * card("collapsed", "imageBanner", "") gives ,"collapsed":{"type":"imageBanner","widgets":[]},
     * and an empty widgets argument gives an empty array.
     */
    private static String card(String name, String type, String widgets) {
        return ",\"" + name + "\":{\"type\":\"" + type + "\",\"widgets\":[" + widgets + "]}";
    }

    /**
     * For example, image(0, url) gives {"id":0,"type":"image","content":"url"}.
     */
    private static String image(int id, String url) {
        return "{\"id\":" + id + ",\"type\":\"image\",\"content\":\"" + url + "\"}";
    }

    /**
     * The message always carries <i>4</i> markup; the expected "[Stage 4 is open]" shows that the
     * built views render the markup rather than print the tags. With cards set to "", richPush
     * holds only defaultText.
     */
    private static NotificationPayload payload(String title, String cards) {
        Bundle bundle = new Bundle();
        bundle.putString("moeFeatures", "{\"richPush\":{\"defaultText\":{\"title\":\"" + title
                + "\",\"message\":\"Stage <i>4</i> is open\"}" + cards + "}}");
        return new NotificationPayload(bundle);
    }

    /** Builds and posts the notification; its views as text, or null when the template was not built. */
    private String post(NotificationPayload payload) {
        // The small icon is needed because NotificationManager rejects a notification without a
        // valid small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info);
        // buildTemplate writes its views into the builder wrapped by NotificationMetaData. When it
        // returns false, nothing is posted, and the null result is what templatesThatCannotBeBuilt
        // asserts.
        if (!handler.buildTemplate(context, new NotificationMetaData(payload, builder))) {
            return null;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Every call posts under the same id 7, so each post replaces the previous one and
        // getNotification reads back only the current build.
        manager.notify(7, builder.build());
        Notification posted = shadowOf(manager).getNotification(7);
        // contentView is the collapsed view and bigContentView the expanded one. The replaceAll
        // turns a bracketed two-digit clock time such as [hh:mm AM] into [time], so the expected
        // strings don't depend on the clock.
        return (describe(posted.contentView) + " | " + describe(posted.bigContentView))
                .replaceAll("\\[\\d\\d:\\d\\d [AP]M]", "[time]");
    }

    private String describe(RemoteViews views) {
        // A null view set gives "none"; otherwise the RemoteViews are inflated under a throwaway
        // FrameLayout parent and the resulting tree is walked.
        return views == null ? "none" : describe(views.apply(context, new FrameLayout(context)));
    }

    /**
     * Depth first: a TextView (buttons included, as subclasses) gives "[text]", and an ImageView
     * gives "[image width]" from its drawable's intrinsic width. Other views give their children's
     * text in order, so a view that is neither and has no children gives "".
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        if (view instanceof ImageView) {
            return "[image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "]";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(describe(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    @Test
    public void templatesAreBuiltAndPosted() {
        // The expected flattened stylized layout: the title comes out without its <b> tags and the
        // message without its <i> tags.
        String text = "[Game][time][New road][Stage 4 is open]";
        // The expected image text: its intrinsic width equals the display width in pixels.
        String scaled = "[image " + context.getResources().getDisplayMetrics().widthPixels + "]";
        // The expanded card has a "Play" button widget, yet the expected expanded text has no
        // [Play], so it flattens exactly like the collapsed view.
        assertEquals(text + " | " + text, post(payload("<b>New road</b>",
                card("collapsed", "stylizedBasic", "") + card("expanded", "stylizedBasic", "{\"id\":3,\"type\":\"button\",\"content\":\"Play\"}"))));
        assertEquals(scaled + " | " + scaled, post(payload("New road",
                card("collapsed", "imageBanner", image(0, IMAGE)) + card("expanded", "imageBanner", image(0, IMAGE)))));
        // There is only an expanded carousel card, yet the collapsed view still shows the default
        // text; the expanded view shows that text followed by one image per widget.
        assertEquals(text + " | " + text + scaled + scaled, post(payload("New road",
                card("expanded", "imageCarousel", image(1, IMAGE) + "," + image(2, IMAGE)))));
        // imageBannerText with widget id 0 gives the text followed by a single image.
        assertEquals(text + " | " + text + scaled, post(payload("New road",
                card("collapsed", "stylizedBasic", "") + card("expanded", "imageBannerText", image(0, IMAGE)))));
    }

    @Test
    public void templatesThatCannotBeBuilt() {
        // An empty title means the template is not built.
        assertNull(post(payload("", card("collapsed", "stylizedBasic", ""))));
        // The same pairing as the last passing case, but with the image widget at id 1 instead of
        // 0, is not built.
        assertNull(post(payload("New road", card("collapsed", "stylizedBasic", "") + card("expanded", "imageBannerText", image(1, IMAGE)))));
        // An image URI that cannot be loaded means the template is not built.
        assertNull(post(payload("New road", card("collapsed", "imageBanner", image(0, "file:///no/such.png")))));
        // A banner card with no widgets is not built, even though the same payload counts as
        // supported in the support test.
        assertNull(post(payload("New road", card("collapsed", "imageBanner", ""))));
    }

    @Test
    public void supportFollowsTheEvaluatorsRules() {
        Bundle plain = new Bundle();
        plain.putString("gcm_title", "Hi");
        // A Bundle without "moeFeatures" is not supported.
        assertFalse(handler.isTemplateSupported(new NotificationPayload(plain)));
        // richPush with only defaultText and no cards is not supported.
        assertFalse(handler.isTemplateSupported(payload("t", "")));
        assertFalse(handler.isTemplateSupported(payload("t", card("collapsed", "unknown", ""))));
        // An expanded imageBannerText card alone is rejected, while an expanded imageCarousel card
        // alone is accepted two lines below.
        assertFalse(handler.isTemplateSupported(payload("t", card("expanded", "imageBannerText", ""))));
        // Support looks only at the card types, not their widgets: this empty banner is accepted
        // here but fails to build above.
        assertTrue(handler.isTemplateSupported(payload("t", card("collapsed", "imageBanner", ""))));
        assertTrue(handler.isTemplateSupported(payload("t", card("expanded", "imageCarousel", ""))));
        // An unknown collapsed type is tolerated when the expanded type is known.
        assertTrue(handler.isTemplateSupported(payload("t", card("collapsed", "unknown", "") + card("expanded", "stylizedBasic", ""))));
    }
}
