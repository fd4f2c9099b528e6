package jp.talveren.networksdk.serverpicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model for storing and accessing the serverlist and the currently selected server.
 */
public class ServerPickerModel {

    private static ServerPickerModel instance = null;

    public static ServerPickerModel getInstance() {
        if (instance == null) {
            instance = new ServerPickerModel();
        }
        return instance;
    }


    public static void clearInstance() {
        instance = null;
    }

    public void setPickerSet(List<ServerInfo> pickerSet) {
        this.pickerSet = pickerSet;
        infoByName = new HashMap<String, ServerInfo>();
        if (pickerSet != null) {
            for (ServerInfo s : pickerSet) {
                infoByName.put(s.mName, s);
            }
        }
    }

    public void setProxyIp(String ip) {
        proxyIp = ip;
    }

    public void selectServer(String serverName) {
        selectedServerName = serverName;
    }

    public ServerInfo getInfoByName(String serverName) {
        return infoByName.get(serverName);
    }

    public List<ServerInfo> getPickerSet() {
        return pickerSet;
    }

    public ServerInfo getSelectedServerInfo() {
        return infoByName.get(selectedServerName);
    }

    public String getProxyIp() {
        return proxyIp;
    }

    /**
     * Gets the game directory.  Uses the white list to determine which game directory to map to
     * based on the server that was selected.
     *
     * @return a String that represents the current game directory
     */
    public String getGameDirectory() {
        String returnValue = "";
        for (String serverName : whiteList) {
            if (selectedServerName.contains(serverName)) {
                returnValue = serverName;
            }
        }
        return returnValue;
    }


    /**
     * Set the url to pull the server picker data from.
     *
     * @param dataUrl the url to get the server picker data from
     */
    public void setServerPickerDataUrl(String dataUrl) {
        serverPickerDataUrl = dataUrl;
    }


    /**
     * Get the server picker data url.
     *
     * @return the url to get the server picker data from
     */
    public String getServerPickerDataUrl() {
        return serverPickerDataUrl;
    }


    /**
     * Set the white list for the list of servers.
     *
     * @param list the list of servers to set
     */
    public void setWhiteList(List<String> list) {
        whiteList = list;
    }


    /**
     * Returns the current white list.
     *
     * @return the current white list
     */
    public List<String> getWhiteList() {
        return whiteList;
    }


    /**
     * Mapping of the server names to their ServerInfo objects.
     */
    private Map<String, ServerInfo> infoByName;

    /**
     * Name of the server that is currently selected.
     */
    private String selectedServerName;

    /**
     * Proxy ip address.
     */
    private String proxyIp = "";

    /**
     * Url to retrieve server picker data from
     */
    private String serverPickerDataUrl;

    /**
     * Server name prefixes that map to game directories.
     */
    private List<String> whiteList;

    /**
     * List of servers shown in the picker.
     */
    private List<ServerInfo> pickerSet;
}
