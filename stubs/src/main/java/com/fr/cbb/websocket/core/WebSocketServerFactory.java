/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.websocket.core;

import com.fr.cbb.websocket.holder.ConnectHolder;
import com.fr.cbb.websocket.holder.DisconnectHolder;
import com.fr.cbb.websocket.listener.SocketConnectListener;
import com.fr.cbb.websocket.listener.SocketDisconnectListener;
import com.fr.cbb.websocket.utils.WebsocketHandshakeData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The websocket servers by port. A server keeps its namespaces with their listeners and clients;
 * the events sent to a client wait in its outbox until the transport (the launcher) takes them.
 */
public class WebSocketServerFactory {

    private static final Map<Integer, Server> SERVERS = new ConcurrentHashMap<Integer, Server>();

    /**
     * This stub only keeps a Server object per port in a map and never binds a network port,
     * unlike a real websocket server, which listens on the port it is given.
     */
    public static WebSocketServerProvider getWebSocketServer(int port) {
        Server server = SERVERS.get(port);
        if (server == null) {
            SERVERS.putIfAbsent(port, new Server(port));
            server = SERVERS.get(port);
        }
        return server;
    }

    static final class Namespace {
        final List<SocketConnectListener> connectListeners = new CopyOnWriteArrayList<SocketConnectListener>();
        final List<SocketDisconnectListener> disconnectListeners = new CopyOnWriteArrayList<SocketDisconnectListener>();
        final Map<UUID, Client> clients = new ConcurrentHashMap<UUID, Client>();
    }

    static final class Server implements WebSocketServerProvider {
        private final int port;
        private final Map<String, Namespace> namespaces = new ConcurrentHashMap<String, Namespace>();

        Server(int port) {
            this.port = port;
        }

        private Namespace namespace(String name) {
            Namespace ns = namespaces.get(name);
            if (ns == null) {
                namespaces.putIfAbsent(name, new Namespace());
                ns = namespaces.get(name);
            }
            return ns;
        }

        public boolean containsNamespace(String namespace) {
            return namespaces.containsKey(namespace);
        }

        public void addConnectListener(ConnectHolder holder) {
            namespace(holder.getNamespace()).connectListeners.add(holder.getListener());
        }

        public void addDisconnectListener(DisconnectHolder holder) {
            namespace(holder.getNamespace()).disconnectListeners.add(holder.getListener());
        }

        public void removeNamespace(String namespace) {
            Namespace ns = namespaces.remove(namespace);
            if (ns != null) {
                for (Client c : new ArrayList<Client>(ns.clients.values())) {
                    c.close(ns);
                }
            }
        }

        public WebSocketClientProvider getSocketIOClient(String namespace, UUID clientId) {
            Namespace ns = namespaces.get(namespace);
            return ns == null || clientId == null ? null : ns.clients.get(clientId);
        }

        public Collection<WebSocketClientProvider> getClients(String namespace) {
            Namespace ns = namespaces.get(namespace);
            return ns == null ? new ArrayList<WebSocketClientProvider>() : new ArrayList<WebSocketClientProvider>(ns.clients.values());
        }

        public WebSocketClientProvider connect(String namespace, WebsocketHandshakeData handshakeData) {
            Namespace ns = namespace(namespace);
            Client client = new Client(this, namespace, handshakeData);
            ns.clients.put(client.id, client);
            for (SocketConnectListener l : ns.connectListeners) {
                l.onConnect(client);
            }
            return client;
        }

        public int getPort() {
            return port;
        }
    }

    /** A connected client; sent events are queued in its outbox as {event, args}. */
    public static final class Client implements WebSocketClientProvider {
        private final Server server;
        private final UUID id = UUID.randomUUID();
        private final String namespace;
        private final WebsocketHandshakeData handshakeData;
        private final ConcurrentLinkedQueue<Object[]> outbox = new ConcurrentLinkedQueue<Object[]>();
        private volatile boolean connected = true;

        Client(Server server, String namespace, WebsocketHandshakeData handshakeData) {
            this.server = server;
            this.namespace = namespace;
            this.handshakeData = handshakeData;
        }

        public UUID getSessionId() {
            return id;
        }

        public String getNameOfNamespace() {
            return namespace;
        }

        public WebsocketHandshakeData getHandshakeData() {
            return handshakeData;
        }

        /**
         * This stub queues the event in memory until pollEvent takes it, instead of sending it
         * over a network connection to the remote client as a real websocket client would.
         */
        public void sendEvent(String event, Object... data) {
            if (connected) {
                outbox.add(new Object[]{event, data});
            }
        }

        /** The next queued event as {event name, Object[] args}, or null. */
        public Object[] pollEvent() {
            return outbox.poll();
        }

        public boolean isConnected() {
            return connected;
        }

        public void disconnect() {
            Namespace ns = server.namespaces.get(namespace);
            close(ns);
        }

        void close(Namespace ns) {
            if (!connected) {
                return;
            }
            connected = false;
            if (ns != null) {
                ns.clients.remove(id);
                for (SocketDisconnectListener l : ns.disconnectListeners) {
                    l.onDisconnect(this);
                }
            }
        }
    }
}
