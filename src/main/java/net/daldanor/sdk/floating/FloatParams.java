package net.daldanor.sdk.floating;

/**
 * Holds the parameters for the floating icon and the pages it opens, as plain fields.
 */
public class FloatParams {

    private String pageId;
    private String sceneIds;
    private String userLevel;
    private String userExperience;
    private String userCharacter;
    private String optionalData;
    /**
     * Integer rather than int, so an icon position can be left null.
     */
    private Integer initIconX;
    private Integer initIconY;
    /**
     * A primitive, so it starts at 0 until setClearInfo is called.
     */
    private int clearInfo;
    
    /**
     * Replaces all eight fields, with null wherever the caller passes null. clearInfo is not
     * touched and keeps its earlier value.
     */
    public void setAll(String pageId, String sceneIds,
             String userLevel, String userExperience,
             String userCharacter, String optionalData,
             Integer initIconX, Integer initIconY) {
        this.pageId = pageId;
        this.sceneIds = sceneIds;
        this.userLevel = userLevel;
        this.userExperience = userExperience;
        this.userCharacter = userCharacter;
        this.optionalData = optionalData;
        this.initIconX = initIconX;
        this.initIconY = initIconY;
    }
    /**
     * @return the initIconX
     */
    public Integer getInitIconX() {
        return initIconX;
    }
    /**
     * @param initIconX the initIconX to set
     */
    public void setInitIconX(Integer initIconX) {
        this.initIconX = initIconX;
    }
    /**
     * @return the initIconY
     */
    public Integer getInitIconY() {
        return initIconY;
    }
    /**
     * @param initIconY the initIconY to set
     */
    public void setInitIconY(Integer initIconY) {
        this.initIconY = initIconY;
    }
    /**
     * @return the optionalData
     */
    public String getOptionalData() {
        return optionalData;
    }
    /**
     * @param optionalData the optionalData to set
     */
    public void setOptionalData(String optionalData) {
        this.optionalData = optionalData;
    }

    /**
     * @return the pageId
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * @param pageId the pageId to set
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * @return the sceneIds
     */
    public String getSceneIds() {
        return sceneIds;
    }

    /**
     * @param sceneIds the sceneIds to set
     */
    public void setSceneIds(String sceneIds) {
        this.sceneIds = sceneIds;
    }

    /**
     * @return the userLevel
     */
    public String getUserLevel() {
        return userLevel;
    }

    /**
     * @param userLevel the userLevel to set
     */
    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * @return the userExperience
     */
    public String getUserExperience() {
        return userExperience;
    }

    /**
     * @param userExperience the userExperience to set
     */
    public void setUserExperience(String userExperience) {
        this.userExperience = userExperience;
    }

    /**
     * @return the userCharacter
     */
    public String getUserCharacter() {
        return userCharacter;
    }

    /**
     * @param userCharacter the userCharacter to set
     */
    public void setUserCharacter(String userCharacter) {
        this.userCharacter = userCharacter;
    }
    /**
     * @return the clearInfo
     */
    public int getClearInfo() {
        return clearInfo;
    }
    /**
     * @param clearInfo the clearInfo to set
     */
    public void setClearInfo(int clearInfo) {
        this.clearInfo = clearInfo;
    }
}
