// Stand-in for the Easemob chat SDK (not served): listener of the chat connection's state.
package com.easemob.chat;

public interface ConnectionListener {
	void onConnecting(String progress);

	void onConnected();

	void onReConnected();

	void onReConnecting();

	void onDisConnected(String errorString);
}
