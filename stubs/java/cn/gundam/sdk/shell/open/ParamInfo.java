// Stand-in for the UC game SDK (not the SDK): the game settings handed to initSdk.
package cn.gundam.sdk.shell.open;

/**
 * Holds settings only for toString, shown when initSdk prints SDKParams holding one.
 */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    @Override
    public String toString() {
        return "{gameId=" + gameId + ", orientation=" + orientation + ", enablePayHistory=" + enablePayHistory
                + ", enableUserChange=" + enableUserChange + "}";
    }
}
