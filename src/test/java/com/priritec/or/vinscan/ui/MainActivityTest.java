/*
 * Launches MainActivity under Robolectric and checks that it starts ShopActivity with
 * INTENT_KEY_NO_SHOP set and finishes itself. The test then builds ShopActivity from that same
 * intent and checks its empty-state text and tip, first on a fresh start and then when rebuilt
 * from a saved-state bundle.
 */
package com.priritec.or.vinscan.ui;

import static com.priritec.or.vinscan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchWithoutShopsOpensTheShopListWithItsTips() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it once the poll succeeds.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INTENT_KEY_NO_SHOP", false));
        assertTrue(main.isFinishing());

        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class, next).setup().get();
        // The views are read only after isDialogShowing turns false.
        waitFor(() -> !shops.isDialogShowing());
        assertEquals(View.VISIBLE, shops.noShopView.getVisibility());
        assertEquals(View.GONE, shops.shopList.getVisibility());
        Spanned noShop = (Spanned) shops.noShopView.getText();
        assertTrue(noShop.toString().startsWith(shops.getString(com.priritec.or.vinscan.R.string.no_shop_steps_1)));
        // There is exactly one ImageSpan, so the steps text carries a single inline image.
        assertEquals(1, noShop.getSpans(0, noShop.length(), ImageSpan.class).length);
        Spanned tip = (Spanned) shops.noTipContentView.getText();
        assertEquals(1, tip.getSpans(0, tip.length(), ImageSpan.class).length);

        // setup(Bundle) passes a saved-instance bundle to creation, so this takes the recreate
        // path. The texts must equal those of the first build.
        ShopActivity restored = Robolectric.buildActivity(ShopActivity.class, next).setup(new Bundle()).get();
        assertEquals(noShop.toString(), restored.noShopView.getText().toString());
        assertEquals(tip.toString(), restored.noTipContentView.getText().toString());
    }
}
