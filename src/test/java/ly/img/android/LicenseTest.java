/*
 * Robolectric tests that build licences of type d from the LICENSE JSON text and check what each
 * instance reports. Each test edits the text by string replacement. read builds each licence and
 * adds it to KEEP, and a security manager installed once before the class turns an exit on the
 * finalizer thread into an exception. Together these keep a finalized licence from ending the run.
 * The cases cover plain against Base64 text, app identifiers and expiry times, version, enterprise
 * and product fields, demo licences per product, and text that must be refused with
 * LicenseInvalidException.
 */
package ly.img.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.talraren.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Licences made up here: none is signed by the SDK's maker. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    /** d exits the process once finalized: every licence read here stays referenced. */
    private static final List<d> KEEP = new ArrayList<>();

    /**
     * The tests edit this text by exact substring replacement, so each replace below must match it
     * character for character; expires_at is null, and the signature value holds an escaped
     * newline.
     */
    private static final String LICENSE = "{\"api_token\":\"tok-1\",\"app_identifiers\":[\"com.talraren\"],"
            + "\"domains\":[\"https://license.example.com\"],\"enterprise_license\":false,\"expires_at\":null,"
            + "\"features\":[\"text\",\"sticker\"],\"owner\":\"Talraren\",\"platform\":\"android\","
            + "\"products\":[\"vesdk\"],\"version\":\"2.4\",\"signature\":\"c2ln\\nbmVk\"}";

    @BeforeClass
    public static void keepUnconstructedLicencesFromExiting() {
        // a licence whose constructor threw can't be kept referenced; its finalizer must not end the tests
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every permission is granted and only exits are checked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Exits are refused only on the JVM's thread named Finalizer, where finalizers
                // run; an exit from any other thread goes ahead.
                if ("Finalizer".equals(Thread.currentThread().getName())) {
                    throw new SecurityException("finalized licence");
                }
            }
        });
    }

    /**
     * Every licence built here stays in KEEP for the whole run; if the constructor throws, nothing
     * is added.
     */
    private static d read(String text) throws LicenseInvalidException {
        d license = new d(text);
        KEEP.add(license);
        return license;
    }

    @Test
    public void plainAndBase64LicencesReadTheSame() throws Exception {
        d plain = read(LICENSE);
        // Base64.DEFAULT breaks output this long into lines, so this also checks that line breaks
        // in the encoded text are accepted.
        d base64 = read(Base64.encodeToString(LICENSE.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        for (d license : new d[]{plain, base64}) {
            assertEquals("tok-1", license.a());
            assertEquals("android", license.d());
            assertEquals("c2lnbmVk", license.e());
            // The expected text is LICENSE cut just before the signature field and closed with a
            // brace: the JSON without its signature.
            assertEquals(LICENSE.substring(0, LICENSE.indexOf(",\"signature\"")) + "}", license.c());
            assertArrayEquals(new String[]{"https://license.example.com"}, license.b());
            assertTrue(license.a(Feature.STICKER));
            assertFalse(license.a(Feature.TRIM));
            assertTrue(license.a(f.VESDK));
            assertFalse(license.a(f.PESDK));
        }
    }

    @Test
    public void appIdentifiersAndExpiry() throws Exception {
        d valid = read(LICENSE);
        assertTrue(valid.a("COM.talraren.test"));
        assertFalse(valid.a("com.talraren.other"));
        assertFalse(valid.f());

        // An expires_at of 1000 seconds is long past; an expired licence is expected to accept
        // even com.other, which the identifier list doesn't name.
        d expired = read(LICENSE.replace("\"expires_at\":null", "\"expires_at\":1000"));
        assertTrue(expired.f());
        assertTrue(expired.a("com.other"));

        // expires_at is in seconds: now in milliseconds divided by 1000, plus 86,400 seconds, is
        // one day ahead.
        long tomorrow = System.currentTimeMillis() / 1000 + 86_400;
        d soon = read(LICENSE.replace("\"expires_at\":null", "\"expires_at\":" + tomorrow));
        // Idled first so that a toast queued on the main thread is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your PESDK license expire soon"));
        // Unlike the expired licence, one that expires tomorrow is not expected to accept
        // com.other.
        assertFalse(soon.a("com.other"));

        // 30 days after tomorrow is 2,592,000 seconds more; the toast count staying at 1 shows
        // that this date raises no further toast.
        long nextMonth = tomorrow + 30 * 86_400;
        read(LICENSE.replace("\"expires_at\":null", "\"expires_at\":" + nextMonth));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void featuresByVersionAndProducts() throws Exception {
        // For version 2.3.9 the test expects WHITE_LABEL and ALLOW_CUSTOM_ASSET to be reported
        // though the features list names neither; for 2.4 WHITE_LABEL is expected not to be.
        d old = read(LICENSE.replace("\"version\":\"2.4\"", "\"version\":\"2.3.9\""));
        assertTrue(old.a(Feature.WHITE_LABEL));
        assertTrue(old.a(Feature.ALLOW_CUSTOM_ASSET));
        assertFalse(old.a(Feature.NO_EXPORT_TRACKING));
        // Version 1 with enterprise_license true is expected to report NO_EXPORT_TRACKING, which
        // 2.3.9 without it does not.
        d enterprise = read(LICENSE.replace("\"version\":\"2.4\"", "\"version\":\"1\"")
                .replace("\"enterprise_license\":false", "\"enterprise_license\":true"));
        assertTrue(enterprise.a(Feature.NO_EXPORT_TRACKING));
        assertFalse(read(LICENSE).a(Feature.WHITE_LABEL));

        // With an unknown product name in place of vesdk, the test expects PESDK to be reported
        // and VESDK not.
        d unknownProduct = read(LICENSE.replace("\"vesdk\"", "\"other\""));
        assertTrue(unknownProduct.a(f.PESDK));
        assertFalse(unknownProduct.a(f.VESDK));

        // Removing the features field, comma included, keeps the JSON valid: the text is still
        // read, and only the feature query is expected to throw AuthorizationException.
        d noFeatures = read(LICENSE.replace("\"features\":[\"text\",\"sticker\"],", ""));
        assertThrows(AuthorizationException.class, () -> noFeatures.a(Feature.TEXT));
    }

    @Test
    public void demoLicencePerProduct() {
        // Built directly rather than through read, so they are added to KEEP by hand.
        d photo = new d(f.PESDK);
        d video = new d(f.VESDK);
        KEEP.add(photo);
        KEEP.add(video);
        assertTrue(photo.f());
        assertTrue(photo.a(Feature.TEXT_DESIGN));
        assertFalse(photo.a(Feature.AUDIO));
        assertTrue(video.a(Feature.AUDIO));
        assertFalse(video.a(f.PESDK));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The expected value is a name-based UUID of the app's package name in UTF-8, the same on
        // every run for this app.
        assertEquals(UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8)).toString(), video.a());
        assertNull(video.e());
    }

    @Test
    public void unreadableLicencesThrow() {
        // the string resource holds the app's name: no licence
        assertThrows(LicenseInvalidException.class, () -> new d(R.string.app_name));
        // The same JSON with its signature field cut out is expected to be refused.
        assertThrows(LicenseInvalidException.class, () -> new d(LICENSE.replace(",\"signature\":\"c2ln\\nbmVk\"", "")));
    }
}
