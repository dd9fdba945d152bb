package app.core.listener;

/** The name FeedListView uses for {@link app.listener.TabEventListener}. */
public interface TabEventListener extends app.listener.TabEventListener {
}
