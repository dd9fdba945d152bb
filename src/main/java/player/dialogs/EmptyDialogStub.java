/*
 * Declares an empty class with no fields or methods.
 */
package player.dialogs;

public class EmptyDialogStub {
}
