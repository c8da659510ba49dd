package com.sysalio.shopping.modle.constant;

/**
 * The shop server's address. A setting: UserAboutActivity changes it at run time, and the start and
 * the tests point it at the stand-in server on this machine.
 */
public class HttpServerPort {

    public static String APPPORT = "http://localhost:8080";
}
