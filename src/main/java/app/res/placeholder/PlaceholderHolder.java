/*
 * Declares an empty public class with no fields or methods.
 */
package app.res.placeholder;

public class PlaceholderHolder {
}
