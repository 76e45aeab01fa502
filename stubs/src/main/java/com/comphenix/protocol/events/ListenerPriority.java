// Stand-in for ProtocolLib (ListenerPriority): listeners run in this order.
package com.comphenix.protocol.events;

public enum ListenerPriority { NORMAL, MONITOR }
