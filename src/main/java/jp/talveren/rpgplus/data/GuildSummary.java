/*
 * Holds the summary of a guild: name, tag, description, owner, member count and limit, war points,
 * rank, invite code and metascore. It can be filled through the Jackson annotations or by the
 * hand-written streaming parse, which maps the same JSON keys to the same fields. Fields absent
 * from the input keep their defaults: empty strings, zeros, and -1 for city_phase_v05. A new field
 * needs both an annotation and a branch in parse, or the two paths will fill different data.
 */
package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.Serializable;

import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class GuildSummary implements Serializable, RPGJsonStreamParser {

    public static final long serialVersionUID = -8647008584927168045L;

    public static final String TAG = "GuildSummary";

    /** The Guild Tag (custom)*/
    @JsonProperty("tag")
    public String mTag = "";

    @JsonProperty("allow_open_enrollment")
    public int mAllowOpenEnrollment = 0;

    @JsonProperty("member_count")
    public int mMemberCount = 0;

    @JsonProperty("member_limit")
    public int mMemberLimit = 0;

    @JsonProperty("war_points")
    public int mWarPoints = 0;

    @JsonProperty("rank")
    public int mRank = 0;

    @JsonProperty("invite_code")
    public String mInviteCode = "";

    /** Owner player ID. */
    @JsonProperty("owner_id")
    public String mOwner= "";

    /** Owner player name. */
    @JsonProperty("owner_name")
    public String mOwnerName= "";

    @JsonProperty("name")
    public String mName = "";

    @JsonProperty("guild_description")
    public String mGuildDesc = "";

    @JsonProperty("id")
    public String mId = "";

    @JsonProperty("guild_id")
    public String mGuildId = "";

    @JsonProperty("city_phase_v05")
    public int city_phase_v05 = -1;

    @JsonProperty("metascore")
    public long metascore;

    /**
     * No-argument constructor, needed by data binding and by callers that create an instance
     * before calling parse.
     */
    public GuildSummary() {}

    /* (non-Javadoc)
     * @see jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser#parse(com.fasterxml.jackson.core.JsonParser)
     */
    @Override
    public void parse(JsonParser parser) throws IOException {
      // Expects the current token to be the object's START_OBJECT, since nothing is checked before
      // the first nextToken. Each pass reads one field name, then its value, until the closing
      // END_OBJECT.
      while (parser.nextToken() != JsonToken.END_OBJECT) {
          String fieldname = parser.getCurrentName();
          // Moves onto the value token, so the getters below read the value and not the name.
          parser.nextToken(); // move to value

          if ("tag".equals(fieldname)) {
              this.mTag = parser.getText();
          } else if ("allow_open_enrollment".equals(fieldname)) {
              // getIntValue needs a numeric token. A quoted number such as "3" throws rather than
              // being converted.
              this.mAllowOpenEnrollment = parser.getIntValue();
          } else if ("member_count".equals(fieldname)) {
              this.mMemberCount = parser.getIntValue();
          } else if ("member_limit".equals(fieldname)) {
              this.mMemberLimit = parser.getIntValue();
          } else if ("war_points".equals(fieldname)) {
              this.mWarPoints = parser.getIntValue();
          } else if ("rank".equals(fieldname)) {
              this.mRank = parser.getIntValue();
          } else if ("invite_code".equals(fieldname)) {
              this.mInviteCode = parser.getText();
          } else if ("owner_id".equals(fieldname)) {
              this.mOwner = parser.getText();
          } else if ("owner_name".equals(fieldname)) {
              this.mOwnerName = parser.getText();
          } else if ("name".equals(fieldname)) {
              this.mName = parser.getText();
          } else if ("guild_description".equals(fieldname)) {
              this.mGuildDesc = parser.getText();
          } else if ("id".equals(fieldname)) {
              this.mId = parser.getText();
          } else if ("guild_id".equals(fieldname)) {
              this.mGuildId = parser.getText();
          } else if ("city_phase_v05".equals(fieldname)) {
              this.city_phase_v05 = parser.getIntValue();
          } else if ("metascore".equals(fieldname)) {
              // The only field read as a long. It matches the long declaration, so large scores
              // are not truncated.
              this.metascore = parser.getLongValue();
          } else {
            // Unknown keys, including nested objects or arrays, are skipped whole, so the loop
            // stays on this object's own fields.
            parser.skipChildren();
          }
      }
    }
}
