/*
 * Keeps one room per session in a lazily created singleton. createRoom gives the session a random
 * UUID room ID and records it in two maps: session to room, and room ID back to session. Lookups
 * can start from either key. clearRoom removes both entries together so the maps stay in step. The
 * maps are static concurrent maps, so all threads share the same rooms.
 */
package com.fr.plugin.wysiwyg.web.offScreen;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignalingServer {

    /**
     * Volatile so that, under the double-checked locking in getInstance, other threads never see a
     * partly constructed instance.
     */
    private static volatile SignalingServer signalingServer;
    private static final Map<String, RoomMessage> roomMap = new ConcurrentHashMap<String, RoomMessage>();
    /**
     * Reverse index that lets a room ID resolve to its room without scanning roomMap.
     */
    private static final Map<String, String> roomID2SessionIDMap = new ConcurrentHashMap<String, String>();
    public static final String LOCAL_ROLE = "local";
    public static final String REMOTE_ROLE = "remote";


    private SignalingServer() {
    }

    public static SignalingServer getInstance() {
        if (signalingServer == null) {
            synchronized (SignalingServer.class) {
                if (signalingServer == null) {
                    signalingServer = new SignalingServer();
                }
            }
        }

        return signalingServer;
    }


    /**
     * A null or empty session ID is ignored. A second call for the same session replaces its room
     * with one under a fresh ID.
     */
    public void createRoom(String sessionID, boolean vconsole) {
        if (StringUtils.isNotEmpty(sessionID)) {
            RoomMessage roommessage = new RoomMessage();
            roommessage.setRoomID(createRoomID());
            roommessage.setVconsole(vconsole);
            roomMap.put(sessionID, roommessage);
            roomID2SessionIDMap.put(roommessage.getRoomID(), sessionID);
            FineLoggerFactory.getLogger().info("session {} create empty room, roomID is {}", sessionID, roommessage.getRoomID());
        }
    }

    public RoomMessage getRoomMessageByRoomID(String roomID) {
        if (StringUtils.isEmpty(roomID)) {
            return null;
        }
        String sessionID = roomID2SessionIDMap.get(roomID);
        // Two-step lookup: room ID to session, then session to room. It yields null if either step
        // misses.
        return StringUtils.isEmpty(sessionID) ? null : roomMap.get(sessionID);
    }

    public boolean isOpenOffScreen(String sessionID) {
        return roomMap.containsKey(sessionID);
    }

    private static String createRoomID() {
        return UUID.randomUUID().toString();
    }


    public String getRoomID(String sessionID) {
        RoomMessage roomMessage = roomMap.get(sessionID);

        // Returns an empty string rather than null when the session has no room.
        return roomMessage != null ? roomMessage.getRoomID() : "";
    }


    public void clearRoom(String sessionID) {
        if (roomMap.containsKey(sessionID)) {
            RoomMessage roomMessage = roomMap.get(sessionID);
            // The room ID is read before removal so that its reverse entry can be dropped as well.
            String roomID = roomMessage.getRoomID();
            roomID2SessionIDMap.remove(roomID);
            roomMap.remove(sessionID);
            FineLoggerFactory.getLogger().info("session {} release, clear room {}", sessionID, roomID);
        }
    }

}
