/*
 * Exercises the SignalingServer singleton, which maps page sessions to rooms. The tests cover
 * creating a room, finding it by room id, clearing it, and the queue of local ICE candidates a
 * room holds. The singleton keeps its state across tests, so the tests use fresh random session
 * ids and clear the rooms they create.
 */
package com.fr.plugin.wysiwyg.web.offScreen;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SignalingServerTest {

    /**
     * A random suffix keeps sessions distinct inside the shared singleton across tests and runs.
     */
    private static String newSession() {
        return "session-" + UUID.randomUUID();
    }

    @Test
    public void createRoomIsFoundByItsRoomIdAndCleared() {
        SignalingServer server = SignalingServer.getInstance();
        String session = newSession();
        server.createRoom(session, true);

        String roomID = server.getRoomID(session);
        assertFalse(roomID.isEmpty());
        assertTrue(server.isOpenOffScreen(session));
        RoomMessage room = server.getRoomMessageByRoomID(roomID);
        assertNotNull(room);
        // The true flag passed to createRoom is read back as isVconsole.
        assertTrue(room.isVconsole());

        server.clearRoom(session);
        assertFalse(server.isOpenOffScreen(session));
        assertNull(server.getRoomMessageByRoomID(roomID));
        // After clearing, the room id lookup gives an empty string, not null.
        assertEquals("", server.getRoomID(session));
    }

    @Test
    public void emptySessionOpensNoRoomAndUnknownRoomIsNull() {
        SignalingServer server = SignalingServer.getInstance();
        // An empty session id creates no room.
        server.createRoom("", false);
        assertFalse(server.isOpenOffScreen(""));
        assertNull(server.getRoomMessageByRoomID(""));
        assertNull(server.getRoomMessageByRoomID("no-such-room"));
    }

    @Test
    public void candidatesQueueUpAndClearKeepsTheRoom() {
        SignalingServer server = SignalingServer.getInstance();
        String session = newSession();
        server.createRoom(session, false);
        String roomID = server.getRoomID(session);
        RoomMessage room = server.getRoomMessageByRoomID(roomID);
        room.setLocalID("local");
        room.setOffer("offer");
        room.addLocalIceCandidates("c1");
        room.addLocalIceCandidates("c2");
        // Candidates come back first in, first out: c1 is polled before c2.
        assertEquals("c1", room.getLocalIceCandidates().poll());

        room.clear();
        assertNull(room.getLocalID());
        assertNull(room.getOffer());
        assertTrue(room.getLocalIceCandidates().isEmpty());
        // room.clear resets the room's contents but keeps the same object registered under the
        // same room id.
        assertSame(room, server.getRoomMessageByRoomID(roomID));
        assertEquals(roomID, room.getRoomID());
        server.clearRoom(session);
    }
}
