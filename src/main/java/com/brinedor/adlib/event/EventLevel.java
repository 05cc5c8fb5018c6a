package com.brinedor.adlib.event;

/**
 * Level of an ad event; important ones go to every analytics sink.
 */
public enum EventLevel {
    important
}
