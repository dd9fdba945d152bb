/*
 * Empty class with no fields or methods of its own.
 */
package app.search.suggest;

public class Placeholder {
}
