package jp.obtarel.sakasho.api;

/**
 * 討伐型レイドボスのアタック時に与えるエフェクトの指定
 */
public class SakashoStationaryRaidbossEffectData {

    /**
     * The fields are public and default to 0, so an effect object that is never set sends zeros
     * for all three values.
     */
    public int durationSeconds;
    public int effectId;
    public int numberOfTimes;

    /**
     * エフェクトの効果持続秒数を取得
     *
     * @return 効果持続秒数
     */
    public int getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * エフェクトIDを取得
     *
     * @return エフェクトID
     */
    public int getEffectId() {
        return effectId;
    }

    /**
     * エフェクトを適用する回数を取得
     *
     * @return エフェクトを適用する回数
     */
    public int getNumberOfTimes() {
        return numberOfTimes;
    }

    /**
     * エフェクトの効果持続秒数を指定
     *
     * @param durationSeconds 効果持続秒数
     * @return {@link SakashoStationaryRaidbossEffectData} インスタンス
     */
    public SakashoStationaryRaidbossEffectData setDurationSeconds(int durationSeconds) {
        // Each setter returns this for chaining, for example new
        // SakashoStationaryRaidbossEffectData().setEffectId(3).setNumberOfTimes(2).setDurationSeconds(30).
        this.durationSeconds = durationSeconds;
        return this;
    }

    /**
     * エフェクトIDを指定
     *
     * @param effectId エフェクトID
     * @return {@link SakashoStationaryRaidbossEffectData} インスタンス
     */
    public SakashoStationaryRaidbossEffectData setEffectId(int effectId) {
        this.effectId = effectId;
        return this;
    }

    /**
     * エフェクトを適用する回数を指定
     *
     * @param numberOfTimes エフェクトを適用する回数
     * @return {@link SakashoStationaryRaidbossEffectData} インスタンス
     */
    public SakashoStationaryRaidbossEffectData setNumberOfTimes(int numberOfTimes) {
        this.numberOfTimes = numberOfTimes;
        return this;
    }
}
