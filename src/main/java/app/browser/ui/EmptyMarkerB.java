/*
 * Declares an empty public class with no fields or methods.
 */
package app.browser.ui;

public class EmptyMarkerB {
}
