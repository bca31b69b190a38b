/*
 * Plain holder for a saved bookmark's fields; nothing is validated.
 */
package bookmark;

/** A saved bookmark. */
public class BookmarkRecord {
    public long id;
    public String url;
    public String title;
    public String host;
    public long createdAt;
}
