package com.velsarel.common;

/**
 * Holds no members.
 */
public class Storage {
}
