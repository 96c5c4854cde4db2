/*
 * Holds the filter values for a preferred formation search, which searchPreferedFormation reads
 * one getter at a time. The fields are public and also have getters. Each setter stores its value
 * and returns this so calls can be chained, as in new
 * SakashoYamiPreferedFormationSearchCriteria().setStageId(3).setVersion(1).
 */
package jp.obtarel.sakasho.api;

public class SakashoYamiPreferedFormationSearchCriteria {
    /**
     * Unset fields keep Java defaults. Unless a setter is called, a search sends 0 for each int,
     * false for isClearComplete and null for each list.
     */
    public int clearDateTimeFrom;
    public int clearDateTimeTo;
    public String[] exclusiveReihoList;
    public boolean isClearComplete;
    public String[] megiddoList;
    public String[] orbList;
    /**
     * The level range is kept as two separate ints, and nothing here checks that From is not
     * greater than To.
     */
    public int playerLevelRangeFrom;
    public int playerLevelRangeTo;
    public int stageId;
    public int version;

    public int getClearDateTimeFrom() {
        return clearDateTimeFrom;
    }

    public int getClearDateTimeTo() {
        return clearDateTimeTo;
    }

    public String[] getExclusiveReihoList() {
        return exclusiveReihoList;
    }

    public boolean getIsClearComplete() {
        return isClearComplete;
    }

    public String[] getMegiddoList() {
        return megiddoList;
    }

    public String[] getOrbList() {
        return orbList;
    }

    public int getPlayerLevelRangeFrom() {
        return playerLevelRangeFrom;
    }

    public int getPlayerLevelRangeTo() {
        return playerLevelRangeTo;
    }

    public int getStageId() {
        return stageId;
    }

    public int getVersion() {
        return version;
    }

    public SakashoYamiPreferedFormationSearchCriteria setClearDateTimeFrom(int clearDateTimeFrom) {
        this.clearDateTimeFrom = clearDateTimeFrom;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setClearDateTimeTo(int clearDateTimeTo) {
        this.clearDateTimeTo = clearDateTimeTo;
        return this;
    }

    /**
     * The array reference is stored, not copied, so changes a caller makes to it before the search
     * are what the search sends. The getter hands back that same array.
     */
    public SakashoYamiPreferedFormationSearchCriteria setExclusiveReihoList(String[] exclusiveReihoList) {
        this.exclusiveReihoList = exclusiveReihoList;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setIsClearComplete(boolean isClearComplete) {
        this.isClearComplete = isClearComplete;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setMegiddoList(String[] megiddoList) {
        this.megiddoList = megiddoList;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setOrbList(String[] orbList) {
        this.orbList = orbList;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setPlayerLevelRangeFrom(int playerLevelRangeFrom) {
        this.playerLevelRangeFrom = playerLevelRangeFrom;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setPlayerLevelRangeTo(int playerLevelRangeTo) {
        this.playerLevelRangeTo = playerLevelRangeTo;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setStageId(int stageId) {
        this.stageId = stageId;
        return this;
    }

    public SakashoYamiPreferedFormationSearchCriteria setVersion(int version) {
        this.version = version;
        return this;
    }
}
