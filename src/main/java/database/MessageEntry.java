package database;

/**
 * A message the app received (a pushed one is type 0); linkFlag 1 when it carries a link.
 */
public final class MessageEntry {
    public String title;
    public String body;
    public long timestamp;
    public int type;
    public int linkFlag;
}
