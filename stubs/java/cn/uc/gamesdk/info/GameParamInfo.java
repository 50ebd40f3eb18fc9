/* Stand-in for the UC game SDK (cn.uc.gamesdk): the game's ids handed to initSDK. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
	private int gameId;
	private int cpId;
	private int serverId;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	@Override
	public String toString() {
		return "gameId=" + gameId + " cpId=" + cpId + " serverId=" + serverId;
	}
}
