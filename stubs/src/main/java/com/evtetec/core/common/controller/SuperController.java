package com.evtetec.core.common.controller;

/**
 * Stand-in for the platform's shared base controller, which no registry serves; nothing is called
 * on it.
 */
public class SuperController {
}
