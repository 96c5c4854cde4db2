/*
 * Holds one player's id and counter master names for a batch counter read; getPlayersCounters
 * reads the public fields directly. The setters return this so calls can be chained, and an unset
 * playerId stays 0.
 */
package jp.obtarel.sakasho.api;

/**
 * プレイヤーカウンターの取得対象を示すcriteria構造体
 */
public class SakashoPlayerCounterCriteria {
    public String[] playerCounterMasterNames;
    public int playerId;
    
    public String[] getPlayerCounterMasterNames() {
        return playerCounterMasterNames;
    }

    public int getPlayerId() {
        return playerId;
    }

    public SakashoPlayerCounterCriteria setPlayerCounterMasterNames(String[] playerCounterMasterNames) {
        this.playerCounterMasterNames = playerCounterMasterNames;
        return this;
    }

    public SakashoPlayerCounterCriteria setPlayerId(int playerId) {
        this.playerId = playerId;
        return this;
    }
}
