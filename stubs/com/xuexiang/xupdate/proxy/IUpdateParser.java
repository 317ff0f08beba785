package com.xuexiang.xupdate.proxy;

/**
 * Stand-in for XUpdate's IUpdateParser (not served by Maven): the app's reader of the update
 * server's answer. The stand-in never asks a server (see XUpdate), so it never calls the parser.
 */
public interface IUpdateParser {
}
