/*
 * Holds optional search filters for SakashoStrawGuildMinarai.searchGuilds, which reads each one
 * through its getter and passes it to GuildApi.searchGuildsWithRank. The fields are boxed, so a
 * filter that is never set stays null and is forwarded as null. Setters return this so that
 * filters can be chained, as in new
 * SakashoStrawGuildMinaraiCriteria().setName("a").setSortOrder(1).
 */
package jp.obtarel.sakasho.api;

public class SakashoStrawGuildMinaraiCriteria {
   /**
    * The fields are public as well as reachable through accessors, so a direct write and a setter
    * change the same value.
    */
   public Integer autoAccept;
   public Integer guildPolicyId;
   public Integer isRecruitingMinarai;
   public Integer masterPlayerId;
   public String name;
   public Integer sortOrder;
   public Integer updatedAtMinarai;

   public Integer getAutoAccept() {
      return this.autoAccept;
   }

   public Integer getGuildPolicyId() {
      return this.guildPolicyId;
   }

   public Integer getIsRecruitingMinarai() {
      return this.isRecruitingMinarai;
   }

   public Integer getMasterPlayerId() {
      return this.masterPlayerId;
   }

   public String getName() {
      return this.name;
   }

   public Integer getSortOrder() {
      return this.sortOrder;
   }

   public Integer getUpdatedAtMinarai() {
      return this.updatedAtMinarai;
   }

   /**
    * Each setter stores its value, null included, and returns this for chaining.
    */
   public SakashoStrawGuildMinaraiCriteria setAutoAccept(Integer autoAccept) {
      this.autoAccept = autoAccept;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setGuildPolicyId(Integer guildPolicyId) {
      this.guildPolicyId = guildPolicyId;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setIsRecruitingMinarai(Integer isRecruitingMinarai) {
      this.isRecruitingMinarai = isRecruitingMinarai;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setMasterPlayerId(Integer masterPlayerId) {
      this.masterPlayerId = masterPlayerId;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setName(String name) {
      this.name = name;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setSortOrder(Integer sortOrder) {
      this.sortOrder = sortOrder;
      return this;
   }

   public SakashoStrawGuildMinaraiCriteria setUpdatedAtMinarai(Integer updatedAtMinarai) {
      this.updatedAtMinarai = updatedAtMinarai;
      return this;
   }
}
