/*
 * Declares an empty public class with no fields or methods.
 */
package app.events;

public class HelperOptions {
}
