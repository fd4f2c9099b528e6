package jp.talveren.rpgplus.data;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;
import jp.talveren.rpgplus.common.model.json.RPGParserFactory;

import unnamed.ServerLogger;
import unnamed.TypeReferenceRegistry;

/**
 * Streams one command response envelope. The type of return_value depends on service, method,
 * status and success.
 */
public class CommandResponse implements RPGJsonStreamParser {
    public final static String TAG = "CommandResponse";

    public String mService;
    public String mMethod;
    public String mCommandStatus;
    /**
     * The actual object returned to the caller.
     */
    public Object mReturnValue;
    public int mSequenceNumber;
    public TreeNode returnValueTree;
    /**
     * Value of the response's "success" field; true until that field has been parsed.
     */
    public boolean commandSuccessStatus = true;

	/**
	 * Set once "success" has been read. Together with the three header strings it tells parse
	 * whether return_value can be typed yet.
	 */
	public boolean parsedSuccess = false; 
    
    public static final RPGParserFactory<CommandResponse> FACTORY = new Factory();
    
	/**
	 * On success the registered type for service, method and status is used; on failure the value
	 * is read as a plain map.
	 */
	private void parseReturnValue(JsonParser jp) throws IOException {
		TypeReference typeRef;
		
        if (commandSuccessStatus) {
            typeRef = TypeReferenceRegistry.getTypeReference(mService, mMethod, mCommandStatus);
        } else {
            typeRef = new TypeReference<HashMap<String, Object>>() { };
        }
        mReturnValue = RPGPlusApplication.getObjectMapper().reader(typeRef).readValue(jp);
	}
    
    public boolean getCommandSuccessStatus() {
        return commandSuccessStatus;
    }

    /**
     * Returns null unless the return value is a map. The cast to T is unchecked, so a wrong type
     * only fails where the caller uses it.
     */
    public <T> T getField(String key) {
        if (mReturnValue instanceof Map) {
            return (T)((Map)mReturnValue).get(key);
        }
        return null;
    }

    @Override
    public void parse(JsonParser jp) throws IOException {
        // iterate over the fields of the outer object
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldname = jp.getCurrentName();
            // Moves from the field name to its value. Every branch must read or skip exactly that
            // value.
            jp.nextToken();
            if ("service".equals(fieldname)) {
                mService = jp.getText();
            } else if ("method".equals(fieldname)) {
                mMethod = jp.getText();
            } else if ("status".equals(fieldname)) {
                mCommandStatus = jp.getText();
            } else if ("sequence_num".equals(fieldname)) {
                mSequenceNumber = jp.getIntValue();
            } else if ("success".equals(fieldname)) {
                this.commandSuccessStatus = jp.getValueAsBoolean();
                this.parsedSuccess = true;

            } else if ("return_value".equals(fieldname)) {
                /*
                 * if we haven't parsed service, method, success or status yet, parse the return_value
                 * fields into a tree and then parse the tree after success, service, method and status
                 * have been parsed.
                 */
				if (!(parsedSuccess && mService != null && mMethod != null && mCommandStatus != null)) {
                    // This can be very inefficient if the JSON object is large.
                    ServerLogger.logError(TAG, "the return_value is before the success field causing extremely inefficient JSON parsing");
                    // The type can't be chosen yet, so the value is buffered as a tree and typed
                    // after the loop.
                    returnValueTree = jp.readValueAsTree();
                } else {
                    //otherwise parse the return_value now
                    returnValueTree = null;
                    parseReturnValue(jp);
                }
            } else {
                jp.skipChildren();
            }            
        }
        if (returnValueTree != null) {
            // Runs only after the whole envelope has been read, so the headers that follow
            // return_value are known by then.
            parseReturnValue(returnValueTree.traverse(RPGPlusApplication.getObjectMapper()));
        }
    }
    
    private static class Factory implements RPGParserFactory<CommandResponse> {
        @Override
        public CommandResponse create() {
            return new CommandResponse();
        }
    }
}
