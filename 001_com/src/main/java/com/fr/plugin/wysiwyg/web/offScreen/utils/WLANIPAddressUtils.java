/*
 * Picks an IPv4 site-local address for this machine by walking every address of every network
 * interface. An address passes only if it is site-local, is not loopback and has no colon. Its
 * interface must also not be named like virbr0, VMware or VirtualBox. The first passing address on
 * an interface whose name contains "wlan" is returned at once. Otherwise the first passing address
 * is returned, and any failure gives an empty string.
 */
package com.fr.plugin.wysiwyg.web.offScreen.utils;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WLANIPAddressUtils {


    public static String getWLANIPv4Address() {
        try {

            List<String> ipAddresses = new ArrayList<String>();
            Enumeration<?> netInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) netInterfaces.nextElement();

                Enumeration<InetAddress> addressees = ni.getInetAddresses();
                while (addressees.hasMoreElements()) {
                    ip = addressees.nextElement();

                    if (isLocalIP(ip, ni.getName(), ni.getDisplayName())) {
                        // Get wifi's IP
                        if (isWifi(ni.getName())) {
                            return ip.getHostAddress();
                        }
                        ipAddresses.add(ip.getHostAddress());
                    }
                }
            }

            // If nothing passed, get(0) throws IndexOutOfBoundsException; the catch below turns
            // that into "".
            return ipAddresses.get(0);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("Get Local IP Failed");
        }
        return "";
    }


    private static boolean isLocalIP(InetAddress ip, String netName, String displayname) {
        // The colon test drops IPv6 text forms, so only IPv4 addresses pass.
        return ip.isSiteLocalAddress() && !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1
                && isNotVirbr(netName) && isNotVirture(displayname);
    }

    /**
     * The test is case-insensitive, so "VIRBR0" is excluded too. An empty name is never excluded.
     */
    private static boolean isNotVirbr(String netName) {
        if (StringUtils.isEmpty(netName)) {
            return true;
        }
        return netName.toLowerCase().indexOf("virbr0") == -1;
    }


    private static boolean isWifi(String name) {
        // An interface with an empty name counts as wifi, so its first passing address is returned
        // immediately.
        if (StringUtils.isEmpty(name)) {
            return true;
        }
        return name.toLowerCase().indexOf("wlan") != -1;
    }

    private static boolean isNotVirture(String displayName) {
        if (StringUtils.isEmpty(displayName)) {
            return true;
        }
        return displayName.toLowerCase().indexOf("vmware") == -1 && displayName.toLowerCase().indexOf("virtualbox") == -1;

    }

}
