/*
 * Extends a mutable cookie with setters for ports, a comment URL and a discard flag.
 */
package cookie;

public interface ExtendedCookie extends MutableCookie {
    public void setPorts(int[] ports);

    public void setCommentURL(String commentURL);

    public void setDiscard(boolean discard);
}
