/*
 * Declares an empty class with no fields or methods.
 */
package app.search.suggest;

public class NoopTag {
	
}
