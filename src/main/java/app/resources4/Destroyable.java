package app.resources4;

/**
 * Something that releases its resources when the browser screen is destroyed.
 */
public interface Destroyable {
    void onDestroy();
}
