package com.lanberio.modulecommon.event;

import java.util.HashMap;

/**
 * The room's activity policy as the room last sent it, for example "denyDraw" -> "true".
 */
public class RoomPolicyConfig {
    public static HashMap<String, String> configMap = new HashMap<>();
}
