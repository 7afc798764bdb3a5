/*
 * Holds a playable URL; the title and duration arguments are discarded.
 */
package app.voice;

public class MediaSource {
    public String url;

    public MediaSource(String title, String url,int duration){
        this.url=url;
    }
    public String getUrl() {
        return url;
    }
}
