package tabs;

import java.util.UUID;

/** A browser tab as stored: its key, page and saved content. */
public class Tab {
    public long id;
    public String tabId = UUID.randomUUID().toString();
    public String url;
    public String title;
    public long createdAt;
    /** The tab's saved page state (JSON with the address and title). */
    public String content;
}
