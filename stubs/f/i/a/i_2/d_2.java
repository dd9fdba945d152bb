// Stand-in for the obfuscated login-state listener of the older account SDK (f.i.a, not available): a(user) on
// sign-in data, a() on sign-out, b() on sign-in. Nothing calls it: with the SDK absent nobody signs in this way.
package f.i.a.i_2;

import f.i.a.c.c_2;

public interface d_2 {
    void a(c_2 userMsgData);

    void a();

    void b();
}
