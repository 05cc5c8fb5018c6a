/*
 * Measures AutoFitImageView at a fixed 300 px width with free height. It checks the height chosen
 * from the image's width-to-height ratio, clamped to the view's bounds, or from a fixed view ratio
 * in adjust_image mode.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.brinedor.adlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoFitImageViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int heightFor(AutoFitImageView view, int imageWidth, int imageHeight) {
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)));
        // An exact width and unspecified height leave the height entirely to the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Test
    public void heightFollowsTheImageRatioWithinItsBoundsOrKeepsTheViewRatio() {
        // the interstitial's cover: max ratio 2.5, min ratio 1
        AutoFitImageView cover = (AutoFitImageView) LayoutInflater.from(activity)
                .inflate(R.layout.def_interstitial_layout, null).findViewById(R.id.inter_ad_image);
        // Ratio 2 lies within 1 to 2.5, so the height is 300 / 2 = 150.
        assertEquals(150, heightFor(cover, 200, 100));
        // Ratio 4 is clamped to 2.5: 300 / 2.5 = 120.
        assertEquals(120, heightFor(cover, 400, 100));
        // Ratio 0.5 is raised to the minimum of 1, giving 300.
        assertEquals(300, heightFor(cover, 100, 200));
        // an image given in XML sizes the view as well (default_image is square)
        AutoFitImageView given = new AutoFitImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/default_image").build());
        given.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, given.getMeasuredHeight());

        AutoFitImageView fixed = new AutoFitImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust_mode, "adjust_image").addAttribute(R.attr.view_ratio, "3").build());
        // With view_ratio 3 the image shape is ignored: 300 / 3 = 100 for both images.
        assertEquals(100, heightFor(fixed, 200, 100));
        assertEquals(100, heightFor(fixed, 100, 200));
        // over a blurred copy of the image
        assertTrue(fixed.getBackground() instanceof BitmapDrawable);
    }
}
