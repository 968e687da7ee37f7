package ly.img.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the information contained in an SDK license and can be used to evaluate which
 * features and products of the SDK can be accessed by the current app.
 * <p>
 * Licenses are JSON strings, given either as plain JSON or Base64 encoded.
 */
public final class d {
    private final String[] a;
    private final boolean h;
    private final boolean k;
    private final Feature[] n;
    private final boolean l;
    private final boolean m;
    private final String i;
    private final String[] d_2;
    private final String b_2;
    final String j;
    private final String g;
    private final String c_2;
    private final String f_2;
    private final String e;
    private f[] o;

    /**
     * Reads the license from a string resource.
     * You can call {@link d#a(Feature)} to check
     * if a specific feature is available under the current license.
     * <p>
     * Optional fields are: `version`(default=2.0), `minimum_sdk_version`(default=null),
     * `expires_at`, `features` and `products`.
     *
     * @param stringResourceId The id of a string resources that contains the json license.
     * @throws LicenseInvalidException Will be thrown if the license could not be parsed.
     */
    d(int stringResourceId) throws LicenseInvalidException {
        this(d.a(stringResourceId), true);
    }

    /**
     * Reads the license from the given string.
     * You can call {@link d#a(Feature)} to check
     * if a specific feature is available under the current license.
     * <p>
     * Optional fields are: `version`(default=2.0), `minimum_sdk_version`(default=null),
     * `expires_at`, `features` and `products`.
     *
     * @param json The license, plain or Base64 encoded.
     * @throws LicenseInvalidException Will be thrown if the license could not be parsed.
     */
    d(String json) throws LicenseInvalidException {
        this(json, false);
    }

    private String b(String json) {
        int sPos = json.indexOf("\"signature\"");
        if (sPos >= 0) {
            sPos--;
            int sEndPos = json.length() - 1;
            StringBuilder sBuilder = new StringBuilder(json);
            sBuilder.delete(sPos, sEndPos);
            return sBuilder.toString();
        } else {
            return "";
        }
    }

    private String c(String s) {
        return s.replace("\n", "").replace("\r", "");
    }
    /**
     * Initializes a new instance with a demo license for usage with
     * the given product.
     */
    d(f product) {
        this.a = new String[]{"https://api.photoeditorsdk.com"};
        this.b_2 = "DEMO";
        this.c_2 = null;
        this.d_2 = null;
        this.e = "android";
        this.f_2 = c.d();

        g = null;
        this.h = false;
        this.k = false;
        this.l = false;
        this.m = true;
        this.i = "2.4";
        this.j = null;
        this.n = product == f.PESDK ? p : q;
        this.o = new f[] {product};
    }

    private static final Feature[] p = new Feature[]{
            Feature.TEXT,
            Feature.BRUSH,
            Feature.FOCUS,
            Feature.FRAME,
            Feature.MAGIC,
            Feature.CAMERA,
            Feature.FILTER,
            Feature.STICKER,
            Feature.OVERLAY,
            Feature.TRANSFORM,
            Feature.ADJUSTMENTS,
            Feature.TEXT_DESIGN,
            Feature.ALLOW_CUSTOM_ASSET,
    };
    private static final Feature[] q = new Feature[]{
            Feature.TRIM,
            Feature.TEXT,
            Feature.BRUSH,
            Feature.FOCUS,
            Feature.FRAME,
            Feature.MAGIC,
            Feature.CAMERA,
            Feature.FILTER,
            Feature.STICKER,
            Feature.OVERLAY,
            Feature.TRANSFORM,
            Feature.ADJUSTMENTS,
            Feature.TEXT_DESIGN,
            Feature.AUDIO,
            Feature.VIDEO_LIBRARY,
            Feature.COMPOSITION,
            Feature.ALLOW_CUSTOM_ASSET,
    };

    /**
     * Parses the license and compiles the list of permitted features and products.
     *
     * @param json The license, plain or Base64 encoded.
     * @throws LicenseInvalidException Will be thrown if the license could not be parsed.
     */
    private d(String json, boolean jsonOnly) throws LicenseInvalidException {
        json = json.trim();
        if (!json.startsWith("{")) {
            json = new String(Base64.decode(json, Base64.DEFAULT)).trim();
        } else if (json.indexOf("\n") >= 0) {
            json = json.replace("\n", "").replace("\r", "").replace(" ", "");
        }
        JSONObject jsonObject;
        try {
            // Keep the json without its signature.
            this.g = b(json);
            jsonObject = new JSONObject(json);
            this.c_2 = c(jsonObject.getString("signature"));
            JSONArray domainsJSON = jsonObject.getJSONArray("domains");
            this.a = new String[domainsJSON.length()];
            for (int i = 0; i < this.a.length; i++) {
                this.a[i] = domainsJSON.getString(i);
            }

            this.b_2 = jsonObject.getString("owner");
            this.i = jsonObject.has("version")
                    ? jsonObject.getString("version")
                    : "2.0";

            this.e = jsonObject.getString("platform");
            this.f_2 = jsonObject.getString("api_token");
            this.h = jsonObject.getBoolean("enterprise_license");
            this.j = jsonObject.has("minimum_sdk_version")
                    ? jsonObject.getString("minimum_sdk_version")
                    : null;

            JSONArray appIdentifiers = jsonObject.getJSONArray("app_identifiers");
            this.d_2 = new String[appIdentifiers.length()];
            for (int i = 0; i < appIdentifiers.length(); i++) {
                this.d_2[i] = appIdentifiers.getString(i);
            }

            // Expired if the expires_at field is set and expired.
            long expiresAt = Long.MAX_VALUE;
            if (jsonObject.has("expires_at") && !jsonObject.isNull("expires_at")) {
                expiresAt = jsonObject.getLong("expires_at");
            }

            long realNow = (new Date().getTime()) / 1000;
            if (expiresAt < realNow) {
                this.l = true;
                // Allow all domains.
                this.k = false;
                this.m = true;
            } else if (expiresAt - 172_800 < realNow) {
                this.l = false;
                // Expires soon, so send a warning via Toast.
                this.k = true;
                this.m = false;
                final long finalExpiresAt = expiresAt;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PESDK.getAppContext(), "Your PESDK license expire soon at: " + new Date(finalExpiresAt*1000).toString(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Valid license.
                this.l = false;
                this.k = false;
                this.m = false;
            }

            // Licenses older than version 2.4.0 get some features by default.
            Feature[] defaultFeatures;
            try {
                defaultFeatures = b.a(this.i).a(new b(2, 4, 0)) < 0
                        ? h
                        ? new Feature[]{Feature.NO_EXPORT_TRACKING, Feature.ALLOW_CUSTOM_ASSET, Feature.WHITE_LABEL}
                        : new Feature[]{Feature.ALLOW_CUSTOM_ASSET, Feature.WHITE_LABEL}
                        : new Feature[]{};
            } catch (ParseException e) {
                defaultFeatures = new Feature[]{};
            }

            if (jsonObject.has("features")) {
                JSONArray features = jsonObject.getJSONArray("features");
                this.n = new Feature[features.length() + defaultFeatures.length];

                for (int i = 0; i < features.length(); i++) {
                    this.n[i] = Feature.parse(features.getString(i));
                }

                System.arraycopy(defaultFeatures, 0, this.n, features.length(), defaultFeatures.length);
            } else {
                this.n = new Feature[]{};
            }
        } catch (JSONException e) {
            throw new LicenseInvalidException("The license file could not be parsed.", e);
        }

        try {
            if (jsonObject.has("products")) {
                JSONArray products = jsonObject.getJSONArray("products");
                this.o = new f[products.length()];
                for (int i = 0; i < products.length(); i++) {
                    this.o[i] = f.a(products.getString(i));
                }
            } else {
                this.o = new f[] {f.PESDK};
            }
        } catch (Exception e) {
            // Ignore json parsing errors or wrong product ids exception
            this.o = new f[] {f.PESDK};
        }
    }

    /**
     * Check if the given app identifier may use the SDK or not.
     *
     */
    final boolean a(String domain) {
        if (m) {
            return true;
        }

        // search for app identifiers
        for (int i = 0; i < d_2.length; i++) {
            if (d_2[i].equalsIgnoreCase(domain) ||
                    (d_2[i] + ".test").equalsIgnoreCase(domain)) {
                return true;
            }
        }

        return false;
    }

    final boolean a(Feature feature) {
        if (l) {
            for (int i = 0 ; i < 10; i++) {
                Log.e("IMGLY", "Your trial license has expired. Please contact our sales staff at sales@photoeditorsdk.com.");
            }
        }

        if (n.length == 0) {
            throw new AuthorizationException("Please update your Licence version");
        }

        for (int i = 0; i < this.n.length; i++) {
            if (this.n[i] == feature) {
                return true;
            }
        }

        return false;
    }

    final String[] b() {
        return a;
    }

    static String a(int stringResourceId) {
        return PESDK.getAppContext().getString(stringResourceId);
    }

    /**
     * The raw unsigned json string.
     */
    final String c() {
        return this.g;
    }

    /**
     * The signature provided inside the json string, without line breaks.
     */
    final String e() {
        return this.c_2;
    }

    /**
     * The Api Token of this license.
     */
    final String a() {
        return this.f_2;
    }

    /**
     * The raw platform provided inside the json string.
     */
    final String d() {
        return this.e;
    }

    final boolean f() {
        return m;
    }

    final boolean a(f product) {
        for (f p : this.o) {
            if (product == p) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exits the process once this object is finalized.
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        System.exit(0);
    }

    /**
     * Reads file content out of the assets folder.
     *
     * @param path the path to the asset file
     * @return content of the file
     * @throws IOException if the asset could not be read
     */
    static String d(final String path) throws IOException {
        InputStream is = c.c().getAssets().open(path);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        is.close();
        return new String(buffer, "UTF-8");
    }

    static class b implements Comparable {
        private static Pattern d = Pattern.compile("([0-9]+)[.]?([0-9]*)[.]?([0-9]*)");
        int a, b, c;

        /**
         * Compares this object to the specified object to determine their relative
         * order.
         *
         * @param other It must also be a Semantic Version.
         * @return a negative integer, zero, or a positive integer as this object
         * is less than, equal to, or greater than the specified object.
         */
        public int a(b other) {
            if (a < other.a) return -1;
            if (a > other.a) return 1;
            if (b < other.b) return -1;
            if (b > other.b) return 1;
            if (c < other.c) return -1;
            if (c > other.c) return 1;

            return 0;
        }

        static b a(String s) throws ParseException {
            Matcher m = d.matcher(s);
            try {
                if (m.find()) {
                    MatchResult match = m.toMatchResult();
                    String majorStr = match.groupCount() >= 1 ? match.group(1) : "1";
                    String minorStr = match.groupCount() >= 2 ? match.group(2) : "0";
                    String patchStr = match.groupCount() >= 3 ? match.group(3) : "0";
                    return new b(Integer.parseInt("0" + majorStr),
                            Integer.parseInt("0" + minorStr),
                            Integer.parseInt("0" + patchStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw new ParseException("Version string \"" + s + "\" is not in SemVersion Format", 0);
        }

        b(int major, int minor, int patch) {
            this.a = major;
            this.b = minor;
            this.c = patch;
        }

        @Override
        public int compareTo(Object o) {
            return this.a((b) o);
        }
    }
}
