package app.async;

/**
 * Holders of url lists read from files (e.g. SlideBlockList).
 */
public final class ListFileManager {

    public interface BlockListListener {

        void setMode(int mode);

        int getMode();

        /** path of the list file */
        String getLabel();
    }

    private ListFileManager() {
    }
}
