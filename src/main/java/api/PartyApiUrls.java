package api;

/**
 * Endpoint addresses of the party room list screen, built from the same base as ApiUrls and
 * fixed when the class is first loaded.
 */
public class PartyApiUrls {

    private static final String appBaseUrl = AppConfig.getBaseUrl() + "app/";

    // 派对房间列表
    public static final String roomListUrl = appBaseUrl + "partyRoom/getRoomList.html";
    // 创建派对房间
    public static final String createRoomUrl = appBaseUrl + "partyRoom/createRoom.html";
    // 加入派对房间
    public static final String joinRoomUrl = appBaseUrl + "partyRoom/joinRoom.html";
}
