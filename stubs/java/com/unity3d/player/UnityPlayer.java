package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (the Unity engine can't be had here): a message sent to the
 * game object is kept in SENT, one line each, where the host reads what reached the game.
 */
public class UnityPlayer {
	public static final List<String> SENT = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		synchronized (SENT) {
			SENT.add(gameObject + "." + method + "(" + message + ")");
		}
	}
}
