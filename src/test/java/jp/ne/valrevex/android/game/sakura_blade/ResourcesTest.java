/*
 * Loads the app's layout, strings and images as the program does, on a plain Activity so no game
 * starts. It checks the main layout's root view type, that the "lang" string follows the locale,
 * and that the moon sheet splits into two 144-pixel cells.
 */
package jp.ne.valrevex.android.game.sakura_blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.zls.xy.hcryzr.R;

import java.util.Locale;

import jp.ne.valrevex.util.andr_applet.BitmapCache;
import jp.ne.valrevex.util.andr_applet.BitmapImage;
import jp.ne.valrevex.util.andr_applet.ResourceStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's resources load as the program uses them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void resourcesLoadAsTheProgramUsesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = View.inflate(activity, R.layout.activity_main, null);
        assertTrue(root.findViewById(R.id.main_layout) instanceof LinearLayout);

        // Set before the name-based string lookups below.
        ResourceStrings.setPackageName(activity.getPackageName());
        assertEquals("en", new ResourceStrings(activity.getResources()).getStringByName("lang"));
        // Copies the current configuration, so only the locale differs from the default context.
        Configuration ja = new Configuration(activity.getResources().getConfiguration());
        ja.setLocale(Locale.JAPANESE);
        Context jaContext = activity.createConfigurationContext(ja);
        assertEquals("ja", new ResourceStrings(jaContext.getResources()).getStringByName("lang"));

        // The moon sheet holds a normal and a blue cell of 144 px.
        BitmapCache.init(activity.getResources());
        // Cuts the sheet into 144x144 cells from the origin. Row 0 must hold exactly two of them.
        BitmapImage[][] moon = BitmapCache.getInstance().splitImages(R.raw.moon, 0, 0, 144, 144);
        assertEquals(2, moon[0].length);
        assertEquals(144, moon[0][1].getDrawWidth());
    }
}
