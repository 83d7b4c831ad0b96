package com.braretec.iptv4all.utils;

/**
 * Item type of PlayerService's other-updates task; the service declares that task but never runs
 * it, so no member is read.
 */
public class Metadata {
}
