/*
 * Declares the account data the bookmark code reads and writes: login and sync flags, email,
 * username, token, and integer state and type values.
 */
package app.bookmark;

public interface BookmarkAccount {

    public boolean isLoggedIn();

    public void setLoggedIn(boolean isLoggedIn);

    public String getEmail();

    public void setEmail(String email);

    public boolean isSyncing();

    public void setState(int state);

    public int getState();

    public String getToken();

    public void setToken(String token);

    public int getType();

    public String getUsername();

    public void setUsername(String username);

    public void setSyncEnabled(boolean isEnabled);

}
