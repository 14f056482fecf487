/*
 * Holds the default domain that RxHttp uses for relative request paths.
 */
package com.rensaria.chengyu.rxhttp;

import rxhttp.wrapper.annotation.DefaultDomain;

public class RxHttpUrl {

    @DefaultDomain
    public static String baseUrl = "https://api.example/weatapi/";
}
