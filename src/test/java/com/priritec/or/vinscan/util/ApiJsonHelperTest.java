/*
 * Checks how ApiJsonHelper parses the service's shop, confirm and VIN-decode answers, including
 * answers with missing fields and text that is not JSON at all.
 */
package com.priritec.or.vinscan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priritec.or.vinscan.model.Shop;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiJsonHelperTest {

    /**
     * Builds a shop answer with every field filled in except the address, which the caller
     * supplies. The shopId is padded with spaces so that trimming can be checked.
     */
    static String shop(String address) {
        return "{\"shopId\":\" S1001 \",\"accountNumber\":\"AC-2001\",\"name\":\"Acme Auto Repair\",\"company\":\"Acme\","
                + "\"shopPhone\":\"555-0100\",\"address\":\"" + address + "\"}";
    }

    @Test
    public void theShopAddressKeepsWhatIsInsideTheParenthesesWithoutItsLabels() {
        Shop shop = ApiJsonHelper.parseShopResponse(
                shop("Address(street1=12 Main St, street2=Unit 4, street3=Bldg B, city=Springfield, state=IL, zip=62701)"));
        // Labels such as street1= are dropped and the parts are joined with a comma and space,
        // except state and zip, which a single space joins.
        assertEquals("12 Main St, Unit 4, Bldg B, Springfield, IL 62701", shop.getAddress());
        // The padded shopId comes back trimmed as the QR id.
        assertEquals("S1001", shop.getQrId());
        // An address with no parentheses makes the whole shop answer unparseable, giving null.
        assertNull(ApiJsonHelper.parseShopResponse(shop("12 Main St, Springfield")));
    }

    @Test
    public void aMissingFieldIsLeftOutOfTheAnswer() {
        // A shop answer that lacks accountNumber, name and the other fields gives null, not a
        // partial Shop.
        assertNull(ApiJsonHelper.parseShopResponse("{\"shopId\":\"S1001\",\"address\":\"A(city=X)\"}"));
        // The confirm map holds only the keys present, so a lone result gives one entry.
        HashMap<String, Object> confirm = ApiJsonHelper.parseConfirmResponse("{\"result\":true}");
        assertEquals(1, confirm.size());
        assertEquals(true, confirm.get("result"));
        HashMap<String, Object> decoded = ApiJsonHelper.parseVinDecodeResponse(
                "{\"result\":true,\"message\":\"Decoded.\",\"vinCode\":\"1HGCM82633A004352\",\"year\":\"2003\"}");
        assertEquals("Decoded.", decoded.get("message"));
        // A decode answer missing make, model and the rest yields no vin_bean entry, though its
        // message is still kept.
        assertFalse(decoded.containsKey("vin_bean"));
    }

    @Test
    public void invalidJsonGivesNoAnswer() {
        // Non-JSON input gives empty maps from the map parsers and null from the shop parser, with
        // no exception.
        assertTrue(ApiJsonHelper.parseConfirmResponse("<html>").isEmpty());
        assertTrue(ApiJsonHelper.parseVinDecodeResponse("<html>").isEmpty());
        assertNull(ApiJsonHelper.parseShopResponse("<html>"));
    }
}
