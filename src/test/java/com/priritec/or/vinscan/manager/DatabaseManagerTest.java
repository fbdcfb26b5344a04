/*
 * Checks DatabaseManager's query and delete helpers against a Robolectric database. Each test
 * opens a manager first and releases its helper afterwards. Shops are saved through ShopRepository
 * via TestSupport. VINs go in through the manager under test with only code, shop and creation
 * time set, so results can be compared as lists of codes.
 */
package com.priritec.or.vinscan.manager;

import static org.junit.Assert.assertEquals;

import com.priritec.or.vinscan.TestSupport;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * One hour in milliseconds, the unit used for create_date values and for the deleteOlderThan
     * length.
     */
    static final long HOUR = 60 * 60 * 1000L;
    /**
     * The helpers take the model's class name to pick the table.
     */
    static final String VIN = Vin.class.getName();
    DatabaseManager db;

    @Before
    public void open() {
        db = new DatabaseManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.releaseHelper();
    }

    static Shop shop(String qrId, String account) {
        return TestSupport.saveShop(RuntimeEnvironment.getApplication(), qrId, account);
    }

    void vin(Shop shop, String code, long createDate) {
        Vin vin = new Vin();
        vin.setVinCode(code);
        vin.setShop(shop);
        vin.setCreateDate(createDate);
        db.insert(vin);
    }

    /**
     * Reduces results to VIN codes, so order and membership compare as a plain list. Every row
     * must be a Vin, or the cast throws.
     */
    static List<String> codes(List<BaseModel> vins) {
        List<String> codes = new ArrayList<String>();
        for (BaseModel vin : vins) {
            codes.add(((Vin) vin).getVinCode());
        }
        return codes;
    }

    @Test
    public void queryBetweenKeepsOneShopsRowsFromTheWindowStartUntilNow() {
        Shop shop = shop("S1001", "AC-2001");
        long start = AppUtils.startMillisDaysAgo(3);
        vin(shop, "at the start", start);
        vin(shop, "before the start", start - 1);
        vin(shop, "a minute ago", System.currentTimeMillis() - 60000);
        vin(shop, "in an hour", System.currentTimeMillis() + HOUR);
        vin(shop("S1002", "AC-2002"), "another shop's", System.currentTimeMillis() - 60000);
        // Kept, newest first: rows from the window start up to now for this shop. Dropped: the row
        // 1 ms before the start, the row an hour ahead and the other shop's row.
        assertEquals(List.of("a minute ago", "at the start"),
                codes(db.queryBetween(VIN, "shop_id", shop.getId(), "create_date", 3, "create_date", false)));
    }

    @Test
    public void queryByFieldsMatchesEveryFieldTogether() {
        shop("S1001", "AC-2001");
        shop("S1001", "AC-2002");
        shop("S1002", "AC-2002");
        // Only the shop matching both S1001 and AC-2002 is returned; each of the other two matches
        // one field only.
        List<BaseModel> found = db.queryByFields(Shop.class.getName(), new String[] {"shop_qr_id", "account_num"},
                new String[] {"S1001", "AC-2002"}, "shop_name", false);
        assertEquals(1, found.size());
        assertEquals("AC-2002", ((Shop) found.get(0)).getAccountNum());
    }

    @Test
    public void deleteOlderThanTakesALengthOfTimeBackFromNow() {
        Shop shop = shop("S1001", "AC-2001");
        vin(shop, "two days old", System.currentTimeMillis() - 48 * HOUR);
        vin(shop, "twelve hours old", System.currentTimeMillis() - 12 * HOUR);
        // Cuts at 24 hours back from now: the 48-hour-old row is removed and the 12-hour-old row
        // stays.
        db.deleteOlderThan(VIN, "create_date", 24 * HOUR);
        assertEquals(List.of("twelve hours old"), codes(db.queryAll(VIN, "id", true)));
    }
}
