/*
 * Holds one counter change: which player, which counter master, and the delta.
 * updatePlayerCounters copies the public fields directly. Because each setter returns this,
 * setPlayerId(5).setCountDelta(3) builds an update in one chain; unset int fields stay 0.
 */
package jp.obtarel.sakasho.api;

/**
 * プレイヤーカウンターの更新情報を示すコンテナオブジェクト
 */
public class SakashoPlayerCounterInfo {
    public int countDelta;
    public String playerCounterMasterName;
    public int playerId;
    
    public int getCountDelta() {
        return countDelta;
    }

    public String getPlayerCounterMasterName() {
        return playerCounterMasterName;
    }

    public int getPlayerId() {
        return playerId;
    }

    public SakashoPlayerCounterInfo setCountDelta(int countDelta) {
        this.countDelta = countDelta;
        return this;
    }

    public SakashoPlayerCounterInfo setPlayerCounterMasterName(String playerCounterMasterName) {
        this.playerCounterMasterName = playerCounterMasterName;
        return this;
    }

    public SakashoPlayerCounterInfo setPlayerId(int playerId) {
        this.playerId = playerId;
        return this;
    }
}
