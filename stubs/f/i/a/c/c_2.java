// Stand-in for the obfuscated user record of the older account SDK (f.i.a, not available): a uid, b display name,
// c phone, d photo url.
package f.i.a.c;

public class c_2 {
    public String a;
    public String b;
    public String c;
    public String d;
}
