package ly.img.android;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads licences made up here (no key: none of them is signed by the SDK's maker) and prints what they grant. */
public class LicenseExample {
    /** d exits the process once finalized, so every licence read here stays referenced to the end. */
    static final List<d> KEEP = new ArrayList<>();

    static final String LICENSE = "{\"api_token\":\"tok-7f3a\",\"app_identifiers\":[\"com.talraren\"],"
            + "\"domains\":[\"https://license.example.com\"],\"enterprise_license\":false,\"expires_at\":null,"
            + "\"features\":[\"text\",\"brush\",\"text_design\"],\"owner\":\"Talraren\",\"platform\":\"android\","
            + "\"products\":[\"pesdk\",\"vesdk\"],\"version\":\"2.4\",\"signature\":\"c2lnbmVk\\nYnktbm9ib2R5\"}";

    static d read(String text) throws LicenseInvalidException {
        d license = new d(text);
        KEEP.add(license);
        return license;
    }

    public static void run() throws Exception {
        d plain = read(LICENSE);
        d base64 = read(Base64.encodeToString(LICENSE.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        for (d license : new d[]{plain, base64}) {
            System.out.println("licence: token " + license.a() + ", platform " + license.d() + ", domains "
                    + Arrays.toString(license.b()) + ", signature " + license.e());
            System.out.println("  unsigned json " + license.c());
            System.out.println("  com.talraren " + license.a("com.talraren") + ", com.talraren.test "
                    + license.a("com.talraren.test") + ", com.other " + license.a("com.other"));
            System.out.println("  TEXT " + license.a(Feature.TEXT) + ", TRIM " + license.a(Feature.TRIM)
                    + ", PESDK " + license.a(f.PESDK) + ", VESDK " + license.a(f.VESDK));
        }
        d old = read(LICENSE.replace("\"version\":\"2.4\"", "\"version\":\"2.3.1\""));
        System.out.println("version 2.3.1: WHITE_LABEL " + old.a(Feature.WHITE_LABEL)
                + ", ALLOW_CUSTOM_ASSET " + old.a(Feature.ALLOW_CUSTOM_ASSET));
        d expired = read(LICENSE.replace("\"expires_at\":null", "\"expires_at\":1000"));
        System.out.println("expired: any app id " + expired.f() + ", com.other " + expired.a("com.other"));
        for (f product : f.values()) {
            d demo = new d(product);
            KEEP.add(demo);
            System.out.println("demo " + product + ": token " + demo.a() + ", TRIM " + demo.a(Feature.TRIM)
                    + ", STICKER " + demo.a(Feature.STICKER) + ", any app id " + demo.f());
        }
        try {
            read(LICENSE.replace("\"features\":[\"text\",\"brush\",\"text_design\"],", "")).a(Feature.TEXT);
        } catch (AuthorizationException e) {
            System.out.println("no features: " + e);
        }
    }

    /** Runs last of the example start: the licence whose reading fails can't stay referenced, and its finalizer exits. */
    public static void runUnreadable() {
        try {
            // a string resource that holds no licence: "Talraren" is read as Base64 and gives no JSON
            KEEP.add(new d(com.talraren.R.string.app_name));
        } catch (LicenseInvalidException e) {
            System.out.println("unparsable string resource: " + e + " (" + e.getCause() + ")");
        }
    }
}
