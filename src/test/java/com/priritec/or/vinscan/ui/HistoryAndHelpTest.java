/*
 * Drives the history, VIN detail, help list and help page screens through Robolectric, reading the
 * activities' package-level fields and views directly. History tests seed a shop and VINs, open
 * the shop list and long-press its first row. They build the history screen from the intent that
 * press started, then pump the looper until the background load shows the list and closes the
 * dialog. The other screens are also built from intents the previous screen fired, so the extras
 * each one passes are checked along the way.
 */
package com.priritec.or.vinscan.ui;

import static com.priritec.or.vinscan.TestSupport.nextAlert;
import static com.priritec.or.vinscan.TestSupport.saveShop;
import static com.priritec.or.vinscan.TestSupport.saveVin;
import static com.priritec.or.vinscan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIN history, VIN detail and help screens. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndHelpTest {
    /**
     * One day in milliseconds, used to date VINs inside and outside the ten-day windows.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static VinHistoryActivity openHistoryFromTheShopList() {
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("INTENT_KEY_NO_SHOP", false)).setup().get();
        // The shop list fills in the background, so the test waits for its adapter and for the
        // loading dialog to close.
        waitFor(() -> shops.shopList.getAdapter() != null && !shops.isDialogShowing());
        // A long press on the first row starts that shop's history; the assertion checks the
        // listener consumed the press.
        assertTrue(shops.shopList.getOnItemLongClickListener().onItemLongClick(shops.shopList, shops.shopList.getChildAt(0), 0, 0));
        VinHistoryActivity history = Robolectric.buildActivity(VinHistoryActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        // Waiting for the list to become visible needs at least one recent VIN. With none, the
        // load task shows the empty view and this wait times out.
        waitFor(() -> history.historyList.getVisibility() == View.VISIBLE && !history.isDialogShowing());
        return history;
    }

    @Test
    public void theHistoryShowsTheShopAndItsRecentVinsAndOpensScanAndDetail() {
        Shop shop = saveShop(app(), "S1001", "AC-2001");
        shop.setAddress("12 Main St, Springfield");
        Vin recent = saveVin(app(), shop, "1HGCM82633A004352", System.currentTimeMillis());
        // Twelve days old, outside the ten-day history, so only the recent VIN gets a row.
        saveVin(app(), shop, "5YJ3E1EA4JF000317", System.currentTimeMillis() - 12 * DAY);
        VinHistoryActivity history = openHistoryFromTheShopList();
        assertEquals(View.VISIBLE, history.shopInfoGroup.getVisibility());
        assertEquals("Acme Auto Repair", history.shopNameView.getText().toString());
        assertEquals("AC-2001", history.accountView.getText().toString());
        assertEquals(1, history.historyList.getCount());
        View row = history.historyList.getChildAt(0);
        // The row title joins the saved VIN's year, make and model.
        assertEquals("2003 Honda Accord", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.create_date)).getText().length() > 0);

        history.historyList.performItemClick(row, 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(VinDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the VIN's database id under VIN_ID.
        assertEquals(recent.getId(), detail.getIntExtra("VIN_ID", -1));

        history.findViewById(R.id.add).performClick();
        // The scan start is awaited, because it only appears after the looper runs.
        waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent scan = shadowOf(history).getNextStartedActivity();
        assertEquals(2, scan.getIntExtra("SCAN_TYPE_KEY", -1));
        assertEquals("S1001", scan.getStringExtra("SHOP_ID"));

        saveVin(app(), shop, "1FTFW1ET9DFC10312", System.currentTimeMillis());
        // A third VIN is saved as if the scan had added it; result 1002 from the scan then leads
        // to a reload showing two rows.
        shadowOf(history).receiveResult(scan, 1002, new Intent());
        waitFor(() -> history.historyList.getCount() == 2 && !history.isDialogShowing());

        // A non-null bundle takes the restore path, and the screen still loads both VINs.
        VinHistoryActivity restored = Robolectric.buildActivity(VinHistoryActivity.class, history.getIntent()).setup(new Bundle()).get();
        waitFor(() -> restored.historyList.getVisibility() == View.VISIBLE || restored.noHistoryView.getVisibility() == View.VISIBLE);
        assertEquals(2, restored.historyList.getCount());
    }

    @Test
    public void aLongPressOnAVinOffersDeleteWhichRemovesIt() {
        Shop shop = saveShop(app(), "S1001", "AC-2001");
        saveVin(app(), shop, "1HGCM82633A004352", System.currentTimeMillis());
        VinHistoryActivity history = openHistoryFromTheShopList();
        // The context menu appears as an alert dialog, and its first item deletes the VIN.
        assertTrue(history.historyList.showContextMenuForChild(history.historyList.getChildAt(0)));
        AlertDialog menu = nextAlert(null);
        shadowOf(menu).clickOnItem(0);
        // With no VINs left, the load task shows the no-history view and hides the list.
        waitFor(() -> history.noHistoryView.getVisibility() == View.VISIBLE && !history.isDialogShowing());
        assertEquals(View.GONE, history.historyList.getVisibility());
        // Confirms the VIN is gone from storage, not only from the list.
        assertEquals(0, new VinRepository(app()).listVinsByShop(shop.getId(), 10).size());
    }

    @Test
    public void launchPrunesVinsOlderThanTenDays() {
        Shop shop = saveShop(app(), "S1001", "AC-2001");
        // Eleven days old, one past the ten-day limit, so start-up pruning removes it while
        // today's VIN stays.
        saveVin(app(), shop, "5YJ3E1EA4JF000317", System.currentTimeMillis() - 11 * DAY);
        saveVin(app(), shop, "1HGCM82633A004352", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // With a shop saved, the shop list is started with INTENT_KEY_NO_SHOP false. The default
        // of true makes a missing extra fail.
        assertEquals(false, shadowOf(main).getNextStartedActivity().getBooleanExtra("INTENT_KEY_NO_SHOP", true));
        VinRepository vins = new VinRepository(app());
        // The repository's database is opened by hand to reach dbManager, and closed after the
        // reads.
        vins.openDatabase();
        assertEquals(1, vins.dbManager.countRecords(Vin.class.getName()));
        assertEquals("1HGCM82633A004352",
                ((Vin) vins.dbManager.queryAll(Vin.class.getName(), "id", true).get(0)).getVinCode());
        vins.closeDatabase();
    }

    @Test
    public void theVinDetailShowsTheStoredVinAndBackClosesIt() {
        VinDetailActivity detail = ServiceJobsTest.openDetail(app(), "S1001");
        assertEquals("1HGCM82633A004352", ((TextView) detail.findViewById(R.id.vin_code)).getText().toString());
        assertEquals("2003", ((TextView) detail.findViewById(R.id.vin_year)).getText().toString());
        assertEquals("Honda", ((TextView) detail.findViewById(R.id.vin_maker)).getText().toString());
        assertEquals("Accord", ((TextView) detail.findViewById(R.id.vin_model)).getText().toString());
        assertEquals("EX", ((TextView) detail.findViewById(R.id.vin_sub_model)).getText().toString());
        assertEquals("2.4L I4", ((TextView) detail.findViewById(R.id.vin_engine)).getText().toString());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    /**
     * Finds the single dot drawn with point_focus. The inner assert fails if a second dot is
     * focused, and -1 comes back when none is.
     */
    static int focusedDot(HelpDetailActivity help) {
        ViewGroup dots = help.findViewById(R.id.points_group);
        int focused = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.point_focus) {
                assertEquals(-1, focused);
                focused = i;
            }
        }
        return focused;
    }

    @Test
    public void theHelpPagesShowTheirIconsAndTheirButtonsPageAndClose() {
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class,
                new Intent().putExtra("INTENT_KEY_NO_SHOP", true)).setup().get();
        shops.findViewById(R.id.help).performClick();
        HelpDetailActivity help = Robolectric.buildActivity(HelpDetailActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        ViewPager pager = help.findViewById(R.id.detail_pager);
        // Three pages, opening on the first with the first dot focused.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, focusedDot(help));
        Spanned addShop = (Spanned) ((TextView) help.findViewById(R.id.des_containadd)).getText();
        // The add-shop text holds exactly one inline image span.
        assertEquals(1, addShop.getSpans(0, addShop.length(), ImageSpan.class).length);

        // to_second moves the pager to page 1, and the focused dot follows it.
        help.findViewById(R.id.to_second).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, focusedDot(help));
        Spanned input = (Spanned) ((TextView) help.findViewById(R.id.inputDes)).getText();
        assertEquals(1, input.getSpans(0, input.length(), ImageSpan.class).length);
        help.findViewById(R.id.to_three).performClick();
        assertEquals(2, focusedDot(help));
        help.findViewById(R.id.closehelp).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theHelpTopicsShowTheirIconsAndFooterAndATapOpensThatPage() {
        HelpListActivity topics = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.help_list);
        // Eight topics. The third row's name is help_items[2] and its icon is help_scan_tips.
        assertEquals(8, list.getCount());
        View third = list.getChildAt(2);
        assertEquals(app().getResources().getStringArray(R.array.help_items)[2],
                ((TextView) third.findViewById(R.id.help_name)).getText().toString());
        assertEquals(R.drawable.help_scan_tips,
                shadowOf(((ImageView) third.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        Spanned footer = (Spanned) ((TextView) topics.findViewById(R.id.help_des)).getText();
        ForegroundColorSpan[] greens = footer.getSpans(0, footer.length(), ForegroundColorSpan.class);
        assertEquals(3, greens.length);
        // The second of the three coloured spans is #31ad73 and covers exactly the
        // help_list_des_4_green text.
        assertEquals(Color.parseColor("#31ad73"), greens[1].getForegroundColor());
        assertEquals(topics.getString(R.string.help_list_des_4_green),
                footer.subSequence(footer.getSpanStart(greens[1]), footer.getSpanEnd(greens[1])).toString());

        // Tapping row 1 opens the help pages with index 1 under helpIndexKey.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent page = shadowOf(topics).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra(AppConstants.helpIndexKey, -1));
    }
}
