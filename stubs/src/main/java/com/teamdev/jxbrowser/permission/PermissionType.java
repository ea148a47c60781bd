/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.permission;

public enum PermissionType {
    CLIPBOARD_READ_WRITE,
    CLIPBOARD_SANITIZED_WRITE,
    GEOLOCATION,
    NOTIFICATIONS,
    VIDEO_CAPTURE,
    AUDIO_CAPTURE
}
