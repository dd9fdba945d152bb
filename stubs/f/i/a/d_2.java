// Stand-in for the obfuscated session holder of the older account SDK (f.i.a, not available): b() = instance,
// a(context) = session token; no session exists, so the token is empty.
package f.i.a;

import android.content.Context;

public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 b() {
        return INSTANCE;
    }

    public String a(Context context) {
        return "";
    }
}
