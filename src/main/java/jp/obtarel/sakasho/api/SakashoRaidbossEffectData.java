/*
 * Plain holder for a raid boss effect's id, application count and duration in seconds; setters
 * return this so they chain, and SakashoRaidboss.attackRaidbossAndSave reads all three through the
 * getters.
 */
package jp.obtarel.sakasho.api;

/**
 * レイドボスエフェクトのデータです。
 */
public class SakashoRaidbossEffectData {

    /**
     * エフェクトID
     * @hide
     */
    public int effectId;

    /**
     * 適用回数
     * @hide
     */
    public int numberOfTimes;

    /**
     * 適用時間(秒)
     * @hide
     */
    public int durationSeconds;

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getEffectId() {
        return effectId;
    }

    public int getNumberOfTimes() {
        return numberOfTimes;
    }

    /**
     * Stored as given, with no range check.
     */
    public SakashoRaidbossEffectData setDurationSeconds(int i) {
        durationSeconds = i;
        return this;
    }

    public SakashoRaidbossEffectData setEffectId(int i) {
        effectId = i;
        return this;
    }

    public SakashoRaidbossEffectData setNumberOfTimes(int i) {
        numberOfTimes = i;
        return this;
    }

}
