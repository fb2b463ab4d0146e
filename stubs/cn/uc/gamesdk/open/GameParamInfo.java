/*
 * Stand-in for the UC game SDK's game parameters (a sign-in and billing service, not rebuilt
 * here): holds what the game sets, and shows it when logged.
 */
package cn.uc.gamesdk.open;

public class GameParamInfo {

	private int cpId;
	private int gameId;
	private int serverId;
	private boolean enablePayHistory;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "{cpId=" + cpId + ", gameId=" + gameId + ", serverId=" + serverId + ", enablePayHistory=" + enablePayHistory
				+ ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
	}
}
