/*
 * Describes one game entry with a name, a URL string and an int resource id; the class does not
 * choose between the URL and the resource id.
 */
package com.qw.commonutilslib.bean;

public class GameListItemBean extends BaseModel {

    public String gameName;
    public String gameUrl;
    /**
     * Defaults to 0 when never set.
     */
    public int gameUrlResId;

    public String getGameName() {
        return gameName;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public int getGameUrlResId() {
        return gameUrlResId;
    }

    public void setGameUrlResId(int gameUrlResId) {
        this.gameUrlResId = gameUrlResId;
    }
}
