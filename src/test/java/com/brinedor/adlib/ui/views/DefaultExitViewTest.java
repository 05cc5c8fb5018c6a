/*
 * Checks the exit view's three buttons. More leaves it attached and calls nothing, no detaches it
 * and calls onCancel, and yes detaches it and calls onExit.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.ExitViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DefaultExitViewTest {

    @Test
    public void exitAndCancelDetachAndTellTheListenerMoreDoesNeither() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DefaultExitView view = new DefaultExitView(activity, new ExitViewListener() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        view.show(activity);
        view.findViewById(R.id.exit_btn_more).performClick();
        // More keeps the view in place and records no call.
        assertNotNull(view.getParent());
        view.findViewById(R.id.exit_btn_no).performClick();
        assertNull(view.getParent());
        // show attaches the view again after cancel detached it, so the same view can be reused.
        view.show(activity);
        view.findViewById(R.id.exit_btn_yes).performClick();
        assertNull(view.getParent());
        // Exactly two calls, in order, so the more button added none.
        assertEquals(Arrays.asList("cancel", "exit"), calls);
    }
}
