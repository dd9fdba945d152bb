/*
 * Fetches an instance from an InstanceProvider by the caller's type argument.
 */
package app.lookup

inline fun <reified T>  lookup(g: InstanceProvider): T {
    // Reified T supplies the Class token at each call site.
    return g.get(T::class.java)
}
