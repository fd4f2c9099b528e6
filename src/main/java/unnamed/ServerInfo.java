/*
 * Holds display details about one server, built either from a name and server string or from a
 * JSON description. The JSON constructor copies the top-level strings through sanitize, then reads
 * the code_deploy and dataset_deploy objects for timestamp, branch, commit and message, cutting
 * the commit to seven characters.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds some info about a server.
 *
 */
public class ServerInfo {

    public static final String SERVER_URL_FORMAT = "https://%s/%s";
    public long id;
    public String name;
    public String server;
    public String ipAddress;

    public String message;
    public String gitBranch;
    public String gitCommit;
    public String state;
    public String timestamp;
    public String owner;

    static { ServerInfo.class.getSimpleName(); }

    /**
     * Constructor for the most basic information.
     * 
     * @param name
     * @param server
     */
    public ServerInfo(String name, String server) {
        // Sets all six text fields to empty strings; id stays 0 and ipAddress stays null.
        message     = gitBranch = gitCommit = state = timestamp = owner = "";

        this.name   = name;
        this.server = server;
    }
    
    

    public final String sanitize(String value) {
        // Maps null and the literal text "null" to an empty string, so {"owner":"null"} gives
        // owner "".
        return (value != null && !"null".equals(value)) ? value : "";
    }



	public ServerInfo(JSONObject object) throws JSONException {
		// A null object leaves id 0 and every string field null, unlike the other constructor,
		// which sets them to empty.
		if(object == null) return;
		
		// A key is copied only when present, and a non-numeric id makes getInt throw
		// JSONException.
		if (object.has("id"))             { id        = object.getInt("id");                                  }
        if (object.has("ip_address"))     { ipAddress = sanitize(object.getString("ip_address"));            }
        if ((object.has("vpc_id")))       { String vpc_id = sanitize(object.getString("vpc_id"));            }
        if ((object.has("game")))         { String game = sanitize(object.getString("game"));                 }
        if ((object.has("server")))       { server      = sanitize(object.getString("server"));              }
        if ((object.has("name")))         { name        = sanitize(object.getString("name"));                }
        if ((object.has("env")))          { String env  = sanitize(object.getString("env"));                 }
        if ((object.has("state")))        { state       = sanitize(object.getString("state"));              }
        if ((object.has("public_ip_address")))  { String public_ip_address   =  sanitize(object.getString("public_ip_address"));}
        if ((object.has("taken_by")))     { String taken = sanitize(object.getString("taken_by"));           }
        if ((object.has("private_ip_address"))) { String private_ip_address   = sanitize(object.getString("private_ip_address"));  }
        if ((object.has("platform")))     { String platform = sanitize(object.getString("platform"));         }  
        if ((object.has("owner")))        { owner       = sanitize(object.getString("owner"));               }  
        
        // Skipped when missing, JSON null or empty, which also clears message; a present value
        // that is not an object makes getJSONObject throw.
        if ((object.isNull("code_deploy") || object.getJSONObject("code_deploy").length() <= 0)) {
            message = gitBranch = gitCommit = "";
        } else {
            JSONObject obj = object.getJSONObject("code_deploy");
            if ((obj.has("triggered_by"))) { String triggered_by = sanitize(obj.getString("triggered_by"));               }
            if ((obj.has("build_url")))    { String build_url  = sanitize(obj.getString("build_url"));                   }
            if ((obj.has("timestamp")))    { timestamp         = sanitize(obj.getString("timestamp"));                   }
            if ((obj.has("git_branch")))   { gitBranch         = sanitize(obj.getString("git_branch"));                  }
            if ((obj.has("git_commit")))   { gitCommit         = sanitize(obj.getString("git_commit"));                  }
            
            // A missing git_commit leaves gitCommit null, and both null and UNKNOWN become empty;
            // longer values keep seven characters, so abcdef123 becomes abcdef1.
            if (gitCommit == null || "UNKNOWN".equals(gitCommit)) {
            	gitCommit = "";
            } else if (gitCommit.length() > 6) {
            	gitCommit = gitCommit.substring(0, 7);
            }
        }        
                
        // Read after code_deploy, so a timestamp here replaces the earlier one.
        if ((object.isNull("dataset_deploy") || object.getJSONObject("dataset_deploy").length() <= 0)) {
            message = "";
        } else {
            JSONObject obj = object.getJSONObject("dataset_deploy");
            if ((obj.has("build_url")))     { String build_url    = sanitize(obj.getString("build_url"));                  }
            if ((obj.has("triggered_by")))  { String triggered_by = sanitize(obj.getString("triggered_by"));               }
            if ((obj.has("timestamp")))     { timestamp           = sanitize(obj.getString("timestamp"));                   }
            if ((obj.has("message")))       { message             = sanitize(obj.getString("message"));                     }
            if ((obj.has("dataset")))       { String dataset      = sanitize(obj.getString("dataset"));                     }

            // Both code_deploy paths leave gitCommit non-null, so no null test is needed here.
            if ("UNKNOWN".equals(gitCommit)) {
            	gitCommit = "";
            } else if (gitCommit.length() > 6) {
            	gitCommit = gitCommit.substring(0, 7);
            }
            
        }
	}
}
