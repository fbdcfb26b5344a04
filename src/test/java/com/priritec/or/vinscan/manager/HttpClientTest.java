/*
 * Checks that HttpClient.post turns a connection failure into an empty body instead of throwing.
 */
package com.priritec.or.vinscan.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void aFailedRequestGivesAnEmptyBody() {
        // nothing listens on port 1
        assertEquals("", HttpClient.post("https://api.example:1/app/vin-scanner/decode-qr-code.json", "{}"));
    }
}
