/*
 * Plain holder for a link's label, address and path, with no logic.
 */
package app.model;

public class LinkEntry {
    public String label;
    public String address;
    public String path;
}
