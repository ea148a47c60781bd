package com.fr.plugin.wysiwyg.web.offScreen;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The signalling state of one off-screen room: who joined (local and remote peer IDs), the
 * pending offer and answer, and the ICE candidates each side left for the other.
 */
public class RoomMessage {

    private String roomID;
    private boolean vconsole;
    /**
     * The volatile fields let a value set by one request thread be seen by another without
     * locking; each field is read and written on its own.
     */
    private volatile String localID;
    private volatile String remoteID;
    private volatile String offer;
    private volatile String answer;
    /**
     * Concurrent queues, so candidates can be added and drained from different threads.
     */
    private final Queue<String> localIceCandidates = new ConcurrentLinkedQueue<String>();
    private final Queue<String> remoteIceCandidate = new ConcurrentLinkedQueue<String>();

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public boolean isVconsole() {
        return vconsole;
    }

    public void setVconsole(boolean vconsole) {
        this.vconsole = vconsole;
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void addLocalIceCandidates(String iceCandidate) {
        localIceCandidates.add(iceCandidate);
    }

    public void addRemoteIceCandidate(String iceCandidate) {
        remoteIceCandidate.add(iceCandidate);
    }

    /**
     * This is the room's own queue; polling it removes candidates from the room.
     */
    public Queue<String> getLocalIceCandidates() {
        return localIceCandidates;
    }

    public Queue<String> getRemoteIceCandidate() {
        return remoteIceCandidate;
    }

    /**
     * Empties the room for a new connection: both peers, the offer, the answer and the candidates
     * go; the room ID and the vconsole flag stay.
     */
    public void clear() {
        // The steps are separate, so a concurrent reader can see the room half emptied.
        localID = null;
        remoteID = null;
        offer = null;
        answer = null;
        localIceCandidates.clear();
        remoteIceCandidate.clear();
    }
}
