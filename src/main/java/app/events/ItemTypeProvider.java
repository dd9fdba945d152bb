/*
 * Declares one method through which an implementer reports its integer item type.
 */
package app.events;

public interface ItemTypeProvider {
    public int getItemType();
}
